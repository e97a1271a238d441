/*
 * Lays out one card per ExpandableListViewAdapter, each holding an ExpandableListView bound to
 * that adapter. On bind it sets the card's bottom margin, resizes the list through Utility on
 * bind, expand and collapse, and forwards clicks on enabled, viewable children to an optional
 * OnChildClickListener. Cards at positions beyond the starting count fade in with a staggered
 * delay.
 */
package com.renneza.ishredder.SearchMethods.Adapters;

import android.content.Context;
import android.os.Build;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renneza.ishredder.R;
import com.renneza.ishredder.Utility;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ExpandableListViewAdapter> allAdapters;
    private OnChildClickListener onChildClickListener;

    /**
     * Constructor
     */
    public RecycleViewAdapter(Context context, ArrayList<ExpandableListViewAdapter> allAdapters) {
        this.context = context;
        this.allAdapters = allAdapters;
        // This runs after the -1 initializer below, so lastPosition starts at the last index. With
        // 4 adapters it is 3, and positions 0 to 3 are not animated.
        lastPosition = allAdapters.size() - 1;
    }

    private int lastPosition = -1;

    /**
     * set animation on adapter creation
     */
    private void setAnimation(View viewToAnimate, int position) {
        // Only a position past the highest one animated so far is animated, and it then becomes
        // lastPosition, so each position animates at most once.
        if (position > lastPosition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                viewToAnimate.setAlpha(0);
                // The start delay grows by 100 ms per position, so position 5 waits 500 ms before
                // fading from transparent to opaque.
                viewToAnimate.animate().alpha(1).translationY(0)
                        .setDuration(300)
                        .setStartDelay(position * 100);
            } else {
                // On older platforms a slide-in from the left is used in place of the fade.
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }

    /**
     * Hide last padding from cardviews
     * @param cardView The cardview
     * @param on true to remove the bottom margin
     */
    private void setLastPadding(final CardView cardView, boolean on) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!on) {
            // 58 dp is converted to pixels for this display, e.g. 116 px at a density of 2.
            params.setMargins(0, 0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, context.getResources().getDisplayMetrics())));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        cardView.setLayoutParams(params);
    }

    /**
     * Set stable Ids to adapter
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored, so stable ids are always requested.
        super.setHasStableIds(true);
    }

    /**
     * Adapter getItemsCount function
     */
    @Override
    public int getItemCount() {
        return allAdapters.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int postion) {
        final ExpandableListViewAdapter adapter = allAdapters.get(postion);
        holder.listView.setAdapter(adapter);

        // Only the last card keeps the 58 dp bottom margin; all others have none.
        if (postion == allAdapters.size() - 1)
            setLastPadding(holder.cardview, false);
        else
            setLastPadding(holder.cardview, true);

        // false is passed on bind and collapse and true on expand, so the list height follows the
        // group state.
        Utility.setListViewHeightBasedOnChildren(context, holder.listView, false);

        holder.listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                Utility.setListViewHeightBasedOnChildren(context, holder.listView, true);
            }
        });

        holder.listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Utility.setListViewHeightBasedOnChildren(context, holder.listView, false);
            }
        });

        holder.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The listener is reached only for enabled, viewable children that have items or
                // are SelectedFiles rows.
                if (adapter.getChild(childPosition).enabled && adapter.getChild(childPosition).viewable) {
                    if (adapter.getChild(childPosition).size() != 0 || adapter.getChild(childPosition).type == ChildData.Type.SelectedFiles) {
                        if (onChildClickListener != null) {
                            onChildClickListener.onClickListener(adapter.getChild(childPosition), adapter);
                        }
                    }
                }

                // Returning false leaves the click unconsumed, so the list still runs its default
                // handling.
                return false;
            }
        });

        setAnimation(holder.cardview, postion);
    }

    /**
     * Create view for recyclerview adapter
     * @return Return a viewholder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cardview, parent, false);
        return new ViewHolder(cardView);
    }

    /**
     * catches if view was detached from the screen
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any running card animation when the card leaves the window.
        holder.clearAnimation();
    }

    /**
     * Set child click listener to adapter
     * @param listener The listener
     */
    public void setChildClickListener(final OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /**
     * Keeps the card's list and card views so that binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableListView listView;
        CardView cardview;

        ViewHolder(CardView v) {
            super(v);
            listView = v.findViewById(R.id.expandableListView);
            cardview = v.findViewById(R.id.cardview);
        }

        void clearAnimation() {
            cardview.clearAnimation();
        }
    }

    /**
     * OnClick child listener
     */
    public interface OnChildClickListener {
        /**
         * Receives the clicked child and the adapter that holds it.
         */
        void onClickListener(ChildData childData, ExpandableListViewAdapter adapter);
    }
}
