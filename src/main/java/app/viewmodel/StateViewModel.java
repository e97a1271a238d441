package app.viewmodel;

import android.os.Parcelable;

import androidx.lifecycle.p0_2;

import search.PageSet;

/**
 * Plain holder whose fields start at 0 and null.
 */
public class StateViewModel extends p0_2 {
    public int index;
    public PageSet state;
    public Parcelable savedState;
}
