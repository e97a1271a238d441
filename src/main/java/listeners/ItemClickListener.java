/*
 * Opens the clicked row's document in whatever app handles its type, asking the adapter's content
 * resolver for the MIME type. If no app can take the intent, a toast names the item instead.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;

import app.selection.FileSelectionAdapter;
import app.support.ToastUtils;
import app.tasks.TextHolder;

/** A click on a document row of the item slider: opens the document in a viewer. */
public final class ItemClickListener implements View.OnClickListener {

    public final FileSelectionAdapter adapter;
    public final int kind;
    public final TextHolder item;

    public ItemClickListener(FileSelectionAdapter adapter, int kind, TextHolder item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = adapter.context.getContentResolver().getType(item.source.getUri());
        // getType returns null when the resolver cannot type the URI; the wildcard type then still
        // lets the intent go out.
        intent.setDataAndType(item.source.getUri(), type != null ? type : "*/*");
        // The read grant lets the viewer open the content URI, and NEW_TASK lets startActivity
        // work even when adapter.context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(adapter.context, String.format(adapter.context.getString(R.string.error_displaying_file), item.getText()));
        }
    }
}
