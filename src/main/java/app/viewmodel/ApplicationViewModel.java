/*
 * AndroidViewModel that keeps an ItemState array across configuration changes for the screens
 * sharing it.
 */
package app.viewmodel;

import android.app.Application;

import app.category.ItemState;

/**
 * Entries starts null.
 */
public class ApplicationViewModel extends androidx.lifecycle.AndroidViewModel {
    public ItemState[] entries;

    public ApplicationViewModel(Application application) {
        super(application);
    }
}
