package app.sheet;

/** Stands in for the bottom sheet behaviour's settle step: its sheet, target state and flag. */
public class SettleRunnable {
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public SettleRunnable(SheetBehavior behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    /** Takes the next settle step towards targetState. */
    public void continueSettlingToState(int state) {
        targetState = state;
        posted = true;
    }
}
