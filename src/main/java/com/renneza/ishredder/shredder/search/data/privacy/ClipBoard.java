/*
 * Clears and inspects the device clipboard for the privacy scan. clear overwrites the primary clip
 * a hundred times with random session-id text, then sets an empty clip, and swallows any failure.
 * get reads the primary clip and builds one clipboard ChildItem; its child data and reason depend
 * on the clip's contents and the bought flag.
 */
package com.renneza.ishredder.shredder.search.data.privacy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.deletion.SessionIdentifierGenerator;

public class ClipBoard {

    public static void clear(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                for (int i = 0; i < 100; i++) {
                    // Implant garbage. With 100 new copied entries we should hide the recently copied values
                    clipboard.setPrimaryClip(ClipData.newPlainText(SessionIdentifierGenerator.nextSessionId(), SessionIdentifierGenerator.nextSessionId()));
                }
                // The final write makes an empty plain-text clip the current value, so the last
                // random string is not what gets pasted next.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception ignored) {
        }
    }

    public static ChildItem get(ClipboardManager clipboard, Context context, boolean uses_shredder, boolean is_Bought) {
        String data = null;
        ChildItem childItem = new ChildItem(GroupItem.Type.clipboard, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_clipboard), context.getString(R.string.clipboard)), null);
        if (clipboard != null) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null) {
                // Only a single-item clip is inspected. A clip with zero or several items skips
                // the text check and, when bought, is reported as one clipboard entry.
                if (primaryClip.getItemCount() == 1) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    // An item carrying a URI leaves child data unset, yet the reason below still
                    // becomes success or notBought.
                    if (item.getUri() == null) {
                        data = item.coerceToText(context).toString();
                        // An empty text clip returns early with nothingFound before the bought
                        // check, so unbought users see nothing to shred either.
                        if (data == null || data.length() <= 0) {
                            childItem.setChildData(null);
                            childItem.setReason(ChildItem.Reason.nothingFound);
                            return childItem;
                        }
                        // Bought users get one child object titled with the clipboard label and
                        // the one-element index array {0}; unbought users get null child data.
                        childItem.setChildData(((is_Bought) ? new ChildItem.ChildObject[]{new ChildItem.ChildObject(context.getResources().getString(R.string.clipboard), new Integer[]{0})} : null));
                    }
                } else {
                    childItem.setChildData(((is_Bought) ? new ChildItem.ChildObject[]{new ChildItem.ChildObject(context.getResources().getString(R.string.clipboard), new Integer[]{0})} : null));
                }
            }
        }
        if (!is_Bought) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else {
            childItem.setReason(ChildItem.Reason.success);
        }
        return childItem;
    }
}
