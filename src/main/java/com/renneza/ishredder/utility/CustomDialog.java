/*
 * Builds dialogs on a custom layout instead of the builder's standard views. The constructors
 * inflate dialog_design, hide its title, list title, message and button views and set it as the
 * dialog's view; each setter below fills one of those views and makes it visible, so only the
 * sections a caller sets appear. Button and list handlers are attached directly to the layout and
 * report the AlertDialog that create() or show() stored, then dismiss it unless
 * setDismissableOnButtonClick(false) was called.
 */
package com.renneza.ishredder.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.projectstar.ishredder.android.standard.R;

public class CustomDialog extends AlertDialog.Builder {

    private LinearLayout mViews;
    private ListView mListView;
    /**
     * Root of the inflated layout; this class's findViewById searches it, not a dialog window, so
     * lookups work before the dialog exists.
     */
    private View dialog_design;
    /**
     * Set by create() and show(); handlers read it when clicked, so a handler registered before
     * either call still gets the built dialog.
     */
    private AlertDialog dialog;
    private OnItemClickListener onItemClickListener;

    /**
     * Read at click time, so its value when a button is clicked decides dismissal, whatever the
     * order of the builder calls.
     */
    private boolean dismissable = true;

    public CustomDialog(@NonNull Context context) {
        super(context);
        // Inflated without a parent, so layout_ attributes on the root of dialog_design are not
        // applied.
        dialog_design = LayoutInflater.from(context).inflate(R.layout.dialog_design, null);
        mListView = dialog_design.findViewById(R.id.mListView);
        mViews = dialog_design.findViewById(R.id.mViews);

        // Every optional section starts hidden; the matching setter makes it visible again.
        this.findViewById(R.id.mTitle).setVisibility(View.GONE);
        this.findViewById(R.id.mTitleNormal).setVisibility(View.GONE);
        this.findViewById(R.id.mMessage).setVisibility(View.GONE);
        this.findViewById(R.id.mButtons).setVisibility(View.GONE);
        this.findViewById(R.id.mButtonPos).setVisibility(View.GONE);
        this.findViewById(R.id.mButtonNeg).setVisibility(View.GONE);

        this.setView(dialog_design);
    }

    /**
     * Same setup as the one-argument constructor, with the theme resource passed on to the
     * builder.
     */
    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        dialog_design = LayoutInflater.from(context).inflate(R.layout.dialog_design, null);
        mListView = dialog_design.findViewById(R.id.mListView);
        mViews = dialog_design.findViewById(R.id.mViews);

        this.findViewById(R.id.mTitle).setVisibility(View.GONE);
        this.findViewById(R.id.mTitleNormal).setVisibility(View.GONE);
        this.findViewById(R.id.mMessage).setVisibility(View.GONE);
        this.findViewById(R.id.mButtons).setVisibility(View.GONE);
        this.findViewById(R.id.mButtonPos).setVisibility(View.GONE);
        this.findViewById(R.id.mButtonNeg).setVisibility(View.GONE);

        this.setView(dialog_design);
    }

    /**
     * A ListView holds one item click listener, so this and setAdapter with a listener replace
     * each other and whichever runs last wins; this call does not make the list visible.
     */
    public CustomDialog addOnItemClickListener(final OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(dialog, mListView.getAdapter(), position);
                // Dismissal does not depend on a listener: with a null one, a click still closes
                // the dialog.
                if (dialog != null && dismissable)
                    dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Views are appended to mViews in call order.
     */
    public CustomDialog addView(View mView) {
        mViews.addView(mView);
        return this;
    }

    @Override
    public AlertDialog create() {
        // Captures the dialog so the click handlers can pass it on and dismiss it.
        dialog = super.create();
        return dialog;
    }

    /**
     * Returns null for an id that dialog_design does not contain, which the setters below would
     * hit as a NullPointerException on their chained call.
     */
    public View findViewById(int id) {
        return dialog_design.findViewById(id);
    }

    @Override
    public CustomDialog setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        // The list's area starts hidden in the layout; a dialog with an adapter shows it.
        ((View) mListView.getParent()).setVisibility(View.VISIBLE);
        mListView.setAdapter(adapter);
        // The builder's own setAdapter is not called, so the list exists only in the custom
        // layout; with a null listener any handler from addOnItemClickListener stays in place.
        if (listener != null)
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is passed as the which argument, as the standard builder
                    // does for list items.
                    listener.onClick(dialog, position);
                    if (dialog != null && dismissable)
                        dialog.dismiss();
                }
            });
        return this;
    }

    public CustomDialog setDismissableOnButtonClick(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    public CustomDialog setListViewDividerHeigth(int height) {
        mListView.setDividerHeight(height);
        return this;
    }

    public CustomDialog setListViewPadding(int left, int top, int right, int bottom) {
        mListView.setPadding(left, top, right, bottom);
        return this;
    }

    public CustomDialog setListViewSelector(int selector) {
        mListView.setSelector(selector);
        return this;
    }

    @Override
    public CustomDialog setMessage(@StringRes int message) {
        // The builder's own message is never set; only the layout's message view shows the text.
        this.findViewById(R.id.mMessage).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mMessage)).setText(message);
        return this;
    }

    @Override
    public CustomDialog setMessage(CharSequence message) {
        this.findViewById(R.id.mMessage).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mMessage)).setText(message);
        return this;
    }

    @Override
    public CustomDialog setNegativeButton(@StringRes int nNR, final DialogInterface.OnClickListener listener) {
        // Both button setters show the shared mButtons row, so either button alone makes the row
        // appear.
        this.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        this.findViewById(R.id.mButtonNeg).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mButtonNeg)).setText(nNR);
        this.findViewById(R.id.mButtonNeg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BUTTON_NEGATIVE is passed as which, matching the standard builder, so one
                // listener can tell the buttons apart.
                if (listener != null)
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                if (dialog != null && dismissable)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public CustomDialog setNegativeButton(CharSequence nNR, final DialogInterface.OnClickListener listener) {
        this.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        this.findViewById(R.id.mButtonNeg).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mButtonNeg)).setText(nNR);
        this.findViewById(R.id.mButtonNeg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                if (dialog != null && dismissable)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public CustomDialog setPositiveButton(@StringRes int nPO, final DialogInterface.OnClickListener listener) {
        this.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        this.findViewById(R.id.mButtonPos).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mButtonPos)).setText(nPO);
        this.findViewById(R.id.mButtonPos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports BUTTON_POSITIVE, then dismisses under the same rule as the negative
                // button.
                if (listener != null)
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                if (dialog != null && dismissable)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public CustomDialog setPositiveButton(CharSequence nPO, final DialogInterface.OnClickListener listener) {
        this.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        this.findViewById(R.id.mButtonPos).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mButtonPos)).setText(nPO);
        this.findViewById(R.id.mButtonPos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                if (dialog != null && dismissable)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public CustomDialog setTitle(@StringRes int nNR) {
        // setTitle fills mTitleNormal, while setTitleListView fills the separate mTitle view, so
        // both can show at once.
        this.findViewById(R.id.mTitleNormal).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mTitleNormal)).setText(nNR);
        return this;
    }

    @Override
    public CustomDialog setTitle(CharSequence nNR) {
        this.findViewById(R.id.mTitleNormal).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mTitleNormal)).setText(nNR);
        return this;
    }

    public CustomDialog setTitleListView(@StringRes int title) {
        this.findViewById(R.id.mTitle).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mTitle)).setText(title);
        return this;
    }

    public CustomDialog setTitleListView(CharSequence title) {
        this.findViewById(R.id.mTitle).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.mTitle)).setText(title);
        return this;
    }

    @Override
    public AlertDialog show() {
        // Stores the dialog as create() does, so handlers receive the one on screen.
        dialog = super.show();
        return dialog;
    }

    /**
     * Callback for list row clicks, receiving the built dialog, the list's adapter for looking up
     * the row, and the row's position.
     */
    public interface OnItemClickListener {
        void onItemClicked(AlertDialog dialog, ListAdapter adapter, int position);
    }
}
