/*
 * Sets up each tab of a TabLayout linked through TabLayoutMediator, giving it the tab_custom
 * layout and the title that the adapter holds at the tab's position. The option chosen at
 * construction picks one of two ways to do this: a direct copy of the title, or a copy as plain
 * text that also tints a tab titled "GOV".
 */
package app.listeners2;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import app.support.TabFragmentAdapter;
import compat.ColorCompat;

import com.projectstar.ishredder.android.standard.R;

public final class CustomTabBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public final int option;
    public final TabFragmentAdapter adapter;

    public CustomTabBinder(TabFragmentAdapter adapter, int option) {
        this.option = option;
        this.adapter = adapter;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab holder, int position) {
        switch (this.option) {
            // Option 0 casts the title at this position to CharSequence and sets it as it is; an
            // exception from that lookup or cast is not caught here.
            case 0:
                // The tab gets a fresh title view before rebinding.
                holder.setCustomView(R.layout.tab_custom);
                View view = holder.getCustomView();
                if (view != null) {
                    TextView title = view.findViewById(R.id.custom_text);
                    if (title != null) {
                        title.setText((CharSequence) this.adapter.titles.get(position));
                        break;
                    }
                }
                break;
            default:
                String tabText;
                // Other options read the title as a String and fall back to an empty title when
                // the lookup, the cast or toString throws.
                try {
                    tabText = ((CharSequence) this.adapter.titles.get(position)).toString();
                } catch (Exception e) {
                    tabText = "";
                }
                holder.setCustomView(R.layout.tab_custom);
                View view2 = holder.getCustomView();
                if (view2 != null) {
                    TextView title2 = (TextView) view2.findViewById(R.id.custom_text);
                    if (title2 != null) {
                        title2.setText(tabText);
                        // Only a tab whose title is exactly "GOV" gets the customtab_color_gov
                        // colour list; other tabs keep the layout's colours, and a null colour
                        // list leaves the text colour unchanged.
                        if (tabText.equals("GOV")) {
                            ColorStateList colors = ColorCompat.getColorStateList(title2.getContext(), R.color.customtab_color_gov);
                            if (colors != null) {
                                title2.setTextColor(colors);
                            }
                        }
                    }
                }
                break;
        }
    }
}
