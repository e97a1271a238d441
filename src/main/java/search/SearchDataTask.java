/*
 * Does the background half of SearchController.startSearch: it loads and sizes the pages off the
 * main thread, then clears the searching flag and, for a live controller, starts erasing at the
 * counter's position.
 */
package search;

import java.util.ArrayList;

import app.worker.BackgroundTask;

import recycler.ItemCounter;

import app.selection.ErasingSelectionAdapter;

import app.support2.ItemCallback;

public final class SearchDataTask extends BackgroundTask {
   public final SearchController owner;

   public SearchDataTask(SearchController owner) {
      this.owner = owner;
   }

   @Override
   public final Object doInBackground() {
      SearchController searchController = this.owner;
      boolean stopped = searchController.stopped;
      PageSet pageSet = searchController.pageSet;
      if (stopped) {
         return null;
      } else {
         searchController.checkPermissions();

         ArrayList<Page> discoveredPages;
         if (searchController.permitted) {
            discoveredPages = searchController.getPendingResults();
         } else {
            discoveredPages = new ArrayList<>();
         }

         pageSet.selectedSize = 0L;
         pageSet.cachedSize = -1L;
         pageSet.pages = discoveredPages;
         // Called for its side effect of computing and caching every item's size on the background
         // thread.
         pageSet.getFormattedSize();
         // Clears the cached verdict so the second check runs again with the pages loaded, which
         // lets an empty result set fail with reason 2.
         searchController.permitted = null;
         searchController.checkPermissions();
         return null;
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      this.owner.searching = false;
      if (!this.owner.stopped && this.owner.handle != null) {
         if (this.owner.pageSet.hasPages()) {
            ItemCallback session = this.owner.handle;
            ((ErasingSelectionAdapter)session.adapter).startErasing(((ItemCounter)session.counter).getCount());
         }
      }

   }
}
