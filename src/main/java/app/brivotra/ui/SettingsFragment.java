/*
 * Inflates the account settings layout and wires its five buttons to SettingsClickListener, each
 * with the mode that picks its action. The actions are the profile page, the support FAQ, account
 * deletion, and policy views 0 and 1. Each listener keeps a reference to this fragment and
 * resolves the context only when clicked.
 */
package app.brivotra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.projectstar.ishredder.android.standard.R;

public class SettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout parameters are applied to the root
        // view.
        View inflate = layoutInflater.inflate(R.layout.myps_fragment_settings, null);
        inflate.findViewById(R.id.changeData).setOnClickListener(new SettingsClickListener(this, 0));
        inflate.findViewById(R.id.mSupport).setOnClickListener(new SettingsClickListener(this, 1));
        inflate.findViewById(R.id.mDeleteAcc).setOnClickListener(new SettingsClickListener(this, 2));
        inflate.findViewById(R.id.policy).setOnClickListener(new SettingsClickListener(this, 3));
        inflate.findViewById(R.id.statement).setOnClickListener(new SettingsClickListener(this, 4));
        return inflate;
    }
}
