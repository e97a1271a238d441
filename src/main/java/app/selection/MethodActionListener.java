/*
 * Click handler for a row of the erasing selection list: action 0 is the row's checkbox and any
 * other value is the row itself. The checkbox path refuses to check a storage volume the app
 * cannot write and shows a permission dialog instead; otherwise it mirrors the check state into
 * the controller's page set or its hasResults flag. Depending on the controller's state, the row
 * path resumes erasing, requests missing permissions, opens settings, starts a search or opens the
 * selection screen.
 */
package app.selection;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.SelectionHost;

import app.fileselector.DialogClickListener;
import app.license.LicenseActivity;
import search.Page;
import search.PageSet;
import search.SearchController;
import app.support.CustomDialogBuilder;
import app.support.PermissionCallback;
import app.support.StorageVolume2;
import app.support2.BackendFactoryProvider;
import app.brivotra.ui.MultiAdapter;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.topjohnwu.widget.IndeterminateCheckBox;

import recycler.ItemCounter;

public final class MethodActionListener implements View.OnClickListener {
    public final int action; // 0=checkbox toggle, other values handle the item click
    public final ErasingSelectionAdapter viewHandle;
    public final SelectableItemViewHolder contentHandle;
    public final SearchController searchController;
    public final ItemCounter holder;

    public MethodActionListener(ErasingSelectionAdapter viewHandle, SelectableItemViewHolder contentHandle, SearchController searchController, ItemCounter holder, int action) {
        this.action = action; this.viewHandle = viewHandle; this.contentHandle = contentHandle; this.searchController = searchController; this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                PageSet pageSet = searchController.pageSet;
                Context context = viewHandle.context;
                IndeterminateCheckBox checkbox = contentHandle.checkbox;
                if (checkbox.isEnabled()) {
                    // Only a freshly checked box whose page set holds a StorageVolume2 is tested,
                    // and the first item of the first page is taken as the volume.
                    if (checkbox.isChecked() && pageSet.holdsInstanceOf(StorageVolume2.class)) {
                        StorageVolume2 vol = (StorageVolume2) ((Page) pageSet.pages.get(0)).data.get(0);
                        if (!vol.isWritable(context)) {
                            // The box is unchecked again and break skips the selection update, so
                            // nothing changes until access is granted through the dialog.
                            checkbox.setChecked(false);
                            CustomDialogBuilder b = new CustomDialogBuilder(context);
                            b.setTitleRes(R.string.access_restricted);
                            b.setMessageRes(R.string.delete_storage_permission_message);
                            b.setPositiveButtonRes(android.R.string.ok, new DialogClickListener(viewHandle, 5, vol));
                            b.setNegativeButtonRes(R.string.cancel, null);
                            b.show();
                            break;
                        }
                    }
                    boolean isChecked = checkbox.isChecked();
                    // With pages, the check selects or clears all of them; without pages, the
                    // state is kept in hasResults, which getEnabledMethods treats as enabled when
                    // it is true or null.
                    if (pageSet.hasPages()) {
                        if (isChecked) pageSet.selectAll();
                        else pageSet.clearSelection();
                    } else {
                        searchController.hasResults = isChecked;
                    }
                    viewHandle.startErasing(holder.getItemPosition());
                }
                break;
            }
            default: {
                Context context = viewHandle.context;
                BackendFactoryProvider listener = viewHandle.listener;
                // A visible progress bar while no search runs leads straight to startErasing for
                // the bound position.
                if (contentHandle.progress.getVisibility() == View.VISIBLE && !searchController.searching) {
                    viewHandle.startErasing(holder.getBoundPosition());
                } else if (!searchController.checkPermissions()) {
                    int reason = searchController.failureReason;
                    // A failure reason of 0 is read as 1, which matches neither 5 nor 3, so such a
                    // click does nothing; 5 asks for the permissions in loadConfig.c, and 3 opens
                    // the in-app settings.
                    if ((reason == 0 ? 1 : reason) == 5) {
                        String[] permArray = (String[]) searchController.loadConfig.c;
                        PermissionCallback callback = new PermissionCallback(viewHandle, searchController, holder, 2);
                        // The activity is reached through a chain of casts; a null link throws
                        // NullPointerException, which is caught, so the click is simply dropped.
                        try {
                            ((ActivityErasing) ((SelectionHost) ((MultiAdapter) listener.adapter).items).activity()).requestSearchPermissions(searchController, permArray, callback);
                        } catch (NullPointerException ignored) {}
                    } else if ((reason == 0 ? 1 : reason) == 3) {
                        Intent intent = new Intent(context, SettingsInApp.class).putExtra("manageMode", LicenseActivity.isLicensingEnabled(context));
                        try {
                            ((ActivityErasing) ((SelectionHost) ((MultiAdapter) listener.adapter).items).activity()).openIntent(intent);
                        } catch (NullPointerException ignored) {}
                    }
                } else if (!searchController.pageSet.hasPages()) {
                    // When hasResults is TRUE the checkbox is clicked first, toggling it, before
                    // the search starts.
                    if (Boolean.TRUE.equals(searchController.hasResults)) contentHandle.checkbox.performClick();
                    searchController.startSearch();
                } else if (searchController.active && !searchController.searching) {
                    androidx.fragment.app.ErasingCallback callback = new androidx.fragment.app.ErasingCallback(viewHandle, 5, holder);
                    try {
                        ((ActivityErasing) ((SelectionHost) ((MultiAdapter) listener.adapter).items).activity()).openSelection(searchController, callback);
                    } catch (NullPointerException ignored) {}
                }
                break;
            }
        }
    }
}
