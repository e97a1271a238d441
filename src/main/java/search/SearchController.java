/*
 * Describes one searchable category and drives its search. The constructor registers itself as its
 * PageSet's owner, so selection changes update hasResults. startSearch runs a SearchDataTask in
 * the background, which checks permissions, stores getPendingResults as the pages, sizes them, and
 * then checks again. checkPermissions caches its verdict in permitted and, on refusal, records
 * which check failed in failureReason.
 */
package search;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.AppHelpers;
import com.bumptech.glide.load.engine.o_2;

import logging.Logger2;

import java.util.ArrayList;

import background.TaskBuilder;
import background.TaskManager;

import app.license.LicenseActivity;
import app.license.LicenseTier;

import recycler.ItemAdapter;
import recycler.ItemCounter;

import app.selection.ErasingSelectionAdapter;

import app.support2.ItemCallback;

public class SearchController {
   public final PageSet pageSet;
   public final Context context;
   public final o_2 loadConfig;
   public int type = 0;
   public String searchId = "";
   public String title = "";
   public String description = "";
   public boolean active = true;
   public ItemCallback handle;
   public boolean stopped = false;
   public boolean searching = false;
   /**
    * Set only on refusal: 4 for the SDK check, 3 for both license checks, 5 for a missing
    * permission and 2 for a loaded but empty set.
    */
   public int failureReason;
   /**
    * null means not yet checked; a Boolean stores the cached verdict.
    */
   public Boolean permitted = null;
   public boolean visible = true;
   public Boolean hasResults = Boolean.FALSE;
   public boolean clickable = true;
   public boolean showSummary = true;
   public boolean selectAllOnLoad = false;

   public SearchController(Context ctx, PageSet pageSet, o_2 config) {
      this.context = ctx;
      this.pageSet = pageSet;
      pageSet.owner = this;
      this.loadConfig = config;
   }

   public SearchController(Context ctx, int type, String searchId, String title, String description, PageSet pageSet, o_2 config) {
      this(ctx, pageSet, config);
      this.type = type;
      this.searchId = searchId;
      this.title = title;
      this.description = description;
   }

   /** Whether any of the category's data is selected for erasing. */
   public final boolean isSelected() {
      // True for both a full selection (TRUE) and a partial one (null).
      return !Boolean.FALSE.equals(this.hasResults);
   }

   public int getType() {
      return this.type;
   }

   public String getId() {
      // Logs a warning and returns null when empty, while getDescription throws instead.
      if (this.searchId.isEmpty()) {
         Logger2.warn("Id can't be empty.");
         return null;
      } else {
         return this.searchId;
      }
   }

   public String getTitle() {
      if (this.title.isEmpty()) {
         Logger2.warn("Title can't be empty.");
         return null;
      } else {
         return this.title;
      }
   }

   public String getDescription() {
      if (this.description.isEmpty()) {
         throw new NullPointerException("Desc can't be empty (" + this.getTitle() + ").");
      } else {
         return this.description;
      }
   }

   /**
    * Runs its checks in a fixed order and stops at the first failure, so failureReason names only
    * the earliest failing check.
    */
   public final boolean checkPermissions() {
      if (this.permitted == null) {
         if (Build.VERSION.SDK_INT > this.loadConfig.b) {
            this.failureReason = 4;
            this.permitted = Boolean.FALSE;
            return false;
         }

         LicenseTier requiredTier = (LicenseTier)this.loadConfig.d;
         if (requiredTier != null) {
            if (!LicenseActivity.isLicensingEnabled(this.context)) {
               this.failureReason = 3;
               this.permitted = Boolean.FALSE;
               return false;
            }

            // For example, a required rank of 2 and a current rank of 1 refuses the search.
            if (LicenseActivity.getTier(this.context).rank < requiredTier.rank) {
               this.failureReason = 3;
               this.permitted = Boolean.FALSE;
               return false;
            }
         }

         String[] permissions = (String[])this.loadConfig.c;
         if (permissions.length > 0) {
            for (String permission : permissions) {
               if (!AppHelpers.hasPermission(this.context, permission)) {
                  this.failureReason = 5;
                  this.permitted = Boolean.FALSE;
                  return false;
               }
            }
         }

         PageSet pages = this.pageSet;
         // Applies only after loading; before that the pages are null, so this check passes.
         if (pages.hasPages() && pages.getItemCount() == 0) {
            this.failureReason = 2;
            this.permitted = Boolean.FALSE;
            return false;
         }

         this.permitted = Boolean.TRUE;
      }

      return this.permitted;
   }

   public final void startSearch() {
      // Does nothing while a search is running or once pages exist, so the pages must be null
      // again before a new search can start.
      if (!this.pageSet.hasPages() && !this.searching) {
         this.searching = true;
         this.stopped = false;
         ItemCallback tab = this.handle;
         if (tab != null) {
            ItemAdapter adapter = (ErasingSelectionAdapter)tab.adapter;
            int position = ((ItemCounter)tab.counter).getCount();
            // Notifies the adapter row at the counter's position with payload 1 so it can redraw.
            adapter.notifier.notifyItemChanged(position, 1);
         }

         System.currentTimeMillis();
         // For example, 4 processors give a pool of 9 threads.
         int poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
         TaskBuilder builder = TaskManager.newBuilder();
         builder.name = "search-data";
         builder.setPoolSize(poolSize);
         builder.execute(new SearchDataTask(this));
      }
   }

   public ArrayList getPendingResults() {
      // This base version returns null, which SearchDataTask stores as the pages when the search
      // is permitted.
      return null;
   }
}
