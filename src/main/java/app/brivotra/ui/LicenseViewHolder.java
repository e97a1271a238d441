/*
 * Holds the views of one license card, each looked up once by id when the holder is built, so
 * binding code can fill them without repeated searches. It keeps the text fields for the card's
 * values and, for several of them, the LinearLayout areas that contain them. It also keeps a
 * nested RecyclerView and a border view. The fields are final and set only in the constructor.
 */
package app.brivotra.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class LicenseViewHolder extends ItemCounter {
    public final TextView numberView;
    public final TextView infoView;
    public final LinearLayout infoAreaView;
    public final TextView versionView;
    public final LinearLayout versionAreaView;
    public final TextView daysLeftView;
    public final LinearLayout daysLeftAreaView;
    public final LinearLayout expireAreaView;
    public final TextView expirationView;
    public final TextView licenseView;
    public final LinearLayout licenseAreaView;
    public final TextView activationsView;
    /**
     * A list nested inside the card row, so an adapter set on it scrolls within this item.
     */
    public final RecyclerView recyclerView;
    public final View borderView;

    /**
     * findViewById returns null for an id the inflated layout lacks. Every field here therefore
     * depends on the adapter inflating a layout that contains all fourteen ids.
     */
    public LicenseViewHolder(View view) {
        super(view);
        this.numberView = (TextView) view.findViewById(R.id.number);
        this.infoView = (TextView) view.findViewById(R.id.info);
        this.infoAreaView = (LinearLayout) view.findViewById(R.id.infoArea);
        this.versionView = (TextView) view.findViewById(R.id.version);
        this.versionAreaView = (LinearLayout) view.findViewById(R.id.versionArea);
        this.daysLeftView = (TextView) view.findViewById(R.id.daysLeft);
        this.daysLeftAreaView = (LinearLayout) view.findViewById(R.id.daysLeftArea);
        this.expireAreaView = (LinearLayout) view.findViewById(R.id.expireArea);
        this.expirationView = (TextView) view.findViewById(R.id.expiration);
        this.licenseView = (TextView) view.findViewById(R.id.license);
        this.licenseAreaView = (LinearLayout) view.findViewById(R.id.licenseArea);
        this.activationsView = (TextView) view.findViewById(R.id.activations);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Kept as a plain View, so the layout may use any view type for the border.
        this.borderView = view.findViewById(R.id.border);
    }
}
