package app.listeners2;

import android.view.View;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class CopyrightViewHolder extends ItemCounter {
    public final TextView copyrightText;

    public CopyrightViewHolder(View view) {
        super(view);
        copyrightText = view.findViewById(R.id.mCopyright);
    }
}
