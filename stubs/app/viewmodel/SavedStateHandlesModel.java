package app.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Stand-in for the lifecycle library's view model that holds saved-state handles (newer than the
 * lifecycle version the project uses): a plain view model.
 */
public class SavedStateHandlesModel extends ViewModel {
}
