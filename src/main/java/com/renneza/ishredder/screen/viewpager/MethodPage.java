/*
 * Lets the user pick an erase method: a header row shows the recommended method, and a
 * RecyclerView lists every method in EraseMethods.all through MethodsAdapter. A click on the
 * header radio button, or on Select in the info dialog, reports the method to the
 * OnMethodsAdapterListener. unselectAll marks a method: it checks the header button when the
 * method's name matches the recommended one, and it passes the method on to the list adapter.
 * After the view is created, a posted call marks the default method from Settings.
 * createRecommendedMethod writes to views, so it needs onCreateView to have run.
 */
package com.renneza.ishredder.screen.viewpager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Settings;
import com.renneza.ishredder.screen.adapter.MethodsAdapter;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRandom;
import com.renneza.ishredder.utility.CustomDialog;

public class MethodPage extends Fragment {
    private Context context;

    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;

    private TextView groupTitle;
    private TextView groupText;
    private TextView groupVersion;
    private ImageView groupIcon;
    private AppCompatRadioButton checkBox;
    private RadioGroup radioGroup;

    private MethodsAdapter mMethodsAdapter;
    private MethodsAdapter.OnMethodsAdapterListener onMethodsAdapterListener;

    /**
     * Starts as a ShredRandom until createRecommendedMethod replaces it; unselectAll compares
     * names against it.
     */
    private EraseMethods.EraseMethod recommended = new ShredRandom();

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setFocusable(false);

        mRecyclerView.setAdapter(mMethodsAdapter);

        // Posting defers marking the default method until after onCreateView has returned and the
        // header views are assigned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                unselectAll(getDefault());
            }
        });
    }

    /**
     * A leading minus on a state attribute matches views where that state is not set, so the first
     * entry covers unchecked and the second covers checked. The only caller passes colorAccent for
     * both, so the tint does not change when the button is checked.
     */
    private static void setAppCompatCheckBoxColors(AppCompatRadioButton checkBox, int uncheckedColor, int checkedColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}   // checked
        };
        int[] colors = new int[]{
                uncheckedColor,
                checkedColor
        };
        ColorStateList myList = new ColorStateList(states, colors);
        checkBox.setSupportButtonTintList(myList);
    }

    /**
     * Replaces the recommended method and fills the header with its name, cycle count and version.
     * The click handlers capture this method, so a later call rebinds them.
     */
    public void createRecommendedMethod(EraseMethods.EraseMethod method) {
        recommended = method;
        groupTitle.setText(method.mName);
        groupText.setText(String.valueOf(method.mCycles));
        groupVersion.setText(method.mVersion.toString());
        groupTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        groupText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        // MIL, ENT and PRO each get their own version color; any other version falls back to the
        // secondary text color.
        if (method.mVersion == EraseMethods.Version.MIL)
            groupVersion.setTextColor(ContextCompat.getColor(context, R.color.mil));
        else if (method.mVersion == EraseMethods.Version.ENT)
            groupVersion.setTextColor(ContextCompat.getColor(context, R.color.ent));
        else if (method.mVersion == EraseMethods.Version.PRO)
            groupVersion.setTextColor(ContextCompat.getColor(context, R.color.pro));
        else
            groupVersion.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));

        groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's Select button fires the same callback as a direct click on the
                // header button.
                new CustomDialog(context).setTitle(method.mName).setMessage(method.mDescription)
                        .setPositiveButton(R.string.select, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onMethodsAdapterListener != null)
                                    onMethodsAdapterListener.onMethodChecked(method);
                            }
                        }).setNegativeButton(R.string.back, null).show();
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMethodsAdapterListener != null)
                    onMethodsAdapterListener.onMethodChecked(method);
            }
        });
    }

    public EraseMethods.EraseMethod getDefault() {
        return Settings.getDefaultMethod(context);
    }

    /*
     * Overridden methods from Fragment
     */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // onAttach must have run, since the adapter is built with the stored context.
        mMethodsAdapter = new MethodsAdapter(context, EraseMethods.all);
        // A listener set before onCreate is passed on here; a later one is passed on by
        // setOnMethodsAdapterListener.
        mMethodsAdapter.setOnMethodsAdapterListener(onMethodsAdapterListener);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_content_method, container, false);

        mRecyclerView = v.findViewById(R.id.mRecyclerView);
        mNestedScrollView = v.findViewById(R.id.mNestedScrollView);

        checkBox = v.findViewById(R.id.groupCheckBox);
        groupTitle = v.findViewById(R.id.groupTitle);
        groupText = v.findViewById(R.id.groupText);
        groupVersion = v.findViewById(R.id.groupVersion);
        groupIcon = v.findViewById(R.id.groupIcon);

        radioGroup = v.findViewById(R.id.radiogroup);

        initRecyclerView();
        setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(context, R.color.colorAccent), ContextCompat.getColor(context, R.color.colorAccent));

        return v;
    }

    /*
     * Other methods
     */

    public void setOnMethodsAdapterListener(MethodsAdapter.OnMethodsAdapterListener onMethodsAdapterListener) {
        this.onMethodsAdapterListener = onMethodsAdapterListener;
        if (mMethodsAdapter != null)
            mMethodsAdapter.setOnMethodsAdapterListener(onMethodsAdapterListener);
    }

    /**
     * A null method is ignored. The match with the recommended method compares names from
     * mValue.getName rather than object identity, so another instance with the same name also
     * counts. In the matching case, clearing the group and checking the header button are posted
     * together, so they run in that order on a later UI pass. Otherwise only
     * radioGroup.clearCheck() runs. In both cases the list adapter is told.
     */
    public void unselectAll(EraseMethods.EraseMethod checkedMethod) {
        if (checkedMethod == null)
            return;

        if (checkedMethod.mValue.getName(context).equals(recommended.mValue.getName(context)))
            checkBox.post(new Runnable() {
                @Override
                public void run() {
                    radioGroup.clearCheck();
                    checkBox.setChecked(true);
                }
            });
        else
            radioGroup.clearCheck();

        mMethodsAdapter.unselectAll(checkedMethod);
    }
}
