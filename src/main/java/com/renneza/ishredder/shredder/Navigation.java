/*
 * A horizontal breadcrumb bar for browsing DocumentFile folders. Each addItem call inflates a
 * button and appends the folder to history, so child view i matches history entry i as long as
 * views are added only here; removeItemTo relies on that pairing when it trims both together.
 * Every change is reported through the single ChangeListener: addItem passes clicked as true,
 * while jumpToItem and update pass false. getCurrentDirectory, previous and getCurrentRoot read
 * the position back, and each returns null on an empty bar.
 */
package com.renneza.ishredder.shredder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class Navigation extends LinearLayout {
    /**
     * Folders from the root at index 0 to the current one, kept in step with the child buttons.
     */
    private ArrayList<DocumentFile> history = new ArrayList<>();
    private LayoutInflater mInflater;

    private DocumentFile root = null;

    /**
     * Single listener; while null, changes go unreported.
     */
    private ChangeListener changeListener;

    /**
     * clicked is true only from addItem; refresh comes from update(boolean) and is false in every
     * other call.
     */
    public interface ChangeListener {
        void itemChanged(DocumentFile documentFile, boolean clicked, boolean refresh);
    }

    public Navigation(Context context) {
        super(context);

        // Every constructor fetches the inflater, because addItem needs it to create buttons.
        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Navigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Navigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    // Drops entries (and their buttons) after the given one; the root entry is always kept
    private void removeItemTo(DocumentFile documentFile) {
        // A null target clears everything, the root included.
        if (documentFile != null) {
            // Walks backwards and stops at index 1, so the root at 0 survives even when nothing
            // matches. Matching is by URI path, not object identity. Example: history [root, a, b,
            // c] with target a removes c and then b, leaving [root, a].
            for (int i = history.size() - 1; i > 0; i--) {
                if (history.get(i).getUri().getPath().equals(documentFile.getUri().getPath()))
                    return;

                history.remove(i);
                // Uses the same index as the history entry just removed, which keeps views and
                // history paired.
                removeViewAt(i);
            }
        } else {
            history.clear();
            removeAllViews();
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void addItem(DocumentFile documentFile, int res, View.OnClickListener clickListener) {
        addItem(documentFile, res, clickListener, 0);
    }

    public void addItem(DocumentFile documentFile, int res, View.OnClickListener clickListener, int marginRight) {
        // Inflating with a null parent drops the layout's own layout_ attributes, so addView gives
        // the button default params unless a margin is set below.
        Button button = (Button) mInflater.inflate(res, null);
        button.setText(documentFile.getName() + File.separator);
        button.setOnClickListener(clickListener);
        // Explicit params are set only for a positive margin: wrap-content width, a height from
        // Utility.dpToInt for 35.0, and the margin on the right.
        if (marginRight > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Utility.dpToInt(getContext(), 35.0));
            layoutParams.setMargins(0, 0, marginRight, 0);
            button.setLayoutParams(layoutParams);
        }
        addView(button);
        history.add(documentFile);

        // Fires after the entry is appended, so the listener already sees it as the current
        // directory.
        if (changeListener != null)
            changeListener.itemChanged(documentFile, true, false);
    }

    public boolean hasItems() {
        return !history.isEmpty();
    }

    public void clear() {
        root = null;
        history.clear();
        removeAllViews();
    }

    /**
     * Returns the last entry. With one entry and the flag set, the call goes through
     * getCurrentRoot, which returns that same single entry.
     */
    public DocumentFile getCurrentDirectory(boolean setRootWhenNavSize1) {
        if (hasItems()) {
            if (setRootWhenNavSize1 && history.size() == 1) {
                return getCurrentRoot();
            } else {
                return history.get(history.size() - 1);
            }

        }
        return null;
    }

    /**
     * Entry just before the current one; null with fewer than two entries.
     */
    public DocumentFile previous() {
        if (history.size() >= 2)
            return history.get(history.size() - 2);
        return null;
    }

    public DocumentFile getCurrentRoot() {
        if (hasItems()) {
            return history.get(0);
        }
        return null;
    }

    public void setCurrentRoot(DocumentFile documentFile) {
        root = documentFile;
    }

    /**
     * Returns the live list, not a copy. Editing it without removing the matching views breaks the
     * pairing that removeItemTo relies on.
     */
    public ArrayList<DocumentFile> getHistory() {
        return history;
    }

    public void update() {
        update(false);
    }

    public void update(boolean refresh) {
        // Re-announces the current entry, or null when empty, without changing history.
        if (changeListener != null)
            changeListener.itemChanged(hasItems() ? history.get(history.size() - 1) : null, false, refresh);
    }

    public void jumpToItem(DocumentFile documentFile) {
        // This guard compares by reference, while removeItemTo matches by URI path. Nothing
        // happens on an empty bar or when this exact object is already last. A null argument
        // clears the whole bar and then notifies with null.
        if (hasItems() && history.get(history.size() - 1) != documentFile) {
            removeItemTo(documentFile);
            if (changeListener != null)
                changeListener.itemChanged(documentFile, false, false);
        }
    }
}
