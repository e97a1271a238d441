/*
 * Presents the clipboard as a category with one fixed item and clears it by repeatedly overwriting
 * the primary clip. Unlike the other sources it is an instance tied to one Context, whose
 * ClipboardManager is fetched once in the constructor and reused by clear. get never reads the
 * clipboard's contents.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.deletion.SessionIdentifierGenerator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipBoard {
    private Context context;
    private ClipboardManager clipboard;

    public ClipBoard(Context context) {
        this.context = context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // Overwrites the clipboard repeatedly with random text
    public void clear() {
        // Runs 100 iterations, each setting a new ClipData whose label and text are two separate
        // values from SessionIdentifierGenerator.nextSessionId; the clip left at the end is the
        // last one set.
        for (int i = 0; i < 100; i++) {
            ClipData clipData = ClipData.newPlainText(SessionIdentifierGenerator.nextSessionId(),
                    SessionIdentifierGenerator.nextSessionId());
            clipboard.setPrimaryClip(clipData);
        }
    }

    public ChildData get() {

        ChildData childData = new ChildData();

        childData.type = ChildData.Type.Clipboard;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_clipboard),
                context.getResources().getString(R.string.child_clipboard),
                context.getResources().getString(R.string.child_slidingtitle_clipboard));

        // This uses the same standard-package upgrade gate as the other sources. The data is a
        // single Integer 0, not clipboard contents, so the category always counts as one item
        // whenever data is set.
        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                childData.reason = R.string.empty;
            else
                childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(context.getResources().getString(R.string.child_clipboard), new Integer[]{0})};
        } else {
            childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(context.getResources().getString(R.string.child_clipboard), new Integer[]{0})};
        }

        // enabled is true even when only a reason was set, and viewable is false, unlike the call
        // log and contacts.
        childData.enabled = true;
        childData.viewable = false;
        return childData;
    }
}
