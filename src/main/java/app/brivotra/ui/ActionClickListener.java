/*
 * Handles clicks for several unrelated screens in one View.OnClickListener, choosing the behavior
 * by the integer action and casting the three Object slots to the types that action expects.
 * Actions 0 to 4 each have their own branch, and any other value takes the default branch for the
 * default erasure method switch. The branches share no state with each other; each one reads and
 * writes only the objects passed in for it. A caller that pairs an action with objects of other
 * types gets a ClassCastException from the language cast on the first click.
 */
package app.brivotra.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DelegateWrapper;
import app.fileselector.ListFilter;
import app.category.ItemState;
import app.selection.ErasingSelectionAdapter;
import app.selection.FileSelectionAdapter;
import app.selection.FileViewHolder;
import app.selection.ItemViewHolder;
import app.selection.SelectionTask;
import app.settings.DefaultMethodItemListener;
import app.support.CustomDialogBuilder;
import app.support.ErasureItemClickListener;
import app.support.ItemAdapter;
import app.support.StorageVolume2;
import app.support.ToastUtils;
import app.worker.BackgroundTask;
import background.TaskBuilder;
import dialogs.LoadingDialog;
import search.Page;
import search.PageSet;
import search.SearchController;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.ActivityFirstlaunch;
import com.renneza.ishredder.activity.settings.SettingsErasure;
import com.renneza.ishredder.utility.view.MainButton;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSMain;
import com.topjohnwu.widget.IndeterminateCheckBox;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: 0 license sheet, 1 login, 2 first launch, 3 parent
     * checkbox, 4 file row checkbox, anything else default method switch.
     */
    public final int action;
    /**
     * The meaning of target, second and third depends on action; see the casts at the start of
     * each branch.
     */
    public final Object target;
    public final Object second;
    public final Object third;

    /**
     * The action comes last in the argument list, although it is the first field assigned.
     */
    public ActionClickListener(Object target, Object second, Object third, int action) {
        this.action = action;
        this.target = target;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object third = this.third;
        Object second = this.second;
        Object target = this.target;
        switch (action) {
            // Action 0 expects a MultiAdapter whose extra is MYPSMain, a license list and a
            // LicenseGroupViewHolder. It opens a bottom sheet that lists those licenses under the row's
            // title.
            case 0:
                final MultiAdapter multiAdapter = (MultiAdapter) target;
                final ArrayList arrayList = (ArrayList) second;
                final LicenseGroupViewHolder holder = (LicenseGroupViewHolder) third;
                MYPSMain activity = (MYPSMain) multiAdapter.extra;
                // With no MYPSMain attached to the adapter, the click does nothing.
                if (activity != null) {
                    String str = holder.title.getText().toString();
                    // Show licenses in a bottom sheet
                    BottomSheetDialog emailDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
                    emailDialog.setContentView(R.layout.myps_activity_main_slider);
                    emailDialog.setOnShowListener(new SheetShowListener(activity));
                    TextView title = (TextView) emailDialog.findViewById(R.id.sliderTitle);
                    title.setText(str);
                    LicenseAdapter licenseAdapter = new LicenseAdapter(activity, arrayList);
                    MaterialCheckBox switchExpired = (MaterialCheckBox) emailDialog.findViewById(R.id.switchExpired);
                    // expiredCount is fixed when the LicenseAdapter is constructed, so the
                    // checkbox stays hidden for the sheet's lifetime when no license counted as
                    // expired.
                    switchExpired.setVisibility(licenseAdapter.expiredCount > 0 ? View.VISIBLE : View.GONE);
                    // The format string receives the expired count, so three expired licenses give
                    // the label its count of 3.
                    switchExpired.setText(String.format(activity.getString(R.string.myps_show_expired_licenses), licenseAdapter.expiredCount));
                    switchExpired.setOnCheckedChangeListener(new CheckChangeListener(1, licenseAdapter));
                    // When the box is already checked, EXPIRED is added to the adapter before the
                    // first filter pass; the contains check keeps it from being listed twice.
                    if (switchExpired.isChecked()) {
                        if (!licenseAdapter.activeFilters.contains(LicenseFilter.EXPIRED)) {
                            licenseAdapter.activeFilters.add(LicenseFilter.EXPIRED);
                        }
                    }
                    RecyclerView licenses = (RecyclerView) emailDialog.findViewById(R.id.groupRecyclerview);
                    licenses.setLayoutManager(new LinearLayoutManager(activity));
                    licenses.setItemAnimator(null);
                    licenses.setAdapter(licenseAdapter);
                    // Runs a ListFilter pass with an empty query before the sheet is shown;
                    // getFilter in LicenseAdapter builds the same ListFilter(adapter, 1).
                    new ListFilter(licenseAdapter, 1).filter("");
                    emailDialog.show();
                    break;
                }
                break;
            case 1:
                final MYPSLogin login = (MYPSLogin) target;
                final EditText email = (EditText) second;
                final EditText password = (EditText) third;
                // A disabled login control ignores the click.
                if (view.isEnabled()) {
                    final String em = email.getText().toString().trim();
                    // Checks run in order: empty email, then email pattern, then empty password,
                    // and the first failure sets its field error and stops the branch.
                    if (em.isEmpty()) {
                        email.setError(login.getString(R.string.myps_error_email));
                    } else {
                        email.setError(null);
                        // Patterns.EMAIL_ADDRESS is the Android platform's address pattern; the
                        // trimmed text must match it as a whole.
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(em).matches()) {
                            email.setError(login.getString(R.string.myps_error_email_wrong));
                        } else {
                            email.setError(null);
                            // The password is trimmed like the email, so leading and trailing
                            // spaces never reach registerDevice.
                            final String pass = password.getText().toString().trim();
                            if (pass.isEmpty()) {
                                // The spacer is shown while a password error is displayed and
                                // hidden again once the password is filled in.
                                login.findViewById(R.id.passViewSpacer).setVisibility(View.VISIBLE);
                                password.setError(login.getString(R.string.myps_error_pass));
                            } else {
                                login.findViewById(R.id.passViewSpacer).setVisibility(View.GONE);
                                password.setError(null);
                                // The login button is disabled before the request starts, so while
                                // it runs the view.isEnabled check stops a second submission.
                                login.findViewById(R.id.login).setEnabled(false);
                                // The dialog is kept in the activity's field rather than a local,
                                // so it stays reachable after onClick returns.
                                login.loadingDialog = new LoadingDialog(login);
                                login.loadingDialog.setMessage(login.getString(R.string.myps_logging_in));
                                login.loadingDialog.show();
                                LicenseManager manager = new LicenseManager(login.getApplicationContext());
                                // The trimmed email and password go both to registerDevice and to
                                // LoginHandler, together with the activity and the manager.
                                manager.registerDevice(em, pass, null, new LoginHandler(login, manager, em, pass));
                            }
                        }
                    }
                }
                break;
            case 2:
                ActivityFirstlaunch activity2 = (ActivityFirstlaunch) target;
                MainButton mainButton = (MainButton) second;
                DelegateWrapper preferences = (DelegateWrapper) third;
                // The app starts only after the MainButton reports checked; otherwise a toast asks
                // for the policies to be accepted and nothing is stored.
                if (mainButton.checked) {
                    // Both preference keys are written false before startApp(true).
                    preferences.putBoolean2("firstLaunch", (boolean) false);
                    preferences.putBoolean2("report_files_allowed", (boolean) false);
                    activity2.startApp(true);
                } else {
                    ToastUtils.showToast(activity2, activity2.getString(R.string.policies_need_to_be_accepted));
                    break;
                }
                break;
            case 3:
                final MultiAdapter multiAdapter2 = (MultiAdapter) target;
                ItemViewHolder holder2 = (ItemViewHolder) second;
                ItemState itemState = (ItemState) third;
                IndeterminateCheckBox parentCheckbox = holder2.checkbox;
                final RecyclerView itemRV = holder2.recyclerView;
                // A disabled parent checkbox leaves every controller and the list unchanged.
                if (parentCheckbox.isEnabled()) {
                    for (SearchController searchController : itemState.controllers) {
                        // A controller is skipped when it lacks permissions or is still searching,
                        // or when the box is being checked and its page set holds a StorageVolume2
                        // that is not writable. That last test reads the first data item of the
                        // first page, so such a page set must have one.
                        if (!searchController.checkPermissions() || searchController.searching ||
                                (parentCheckbox.isChecked() && searchController.pageSet.holdsInstanceOf(StorageVolume2.class)
                                        && !((StorageVolume2) ((Page) searchController.pageSet.pages.get(0)).data.get(0)).isWritable(
                                        multiAdapter2.context))) {
                            continue;
                        }
                        boolean b = parentCheckbox.isChecked();
                        final PageSet pageSet = searchController.pageSet;
                        // A controller with pages has every page selected or cleared; one without
                        // pages only gets hasResults set to the checkbox state.
                        if (pageSet.hasPages()) {
                            if (b)
                                pageSet.selectAll();
                            else
                                pageSet.clearSelection();
                        } else
                            searchController.hasResults = b;
                    }
                    // An expanded group redraws each child row in place; a collapsed one is fully
                    // refreshed and, when just checked, its header is clicked.
                    if (itemRV.getAdapter() != null) {
                        final ErasingSelectionAdapter adapter = (ErasingSelectionAdapter) itemRV.getAdapter();
                        if (itemState.expanded) {
                            int itemCount = adapter.items.length;
                            adapter.observable.notifyItemRangeChanged(0, itemCount);
                        } else {
                            adapter.notifyDataSetChanged();
                            if (parentCheckbox.isChecked())
                                holder2.header.performClick();
                        }
                    }
                    // The parent state is recomputed from itemState by combineStates rather than
                    // left at the value the click produced.
                    parentCheckbox.setState(MultiAdapter.combineStates(itemState));
                    // When the host's activity() is null, refreshSelection throws
                    // NullPointerException, which is caught so the click still ends normally.
                    try {
                        ActivityErasing activity3 = (ActivityErasing) ((SelectionHost) multiAdapter2.items).activity();
                        activity3.refreshSelection();
                        break;
                    } catch (NullPointerException e) {
                        break;
                    }
                }
                break;
            case 4:
                FileSelectionAdapter adapter = (FileSelectionAdapter) target;
                FileViewHolder holder3 = (FileViewHolder) second;
                TaskBuilder executorService = adapter.executor;
                Context context = adapter.context;
                IndeterminateCheckBox checkBox = holder3.checkBox;
                // A disabled row checkbox ignores the click.
                if (checkBox.isEnabled()) {
                    // Any earlier dialog is dismissed and cleared before a new one is created, so
                    // adapter.scanTask holds at most one dialog.
                    LoadingDialog scanTask = adapter.scanTask;
                    if (scanTask != null) {
                        scanTask.dismiss();
                        adapter.scanTask = null;
                    }

                    // The running task is only flagged as cancelled; it is not waited for before
                    // the new task replaces it in adapter.loadTask.
                    BackgroundTask loadTask = adapter.loadTask;
                    if (loadTask != null && !loadTask.cancelled)
                        loadTask.cancelled = true;

                    // Checked starts SelectionTask mode 0 with the selecting message, unchecked
                    // starts mode 1 with the unselecting message; both receive third as their
                    // data.
                    if (checkBox.isChecked()) {
                        adapter.scanTask = new LoadingDialog(context);
                        adapter.scanTask.setMessage(context.getString(R.string.selecting_data));
                        adapter.loadTask = new SelectionTask(adapter, third, 0);
                        executorService.execute(adapter.loadTask);
                    } else {
                        adapter.scanTask = new LoadingDialog(context);
                        adapter.scanTask.setMessage(context.getString(R.string.unselecting_data));
                        adapter.loadTask = new SelectionTask(adapter, third, 1);
                        executorService.execute(adapter.loadTask);
                    }

                    // The new dialog is not shown in this method; a task with code 13 is posted to
                    // the adapter's handler 100 ms later.
                    adapter.handler.postDelayed(new androidx.activity.MainThreadTask(13, adapter), 100L);
                }
                break;
            default:
                SettingsErasure erasure = (SettingsErasure) target;
                SwitchMaterial switchMaterial = (SwitchMaterial) second;
                TextView summary = (TextView) third;
                // Clicks before the settings screen sets initialized are ignored.
                if (erasure.initialized) {
                    // CompoundButton toggles before its click listener runs, so isChecked here is
                    // the new state. Unchecked removes the stored default method and restores the
                    // summary text.
                    if (!switchMaterial.isChecked()) {
                        erasure.preferences.remove2("ishredder_default_method");
                        summary.setText(erasure.getString(R.string.settings_desc_default_method));
                    } else {
                        // Turning the switch on first sets it back off. The switch, summary and
                        // dialog builder are then passed to DefaultMethodItemListener for the
                        // method picker.
                        switchMaterial.setChecked(false);
                        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(erasure);
                        ItemAdapter adapter2 = new ItemAdapter(erasure, new DefaultMethodItemListener(erasure, summary, switchMaterial, dialogBuilder));
                        dialogBuilder.setTitle(erasure.getString(R.string.select_default_method_title));
                        dialogBuilder.setItems(adapter2, new ErasureItemClickListener(2));
                        dialogBuilder.setNegativeButtonRes(R.string.cancel, null);
                        dialogBuilder.showDialog();
                        break;
                    }
                }
                break;
        }
    }
}
