package app.viewmodel;

import android.app.Application;

import app.category.ItemState;

/**
 * The application argument is not kept, and entries starts null.
 */
public class ApplicationViewModel extends androidx.lifecycle.a_2 {
    public ItemState[] entries;

    public ApplicationViewModel(Application application) {
        super();
    }
}
