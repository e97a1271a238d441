package app.slider;

import androidx.lifecycle.ViewModel;

import search.SearchController;
import state.SliderModel;

/** The category the item slider shows, kept by the erasing screen for the slider sheet. */
public class SliderViewModel extends ViewModel {

    public SearchController erasingSession;
    public SliderModel sliderModel;
}
