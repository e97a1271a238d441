/*
 * Groups the loaded pages of one item type and tracks which items are selected and how many bytes
 * they take, with every size coming from AppHelpers.sizeOf with this set's type and useCache flag.
 * A null page list means nothing has been loaded yet; SearchDataTask installs the list and resets
 * the cached total. Each selection change writes a three-state value into the owning controller's
 * hasResults: FALSE when nothing is selected, TRUE when every item is selected, and null for a
 * partial selection.
 */
package search;

import java.util.ArrayList;
import java.util.Iterator;

import com.bumptech.glide.AppHelpers;

public final class PageSet {
   public final int type;
   public ArrayList<Page> pages;
   public SearchController owner;
   public boolean cancelled = false;
   public boolean useCache = true;
   /**
    * -1 means the full total has not been computed; computeTotalSize fills it once and reuses it
    * until it is set back to -1.
    */
   public long cachedSize = -1L;
   public long selectedSize = 0L;

   public PageSet(int dataType) {
      this.type = dataType;
   }

   public static PageSet ofSecondary() {
      return new PageSet(1);
   }

   public static PageSet ofPrimary() {
      return new PageSet(2);
   }

   /**
    * Needs a loaded page list, since pages.size() is called without the hasPages check. Returns
    * false for an out-of-range page or an item that is already selected, so sizes are never
    * counted twice.
    */
   public final boolean selectItem(int page, Object data) {
      if (this.pages.size() <= page) {
         return false;
      } else {
         Page target = this.pages.get(page);
         if (target.selectedItems.contains(data)) {
            return false;
         } else {
            target.selectedItems.add(data);
            long size = AppHelpers.sizeOf(this.type, data, this.useCache);
            target.selectedSize += size;
            this.selectedSize += size;
            if (this.owner != null) {
               int selectedCount = this.getSelectedCount();
               // For example, with 5 items in all, 3 selected gives null and 5 selected gives
               // TRUE.
               this.owner.hasResults = selectedCount > 0 ? (selectedCount >= this.getItemCount() ? Boolean.TRUE : null) : Boolean.FALSE;
            }

            return true;
         }
      }
   }

   public final boolean deselectItem(int page, Object data) {
      if (this.pages.size() <= page) {
         return false;
      } else {
         Page target = this.pages.get(page);
         if (!target.selectedItems.contains(data)) {
            return false;
         } else {
            target.selectedItems.remove(data);
            long size = AppHelpers.sizeOf(this.type, data, this.useCache);
            // Both totals are clamped at zero, so subtracting a size larger than the running total
            // leaves 0 rather than a negative value.
            target.selectedSize = Math.max(target.selectedSize - size, 0L);
            this.selectedSize = Math.max(this.selectedSize - size, 0L);
            if (this.owner != null) {
               int selectedCount = this.getSelectedCount();
               Boolean hasResults;
               // This path sets only FALSE or null, never TRUE.
               if (selectedCount == 0) {
                  hasResults = Boolean.FALSE;
               } else {
                  hasResults = null;
               }

               this.owner.hasResults = hasResults;
            }

            return true;
         }
      }
   }

   public final void clearSelection() {
      if (this.hasPages()) {
         Iterator<Page> iterator = this.pages.iterator();

         while(iterator.hasNext()) {
            Page page = iterator.next();
            page.selectedItems.clear();
            page.selectedSize = 0L;
         }

         this.selectedSize = 0L;
         if (this.owner != null) {
            this.owner.hasResults = Boolean.FALSE;
         }

      }
   }

   public final void selectAll() {
      if (this.hasPages()) {
         // Fills every page's totalSize before the loop copies it into selectedSize; when the
         // cache is already valid, the page totals from the earlier run are used.
         this.computeTotalSize(false);
         Iterator<Page> iterator = this.pages.iterator();

         while(iterator.hasNext()) {
            Page page = iterator.next();
            page.selectedItems.clear();
            page.selectedItems.addAll(page.data);
            page.selectedSize = page.totalSize;
         }

         this.selectedSize = this.computeTotalSize(false);
         if (this.owner != null) {
            int selectedCount = this.getSelectedCount();
            if (selectedCount > 0) {
               Boolean hasResults;
               if (selectedCount >= this.getItemCount()) {
                  hasResults = Boolean.TRUE;
               } else {
                  hasResults = null;
               }

               this.owner.hasResults = hasResults;
            } else {
               this.owner.hasResults = Boolean.FALSE;
            }

         }
      }
   }

   /**
    * Returns 0 when no pages are loaded.
    */
   public final int getItemCount() {
      int count = 0;
      if (this.hasPages()) {
         for (Page page : this.pages) {
            count += page.data.size();
         }
      }

      return count;
   }

   public final int getSelectedCount() {
      int count = 0;
      if (this.hasPages()) {
         for (Page page : this.pages) {
            count += page.selectedItems.size();
         }
      }

      return count;
   }

   public final int getPageSelectedCount(int page) {
      // Returns 0 when the pages are unloaded or the index is past the end.
      return !this.hasPages() ? 0 : (this.pages.size() <= page ? 0 : this.pages.get(page).selectedItems.size());
   }

   /**
    * With onlySelected the running selectedSize is returned. Otherwise every item is sized once
    * and the sum is cached; once cancelled is set, each remaining page's loop exits at once and
    * keeps a total of 0, and that partial sum is still cached.
    */
   public final long computeTotalSize(boolean onlySelected) {
      if (!this.hasPages()) {
         return 0L;
      } else if (onlySelected) {
         return Math.max(this.selectedSize, 0L);
      } else {
         if (this.cachedSize == -1L) {
            this.cachedSize = 0L;

            for(Page page : this.pages) {
               page.totalSize = 0L;

               for(Object content : page.data) {
                  if (this.cancelled) {
                     break;
                  }

                  page.totalSize += AppHelpers.sizeOf(this.type, content, this.useCache);
               }

               this.cachedSize += page.totalSize;
            }
         }

         return Math.max(this.cachedSize, 0L);
      }
   }

   /**
    * Computes the total size of all the items in this object.
    *
    * @return Returns the size as a formatted string
    */
   public final String getFormattedSize() {
      return AppHelpers.formatSize(Math.max(this.computeTotalSize(false), 0L));
   }

   /** Whether the loaded pages hold any item. */
   public final boolean hasResults() {
      return this.getItemCount() > 0;
   }

   public final long getSize(boolean onlySelected) {
      return this.computeTotalSize(onlySelected);
   }

   public final int getFileCount() {
      return this.getSelectedCount();
   }

   public final boolean hasPages() {
      return this.pages != null;
   }

   /**
    * Looks only at the first item of the first page; any exception, such as on an empty list,
    * yields false.
    */
   public final boolean holdsInstanceOf(Class cls) {
      if (!this.hasPages()) {
         return false;
      } else {
         try {
            return cls.isInstance(this.pages.get(0).data.get(0));
         } catch (Throwable e) {
            return false;
         }
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("DataObject{type=");
      String typeName;
      // Type 1 comes from ofSecondary and type 2 from ofPrimary.
      switch(this.type) {
         case 1:
            typeName = "File";
            break;
         case 2:
            typeName = "DataObjectInterface";
            break;
         default:
            typeName = "null";
      }

      return builder.append(typeName).append('}').toString();
   }
}
