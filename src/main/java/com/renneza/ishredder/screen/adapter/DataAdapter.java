/*
 * Shows a vertical list of cards, each holding a nested list driven by one DataSingleAdapter from
 * the array given at construction. Each card's inner RecyclerView is set up once in its holder and
 * gets its adapter swapped on every bind. The card's margins are recomputed per position, so only
 * the last card carries extra bottom space.
 */
package com.renneza.ishredder.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.Utility;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.GroupHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * One inner adapter per card: the array's length is the item count, and getData hands back
     * this same array.
     */
    private DataSingleAdapter[] mDataSingleAdapter;

    public DataAdapter(Context context, DataSingleAdapter[] mDataSingleAdapter) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDataSingleAdapter = mDataSingleAdapter;
    }

    public DataSingleAdapter[] getData() {
        return mDataSingleAdapter;
    }

    @Override
    public int getItemCount() {
        return mDataSingleAdapter.length;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int pos) {
        // Holders are recycled, so the inner adapter and both margin cases must be set on every
        // bind; otherwise a reused card could keep another group's rows or the last card's bottom
        // gap.
        DataSingleAdapter mDataSingleAdapter = this.mDataSingleAdapter[pos];
        holder.mRecyclerView.setAdapter(mDataSingleAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The last card gets 10dp sides and a 73dp bottom margin, and every other card gets 10dp
        // sides with no bottom margin. With three groups, only position 2 gets the bottom gap.
        if (pos == getItemCount() - 1)
            params.setMargins(Utility.dpToInt(context, 10), 0, Utility.dpToInt(context, 10), Utility.dpToInt(context, 73));
        else
            params.setMargins(Utility.dpToInt(context, 10), 0, Utility.dpToInt(context, 10), 0);
        holder.mCardView.setLayoutParams(params);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(mInflater.inflate(R.layout.adapter_search_cardview, parent, false));
    }

    /**
     * Non-static so it can use the adapter's context for the inner layout manager.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private RecyclerView mRecyclerView;

        private GroupHolder(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.mCardView);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is off so scroll gestures are handled by the outer list rather than
            // the inner one; the inner list also has no item animator and takes no focus.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setFocusable(false);
        }
    }
}
