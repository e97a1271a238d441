/*
 * ViewModel keeping an index, a PageSet and a saved Parcelable state across configuration changes.
 */
package app.viewmodel;

import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import search.PageSet;

public class StateViewModel extends ViewModel {
    public int index;
    public PageSet state;
    public Parcelable savedState;
}
