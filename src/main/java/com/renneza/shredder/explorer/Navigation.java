/*
 * Horizontal breadcrumb bar that keeps a list of visited DocumentFile directories and one inflated
 * Button per entry, both in the same order. The list index and the child view index always move
 * together: addItem appends to both, and removeItemTo and clear remove from both. The first entry
 * acts as the root, and the last entry is the current directory. Each change is reported through
 * the optional ChangeListener. addItem and jumpToItem send their own notification, while update
 * re-sends the current state on request.
 */
package com.renneza.shredder.explorer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.documentfile.provider.DocumentFile;

import com.protectstarproject.Utility;

import java.io.File;
import java.util.ArrayList;

public class Navigation extends LinearLayout {
    private ArrayList<DocumentFile> history = new ArrayList<>();
    private DocumentFile root = null;
    private ChangeListener changeListener;
    /**
     * Field initializers run after the LinearLayout super constructor, so getContext() is already
     * valid here in every constructor.
     */
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public Navigation(Context context) {
        super(context);
    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Navigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Navigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Drops entries from the end until the given item is the last one; null clears everything.
    private void removeItemTo(DocumentFile item) {
        if (item != null) {
            // Stops at index 1, so the root entry at index 0 is never removed. Entries match by
            // URI path, not by object identity. If no entry matches, everything but the root goes:
            // with history [root, a, b] and an item that is not in it, b and then a are removed.
            for (int i = history.size() - 1; i > 0; i--) {
                if (!history.get(i).getUri().getPath().equals(item.getUri().getPath())) {
                    history.remove(i);
                    removeViewAt(i);
                } else
                    break;
            }
        } else {
            history.clear();
            removeAllViews();
        }
    }

    public void addItem(DocumentFile item, @LayoutRes int buttonLayout, View.OnClickListener listener) {
        addItem(item, buttonLayout, listener, 0);
    }

    public void addItem(DocumentFile item, @LayoutRes int buttonLayout, View.OnClickListener listener, int margin) {
        // The button is inflated without a parent, so the layout params from its XML root are not
        // applied. Only the margin branch below sets explicit params.
        Button bHistory = (Button) mInflater.inflate(buttonLayout, null);
        bHistory.setText(item.getName() + File.separator);
        bHistory.setOnClickListener(listener);

        if (margin > 0) {
            // When a margin is given, the width wraps the content, the height is fixed at 35 dp,
            // and the margin applies to the right side only.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Utility.dpToInt(getContext(), 35.0));
            params.setMargins(0, 0, margin, 0);
            bHistory.setLayoutParams(params);
        }

        addView(bHistory);
        history.add(item);

        // Reports add=true and justAdd=false for the item that was just appended.
        if (changeListener != null)
            changeListener.itemChanged(item, true, false);
    }

    public void clear() {
        root = null;
        history.clear();
        removeAllViews();
    }

    public DocumentFile getCurrentDirectory(boolean rootIfOnlyOne) {
        if (hasItems()) {
            // With rootIfOnlyOne and a single entry, the root lookup is used, which reads index 0,
            // the same sole entry.
            if (rootIfOnlyOne && history.size() == 1)
                return getCurrentRoot();
            else
                return history.get(history.size() - 1);
        } else
            return null;
    }

    public DocumentFile getCurrentRoot() {
        if (hasItems())
            return history.get(0);
        else
            return null;
    }

    /**
     * Returns the live list, not a copy. Changing it directly puts it out of step with the child
     * buttons.
     */
    public ArrayList<DocumentFile> getHistory() {
        return history;
    }

    @Override
    public int getOrientation() {
        // Always reports HORIZONTAL through this getter, whatever orientation was set.
        return HORIZONTAL;
    }

    public boolean hasItems() {
        return !history.isEmpty();
    }

    public void jumpToItem(DocumentFile target) {
        if (hasItems()) {
            // Compares by reference, so a different DocumentFile object for the current path still
            // triggers the trim and the notification. A null target clears the whole bar and then
            // notifies with null.
            if (history.get(history.size() - 1) != target) {
                removeItemTo(target);
                if (changeListener != null)
                    changeListener.itemChanged(target, false, false);
            }
        }
    }

    /**
     * Needs at least two entries. With only the root, or none, it returns null.
     */
    public DocumentFile previous() {
        if (history.size() >= 2)
            return history.get(history.size() - 2);
        else
            return null;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCurrentRoot(DocumentFile item) {
        root = item;
    }

    public void update() {
        update(false);
    }

    /**
     * Passes null as the target when the history is empty. Nothing happens without a listener.
     */
    public void update(boolean addToHistory) {
        if (changeListener != null) {
            DocumentFile target = null;
            if (hasItems())
                target = history.get(history.size() - 1);

            changeListener.itemChanged(target, false, addToHistory);
        }
    }

    public interface ChangeListener {
        /**
         * add is true only from addItem. justAdd carries the flag given to update; addItem and
         * jumpToItem always pass false.
         */
        void itemChanged(DocumentFile target, boolean add, boolean justAdd);
    }
}
