package app.brivotra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.projectstar.ishredder.android.standard.R;

import app.fileselector.ViewClickListener;

/**
 * The "connect apps" tab of MYPSMain: explains how other apps join the account and opens the help
 * page on it.
 */
public class ConnectAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myps_fragment_connect, container, false);
        view.findViewById(R.id.connectAppsHelp).setOnClickListener(new ViewClickListener(4, this));
        return view;
    }
}
