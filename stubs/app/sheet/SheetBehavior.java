package app.sheet;

import app.drag.DragHelper;

/** Stands in for the bottom sheet behaviour's drag helper and state. */
public class SheetBehavior {
    public DragHelper dragHelper;
    /** 2 while settling. */
    public int state = 4;

    public void setStateInternal(int newState) {
        state = newState;
    }
}
