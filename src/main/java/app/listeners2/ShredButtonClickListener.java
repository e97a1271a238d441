/*
 * Drives the erasing screen's main action button, and what it does depends on which pager page is
 * showing. On page 0 it recommends a wipe standard from the total selected size and the license
 * tier, may apply the default method, and moves to page 1. On page 1 it shows a confirmation
 * dialog listing the selected items. On page 2 it asks whether to stop shredding. Any option other
 * than 0 only hides the title.
 */
package app.listeners2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.fileselector.DialogClickListener;
import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.selection.MethodsFragment;
import app.support.CustomDialogBuilder;
import app.support.ErasureItemClickListener;
import app.support.ErasingDialogListener;
import app.support.MixedListAdapter;
import app.support.SummaryItem;
import app.support.ToastUtils;
import app.wipe.WipeOption;
import search.PageSet;
import search.SearchController;
import wipe.WipeStandard;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public final class ShredButtonClickListener implements View.OnClickListener {
    public final int option;
    public final ActivityErasing erasing;

    public ShredButtonClickListener(ActivityErasing erasing, int action) {
        this.option = action;
        this.erasing = erasing;
    }

    @Override
    public void onClick(View v) {
        switch (this.option) {
            case 0:
                // On page 0 the button goes on only while it is active; an inactive button shows
                // the no_data_selected toast instead.
                if (this.erasing.viewPager.getCurrentItem() == 0) {
                    if (this.erasing.actionButton.active) {
                        // An active button does nothing while AppHelpers.isClosing reports the
                        // screen as closing.
                        if (!com.bumptech.glide.AppHelpers.isClosing(this.erasing)) {
                            // A recommendation is made only when the methods fragment exists and
                            // the erasing mode is not 2.
                            if (this.erasing.methodsFragment != null && this.erasing.getErasingMode() != 2) {
                                MethodsFragment fragment = this.erasing.methodsFragment;
                                long totalSize = 0L;
                                // Adds getSize(true) over every selected item into the total that
                                // is compared with the byte thresholds below; an empty selection
                                // gives 0.
                                for (SearchController searchConfig : this.erasing.selectedItems) {
                                    totalSize += searchConfig.pageSet.getSize(true);
                                }
                                LicenseTier tier = LicenseActivity.getLicenseTier(fragment.requireContext());
                                // Recommend a standard by the selected size (10 GiB, 5 GiB, 2 GiB) and the license level
                                WipeStandard standard;
                                // Example: 6 GiB (6442450944) fails the 10 GiB test. With tier
                                // level 1 or more it passes the 5 GiB test and gets standard 9;
                                // with level 0 it falls through to the 2 GiB test and gets
                                // standard 1. Under 2 GiB, level 2 or more gives 4, level 1 gives
                                // 21, and level 0 gives 1.
                                if (totalSize >= 10737418240L) {
                                    standard = new WipeStandard(0);
                                } else if (tier.level >= 1 && totalSize >= 5368709120L) {
                                    standard = new WipeStandard(9);
                                } else if (totalSize >= 2147483648L) {
                                    if (tier.level >= 1) {
                                        standard = new WipeStandard(23);
                                    } else {
                                        standard = new WipeStandard(1);
                                    }
                                } else if (tier.level >= 2) {
                                    standard = new WipeStandard(4);
                                } else if (tier.level >= 1) {
                                    standard = new WipeStandard(21);
                                } else {
                                    standard = new WipeStandard(1);
                                }
                                // The recommendation is kept on the fragment's view model even
                                // when the fragment has no view; it is drawn only when getView
                                // returns one.
                                fragment.viewModel.pendingResult = standard;
                                View fragmentView = fragment.getView();
                                if (fragmentView != null) {
                                    fragment.bindRecommended(fragmentView, standard);
                                }
                            }
                            WipeOption option = Settings.getDefaultMethod(this.erasing);
                            // The default method from Settings is applied at most once per
                            // methodSelection; consumed is set first, so later clicks skip this
                            // branch.
                            if (!this.erasing.methodSelection.consumed && option != null) {
                                this.erasing.methodSelection.consumed = true;
                                this.erasing.methodSelection.lastResult = option;
                                // The adapter update is skipped when the fragment or its adapter
                                // is missing; every row is notified, so the highlight moves to the
                                // new method.
                                if (!(this.erasing.methodsFragment == null || this.erasing.methodsFragment.adapter == null)) {
                                    this.erasing.methodsFragment.adapter.selected = option;
                                    this.erasing.methodsFragment.adapter.observable.notifyRangeChanged(0, ((WipeOption[]) this.erasing.methodsFragment.adapter.items).length);
                                }
                                this.erasing.viewPager.setCurrentItem(1, true);
                                this.erasing.applyMethod(option);
                                // After moving to page 1 and applying the method, an
                                // ErasingRunnable with step 0 clicks the button again 125 ms
                                // later; by then the pager reports page 1, so that click takes the
                                // page 1 branch and opens the confirmation dialog without a second
                                // tap.
                                new Handler().postDelayed(new ErasingRunnable(this.erasing, 0), 125);
                                return;
                            }
                            // With no default method, or once it has been used, the button only
                            // moves to page 1.
                            this.erasing.viewPager.setCurrentItem(1, true);
                            return;
                        }
                        return;
                    }
                    ToastUtils.showToast(this.erasing, this.erasing.getString(R.string.no_data_selected));
                } else if (this.erasing.viewPager.getCurrentItem() == 1) {
                    if (this.erasing.actionButton.active) {
                        // refreshSelection runs first so the summary lists the current selection.
                        this.erasing.refreshSelection();
                        List<SummaryItem> items = new ArrayList<>();
                        for (SearchController searchConfig : this.erasing.selectedItems) {
                            String title = searchConfig.getTitle();
                            PageSet pageSet = searchConfig.pageSet;
                            String description = searchConfig.getDescription();
                            boolean hasPages = pageSet.hasPages();
                            pageSet.getFileCount();
                            long selectedCount = pageSet.getSelectedCount();
                            pageSet.getSize(true);
                            // Each summary row holds the item's title, description, whether it has
                            // pages, and its selected count.
                            items.add(new SummaryItem(title, description, hasPages, selectedCount));
                        }

                        View view1 = LayoutInflater.from(this.erasing).inflate(R.layout.fragment_dialog_checkbox, null);
                        AppCompatCheckBox check = view1.findViewById(R.id.checkBox);

                        check.setText(this.erasing.getString(R.string.summary_aware));
                        check.setTextSize(12);

                        // The handler built with code 2 watches the acknowledgement box, and the
                        // same box is passed to the positive button's DialogClickListener built
                        // with code 3.
                        check.setOnCheckedChangeListener(new CheckedChangeHandler(this.erasing, check, 2));

                        CustomDialogBuilder builder = new CustomDialogBuilder(this.erasing);
                        WipeOption option = this.erasing.methodSelection.lastResult;
                        // The title fills the shred_with format with the label of the last chosen
                        // method, or with an empty string when none was chosen.
                        builder.setTitle(String.format(this.erasing.getString(R.string.shred_with), option != null ? this.erasing.getString(option.algorithm.labelRes) : ""));
                        builder.setItems(new MixedListAdapter(this.erasing, (ArrayList) items, 1), new ErasureItemClickListener(1));

                        builder.customPanel.addView(view1);

                        builder.setPositiveButton(this.erasing.getString(R.string.shred), new DialogClickListener(this.erasing, 3, check));
                        builder.setNegativeButton(this.erasing.getString(R.string.cancel), new ErasingDialogListener(3));

                        builder.cancelable = false;
                        builder.show();
                    } else {
                        ToastUtils.showToast(this.erasing, this.erasing.getString(R.string.method_missing_method));
                    }
                } else if (this.erasing.viewPager.getCurrentItem() == 2) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(this.erasing);
                    builder.setTitleRes(R.string.stop_shred);
                    builder.setMessage(this.erasing.getString(R.string.stop_shred_message));
                    builder.setPositiveButtonRes(R.string.stop_shred, new ErasingDialogClickListener(this.erasing, 1));
                    builder.setNegativeButtonRes(R.string.cancel, null);
                    builder.show();
                }
                break;
            default:
                // Any option other than 0 only hides the screen title.
                this.erasing.setTitleVisible(false);
                break;
        }
    }
}
