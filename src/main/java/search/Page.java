/*
 * Holds one titled list of items and its selected subset; both size fields start at zero and are
 * updated by PageSet as it measures and selects items.
 */
package search;

import java.util.ArrayList;

/**
 * Titled page of data items and the selected subset of them.
 */
public final class Page {
   public final String title;
   public final ArrayList data;
   public final ArrayList selectedItems;
   public long totalSize;
   public long selectedSize;

   public Page(String title, ArrayList data) {
      this.title = title;
      this.data = data;
      this.selectedItems = new ArrayList();
      this.totalSize = 0L;
      this.selectedSize = 0L;
   }

   @Override
   public final String toString() {
      // Leaves out the selection and both sizes.
      return "Page{title='" + this.title + "', data=" + this.data + '}';
   }
}
