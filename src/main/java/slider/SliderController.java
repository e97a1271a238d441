package slider;

/** Told when the selection on a page of the item slider changed. */
public interface SliderController {

    void onSelectionChanged(int index);
}
