/*
 * Handles clicks for two kinds of rows, picked by kind: 0 is a storage volume row of the file
 * selector, and any other value is an expandable row of a MultiAdapter. A volume click does one of
 * four things: it sends the user to the in-app settings, opens the folder through the adapter by
 * File or by a stored tree uri, asks for access in a dialog, or tints a missing folder red. An
 * expandable row flips ItemState.expanded, turns its indicator and redraws only that row.
 */
package app.fileselector;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import java.io.File;

import app.billing.AppUtils;
import app.brivotra.ui.MultiAdapter;
import app.selection.BaseErasingFragment;
import app.selection.ItemViewHolder;
import app.category.ItemState;
import app.support.CustomDialogBuilder;
import app.support.StorageVolume2;
import androidx.core.content.ContextCompat;
import recycler.ItemCounter;
import recycler.ItemAdapter;
import documents.TextProvider;

/**
 * The Object fields are cast per kind in onClick, so the constructor arguments must match the
 * kind. For 0 they are a FileSelectorAdapter, a StorageVolume2, a File and a FileViewHolder.
 * Otherwise they are a MultiAdapter, an ItemState, an ItemViewHolder and a holder whose adapter
 * position marks the row.
 */
public final class FileClickListener implements View.OnClickListener {
    public final int kind;
    public final ItemAdapter owner;
    public final Object data;
    public final Object extra;
    public final ItemCounter holder;

    public FileClickListener(ItemAdapter owner, Object data, Object extra, ItemCounter holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ItemCounter holder = this.holder;
        Object extra = this.extra;
        Object data = this.data;
        ItemAdapter owner = this.owner;
        switch (kind) {
            case 0:
                FileSelectorAdapter adapter = (FileSelectorAdapter) owner;
                StorageVolume2 volume = (StorageVolume2) data;
                File storageFolder = (File) extra;
                FileViewHolder viewHolder = (FileViewHolder) holder;
                Context context = adapter.context;
                // A rank below 1 on a volume whose isPrimary is false, for example rank 0, goes to
                // the settings screen instead of opening anything.
                if (adapter.storageInfo.rank < 1 && !volume.isPrimary) {
                    FileSelector fileSelector = adapter.selection;
                    Intent intent = new Intent(context, SettingsInApp.class);
                    BaseErasingFragment baseErasingFragment = fileSelector.host;
                    // A NullPointerException on this path is swallowed, so a missing host makes
                    // the click do nothing.
                    try {
                        ((ActivityErasing) baseErasingFragment.getErasingHost()).launchIntent(intent);
                    } catch (NullPointerException unused) {
                    }
                } else if (storageFolder.exists()) {
                    boolean canWrite = storageFolder.canWrite();
                    String absolutePath = storageFolder.getAbsolutePath();
                    // A writable folder is opened directly by File, while an unwritable one needs
                    // a tree uri stored earlier for its absolute path.
                    if (canWrite) {
                        adapter.openFolder(storageFolder, absolutePath);
                    } else {
                        TextProvider storedTreeUri = AppUtils.getStoredTreeUri(context, storageFolder.getAbsolutePath());
                        if (storedTreeUri != null) {
                            adapter.openFolder(storedTreeUri, absolutePath);
                        } else {
                            CustomDialogBuilder builder = new CustomDialogBuilder(context);
                            builder.setTitleRes(R.string.access_restricted);
                            builder.setMessageRes(R.string.delete_storage_permission_message);
                            // OK hands the folder to DialogClickListener with kind 0, and Cancel
                            // gets no listener.
                            builder.setPositiveButtonRes(android.R.string.ok, new DialogClickListener(adapter, 0, storageFolder));
                            builder.setNegativeButtonRes(R.string.cancel, null);
                            builder.show();
                        }
                    }
                } else {
                    // This branch is reached only when the folder was just found missing, so each
                    // exists() check normally picks accentRed for the title, the subtitle and the
                    // icon tint.
                    boolean exists = storageFolder.exists();
                    int colorRes = R.color.accentRed;
                    viewHolder.title.setTextColor(ContextCompat.getColor(context, exists ? android.R.color.white : R.color.accentRed));
                    viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, storageFolder.exists() ? android.R.color.white : R.color.accentRed));
                    ImageView imageView = viewHolder.icon;
                    if (storageFolder.exists()) {
                        colorRes = android.R.color.white;
                    }
                    androidx.core.widget.ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
                }
                return;
            default:
                MultiAdapter multiAdapter = (MultiAdapter) owner;
                ItemState itemState = (ItemState) data;
                ItemViewHolder itemViewHolder = (ItemViewHolder) extra;
                // Flipping first means the indicator turns to 180 degrees when the row opens and
                // back to 0 when it closes.
                itemState.expanded = !itemState.expanded;
                itemViewHolder.indicator.animate().rotation(itemState.expanded ? 180.0f : 0.0f);
                // Only the clicked row is rebound: the range starts at the holder's adapter
                // position with a count of 1.
                multiAdapter.observable.notifyRangeChanged(this.holder.getAdapterPosition(), 1);
                return;
        }
    }
}
