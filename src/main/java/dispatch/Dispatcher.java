package dispatch;

/** Receives actions sent from the screen. */
public interface Dispatcher {

    void dispatch(Object action);
}
