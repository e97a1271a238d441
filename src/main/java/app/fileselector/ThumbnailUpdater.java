/*
 * Reacts to the outcome of a Glide image load for a file row's icon. On success it sets the icon
 * background and hides the file type label. On failure it clears the background and shows the
 * label instead. The same listener serves two adapters and two entry types, chosen by kind, and
 * each method casts owner, holder and data to match.
 */
package app.fileselector;

import android.view.View;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import app.selection.FileSelectionAdapter;
import app.tasks.TextHolder;
import androidx.core.content.ContextCompat;
import recycler.ItemCounter;
import recycler.ItemAdapter;

/**
 * Kinds 0 and 1 serve FileSelectorAdapter rows with app.fileselector.FileViewHolder, and 2 and any
 * other value serve FileSelectionAdapter rows with app.selection.FileViewHolder. Kinds 0 and 2
 * carry a File as data, and 1 and any other value carry a TextHolder.
 */
public final class ThumbnailUpdater implements RequestListener<Drawable> {
    public final int kind;
    public final ItemAdapter owner;
    public final ItemCounter holder;
    public final Object data;

    public ThumbnailUpdater(ItemAdapter owner, ItemCounter holder, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
    }

    /**
     * Sets the failure look, a transparent icon background and a visible fileType label, and
     * returns the boolean that onLoadFailed hands to Glide.
     */
    public final boolean showThumbnail() {
        switch (this.kind) {
            case 0:
                FileViewHolder viewHolder = (FileViewHolder) this.holder;
                viewHolder.icon.setBackgroundColor(ContextCompat.getColor(((FileSelectorAdapter) this.owner).context, android.R.color.transparent));
                viewHolder.fileType.setVisibility(View.VISIBLE);
                // For kind 0 only, true tells Glide the failure is handled, so the target's own
                // failure handling, and with it any error drawable, is skipped.
                return true;
            case 1:
                FileViewHolder viewHolder2 = (FileViewHolder) this.holder;
                viewHolder2.icon.setBackgroundColor(ContextCompat.getColor(((FileSelectorAdapter) this.owner).context, android.R.color.transparent));
                viewHolder2.fileType.setVisibility(View.VISIBLE);
                // False lets Glide go on to its usual failure handling on the target.
                return false;
            case 2:
                app.selection.FileViewHolder viewHolder3 = (app.selection.FileViewHolder) this.holder;
                viewHolder3.icon.setBackgroundColor(ContextCompat.getColor(((FileSelectionAdapter) this.owner).context, android.R.color.transparent));
                viewHolder3.fileType.setVisibility(View.VISIBLE);
                return false;
            default:
                app.selection.FileViewHolder viewHolder4 = (app.selection.FileViewHolder) this.holder;
                viewHolder4.icon.setBackgroundColor(ContextCompat.getColor(((FileSelectionAdapter) this.owner).context, android.R.color.transparent));
                viewHolder4.fileType.setVisibility(View.VISIBLE);
                return false;
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return showThumbnail();
    }

    /**
     * Returning false lets Glide put the drawable into the target as usual, since this listener
     * only adjusts the surrounding views.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        setThumbnail(resource);
        return false;
    }

    /**
     * Called from onResourceReady after a successful load. The name is checked in lowercase, so
     * "Scan.PDF" becomes "scan.pdf" and gets white.
     */
    public final void setThumbnail(Object resource) {
        int kind = this.kind;
        // PDF previews get a white background, everything else stays transparent
        int colorRes = android.R.color.transparent;
        // In every kind a set thumbnail hides the fileType label. The icon background is white
        // for PDFs and transparent otherwise.
        switch (kind) {
            case 0:
                Drawable drawable = (Drawable) resource;
                FileViewHolder viewHolder = (FileViewHolder) this.holder;
                ImageView imageView = viewHolder.icon;
                FileSelectorAdapter fileSelectorAdapter = (FileSelectorAdapter) this.owner;
                Context context = fileSelectorAdapter.context;
                File file = (File) this.data;
                // File entries are checked by getName(), so the folder path plays no part, and
                // "report.pdf.txt" stays transparent.
                if (file.getName().toLowerCase().endsWith(".pdf")) {
                    colorRes = android.R.color.white;
                }
                imageView.setBackgroundColor(ContextCompat.getColor(context, colorRes));
                viewHolder.fileType.setVisibility(View.GONE);
                return;
            case 1:
                Drawable drawable2 = (Drawable) resource;
                FileViewHolder viewHolder2 = (FileViewHolder) this.holder;
                ImageView imageView2 = viewHolder2.icon;
                FileSelectorAdapter fileSelectorAdapter2 = (FileSelectorAdapter) this.owner;
                Context context2 = fileSelectorAdapter2.context;
                TextHolder textHolder = (TextHolder) this.data;
                // Document entries are checked by TextHolder.getText(), the same text that
                // NameComparator sorts by.
                if (textHolder.getText().toLowerCase().endsWith(".pdf")) {
                    colorRes = android.R.color.white;
                }
                imageView2.setBackgroundColor(ContextCompat.getColor(context2, colorRes));
                viewHolder2.fileType.setVisibility(View.GONE);
                return;
            case 2:
                Drawable drawable3 = (Drawable) resource;
                app.selection.FileViewHolder viewHolder3 = (app.selection.FileViewHolder) this.holder;
                ImageView imageView3 = viewHolder3.icon;
                FileSelectionAdapter fileSelectionAdapter = (FileSelectionAdapter) this.owner;
                Context context3 = fileSelectionAdapter.context;
                // Applies the same rule as kind 0, for File rows of the selection adapter.
                File file2 = (File) this.data;
                if (file2.getName().toLowerCase().endsWith(".pdf")) {
                    colorRes = android.R.color.white;
                }
                imageView3.setBackgroundColor(ContextCompat.getColor(context3, colorRes));
                viewHolder3.fileType.setVisibility(View.GONE);
                return;
            default:
                Drawable drawable4 = (Drawable) resource;
                app.selection.FileViewHolder viewHolder4 = (app.selection.FileViewHolder) this.holder;
                ImageView imageView4 = viewHolder4.icon;
                FileSelectionAdapter fileSelectionAdapter2 = (FileSelectionAdapter) this.owner;
                Context context4 = fileSelectionAdapter2.context;
                TextHolder textHolder2 = (TextHolder) this.data;
                // Applies the same rule as kind 1, for TextHolder rows of the selection adapter,
                // so "photo.jpg" keeps a transparent background.
                if (textHolder2.getText().toLowerCase().endsWith(".pdf")) {
                    colorRes = android.R.color.white;
                }
                imageView4.setBackgroundColor(ContextCompat.getColor(context4, colorRes));
                viewHolder4.fileType.setVisibility(View.GONE);
                return;
        }
    }
}
