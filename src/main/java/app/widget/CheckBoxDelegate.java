package app.widget;

/**
 * What a CheckBoxHolder hands its checkbox's state changes to; it is assigned after the holder is
 * built.
 */
public interface CheckBoxDelegate {
}
