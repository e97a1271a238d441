/*
 * Dispatches a click on kind, casting owner and target to the types each case expects, so a
 * listener must be built with the pair its kind needs or the cast throws. Kinds 1 and 3 only open
 * dialogs, and kind 3 hands the confirmed removal to a DialogClickListener. Kind 7 flips the
 * stored sort order and pushes it to every page of the slider. Every kind not matched, not only 8,
 * takes the purchase branch.
 */
package app.fileselector;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import java.io.File;

import app.billing.AppUtils;
import app.billing.PurchaseHistory;
import app.brivotra.ui.DualAdapter;
import app.license3.Activation;
import app.selection.FileSelectionAdapter;
import app.selection.SliderSelectionFragment;
import app.slider.SliderFragment;
import app.support.CustomDialogBuilder;
import app.support.ItemAdapter;
import app.wipe.WipeOption;

/**
 * A click on a row's icon or button: 1 shows an erase method's description, 3 asks before an
 * activation is removed, 6 opens a file, 7 turns the sort order of the item slider round, 8 buys
 * the offered upgrade.
 */
public final class IconClickListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;
    public final Object target;

    public IconClickListener(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ItemAdapter adapter = (ItemAdapter) owner;
                WipeOption method = (WipeOption) target;
                CustomDialogBuilder builder = new CustomDialogBuilder(adapter.context);
                builder.setTitle(adapter.context.getString(method.algorithm.labelRes));
                builder.setMessageRes(method.descriptionRes);
                builder.setPositiveButton(adapter.context.getString(R.string.ok), null);
                builder.show();
                return;
            }
            case 3: {
                DualAdapter adapter = (DualAdapter) owner;
                CustomDialogBuilder builder = new CustomDialogBuilder(adapter.context);
                builder.setTitleRes(R.string.remove_activation);
                builder.setMessageRes(R.string.remove_activation_message);
                // OK hands the adapter and the activation to a kind-1 DialogClickListener; cancel
                // gets no listener.
                builder.setPositiveButtonRes(R.string.ok, new DialogClickListener(adapter, 1, (Activation) target));
                builder.setNegativeButtonRes(R.string.cancel, null);
                builder.show();
                return;
            }
            case 6: {
                FileSelectionAdapter adapter = (FileSelectionAdapter) owner;
                AppUtils.openFile(adapter.context, (File) target);
                return;
            }
            case 7: {
                SliderFragment slider = (SliderFragment) owner;
                ImageView order = (ImageView) target;
                SharedPreferences preferences = (SharedPreferences) slider.prefs.target;
                // The stored order defaults to 0 and is flipped: 0 becomes 1, and any other value
                // becomes 0.
                int newOrder = preferences.getInt("files_select_order", 0) == 0 ? 1 : 0;
                // Order 0 turns the arrow to 90 degrees and order 1 to 270, so each click turns it
                // half round.
                order.setRotation(newOrder == 0 ? 90 : 270);
                for (Object fragment : slider.adapter.fragments) {
                    FileSelectionAdapter adapter = ((SliderSelectionFragment) fragment).adapter;
                    if (adapter != null) {
                        // Each page keeps its own sort mode and gets newOrder + 1, so stored 0 is
                        // passed as 1 and stored 1 as 2.
                        adapter.setSort(adapter.sortMode, newOrder + 1, false);
                    } else {
                        // For a page without an adapter, the flipped order is written to
                        // "files_select_order" instead.
                        slider.prefs.putInt2(newOrder, "files_select_order");
                    }
                }
                return;
            }
            default: {
                SettingsInApp settings = (SettingsInApp) owner;
                // Only the first slot of the array is read, at click time; a null slot makes the
                // click do nothing.
                PurchaseHistory offer = ((PurchaseHistory[]) target)[0];
                if (offer == null) {
                    return;
                }
                // With a non-empty stored purchase token, the offer is launched as an upgrade of
                // that token. With a null or empty token, it is launched as a new purchase.
                if (settings.purchaseToken != null && !settings.purchaseToken.isEmpty()) {
                    settings.launchUpgrade(offer, offer.productId, settings.purchaseToken, 1);
                } else {
                    settings.launchPurchase(offer, offer.productId);
                }
            }
        }
    }
}
