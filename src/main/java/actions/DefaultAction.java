package actions;

/** The action a view sends when it has no more specific one. */
public final class DefaultAction {
}
