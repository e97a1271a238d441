package callbacks;

/** The screen that hosts the erasing pages and collects their selection. */
public interface SelectionHost {

    void refreshSelection();
}
