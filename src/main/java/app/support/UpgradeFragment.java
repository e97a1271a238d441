/*
 * Shows an upgrade card whose title, description and colors depend on tier: military and
 * government get their own styling, and any other value, null included, gets the professional one.
 * tier must be set before the view is created, since only onCreateView reads it.
 */
package app.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.projectstar.ishredder.android.standard.R;

import app.license.LicenseTier;

public class UpgradeFragment extends Fragment {

    public LicenseTier tier;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root of fragment_upgrade are not
        // applied.
        View v = layoutInflater.inflate(R.layout.fragment_upgrade, null);

        TextView title = v.findViewById(R.id.title);
        TextView message = v.findViewById(R.id.message);
        CardView cardView = v.findViewById(R.id.cardView);

        if (tier == LicenseTier.MIL) {
            title.setText("Military");
            // requireContext does not throw here, because onCreateView runs while the fragment is
            // attached.
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            message.setText(R.string.upgrade_mil_desc);
            message.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.accentYellow));
        } else if (tier == LicenseTier.GOV) {
            title.setText("Government");
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.accentBlack));
            message.setText(R.string.upgrade_gov_desc);
            message.setTextColor(ContextCompat.getColor(requireContext(), R.color.accentBlack));
            cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.accentWhite));
        } else {
            title.setText("Professional");
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            message.setText(R.string.upgrade_pro_desc);
            message.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.accentGreen));
        }

        return v;
    }
}
