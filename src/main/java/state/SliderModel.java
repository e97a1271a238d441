package state;

import search.SearchController;

/** The state of one opening of the item slider: the category it was opened for. */
public final class SliderModel {

    public final SearchController controller;

    public SliderModel(SearchController controller) {
        this.controller = controller;
    }
}
