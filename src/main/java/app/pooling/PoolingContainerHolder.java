package app.pooling;

import java.util.ArrayList;

/** The pooling-container listeners registered on one view (kept in the view's tag). */
public final class PoolingContainerHolder {
    public final ArrayList listeners = new ArrayList();
}
