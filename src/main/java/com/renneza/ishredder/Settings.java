/*
 * Runs the settings screen: it shows how full external storage is, lists the settings rows in a
 * RecyclerView, and wires up the support, rate and more-apps buttons. Its static helpers read the
 * stored preferences from TinyDB, so other code can read them without opening this screen. Each
 * row's tap or switch goes to onClicked or onChecked, which call a toggle method. That method
 * writes the inherited tinyDB store and then redraws the row through SettingsAdapter.updateItem.
 * Password changes run through the Authentication activity with request code 12, and
 * onActivityResult finishes the update through mCurrentRow.
 */
package com.renneza.ishredder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;
import com.renneza.ishredder.utility.Utility;
import com.renneza.ishredder.utility.adapter.LanguageListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Settings extends InAppSettings {

    /**
     * Holds the passcode. Any stored non-null string counts as protection being on, both here and
     * in initRecyclerView and togglePassword.
     */
    public static final String SAVE_KEY_PASSPROTECION = "build";
    public static final String FIRSTLAUNCH_SAVE_KEY = "firstLaunch";
    public static final String SAVE_KEY_SKIPSEARCH = "skip_search";
    public static final String SAVE_KEY_REPORTHISTORY = "report_history";
    public static final String SAVE_KEY_LANGUAGE = "language";
    public static final String SAVE_KEY_VIEW_GRID = "view_grid";
    /**
     * Holds a serialized EraseMethod that getDefaultMethod reads back. toggleDefaultMethod writes
     * null here to clear the choice.
     */
    public static final String SAVE_KEY_STANDARDMETHOD = "ishredder_default_method";
    public static final String SAVE_KEY_COMPUTERBILD_AKTION = "cb_aktion";
    /**
     * Written by the promo-key dialog when a code is valid. getSystemInfo reads it as the product
     * name and falls back to the app_name string when it is unset.
     */
    public static final String CURRENT_APP_NAME = "ishredder_current_appname";
    public static final String CURRENT_APP_VERSION = "ishredder_current_appversion";
    public static final String SAVEKEY_SORT = "ishredder_sort";
    public static final String SAVEKEY_LIMIT_OBJECT = "limit_object";
    public static final String dev_id = "DEVELOPER_ID_PLACEHOLDER";
    // 50 MB
    public static final long NON_PREMIUM_BYTES = 52428800L;
    /**
     * The value stored under the cb_aktion key when a promo code is accepted.
     */
    private static final boolean ComputerBild = true;
    private RecyclerView mRecyclerView;
    private SettingsAdapter mSettingsAdapter;
    private MethodListAdapter mMethodListAdapter;
    /**
     * The row waiting for the Authentication result. togglePassword sets it before
     * startActivityForResult, and onActivityResult clears it after refreshing the row.
     */
    private Row mCurrentRow;
    private DrawerLayout mDrawer;
    /**
     * Set by the first back press and cleared 2000 ms later, so a second press only leaves the
     * screen inside that window.
     */
    private boolean doubleBackToExitPressedOnce = false;

    public static final String SAVE_KEY_ENERGIE_MODE = "energie_mode";
    public static final String SAVE_KEY_FINISH_SOUND = "finish_sound";

    /**
     * Whether the screen is dimmed while shredding; off unless set.
     */
    public static boolean getEnergieMode(Context context) {
        return new TinyDB(context).getBoolean(SAVE_KEY_ENERGIE_MODE, false);
    }

    /**
     * Whether a sound is played when shredding ends; on unless set.
     */
    public static boolean getFinishSound(Context context) {
        return new TinyDB(context).getBoolean(SAVE_KEY_FINISH_SOUND, true);
    }

    /**
     * Returns null both when nothing is stored and when reading or casting the stored object
     * throws. Callers treat null as meaning no default method.
     */
    public static EraseMethods.EraseMethod getDefaultMethod(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        try {
            return (EraseMethods.EraseMethod) tinyDB.getObject(SAVE_KEY_STANDARDMETHOD, EraseMethods.EraseMethod.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Avoids repeating the maker. With manufacturer "Acme" and model "Acme X1", the model already
     * starts with the maker, so only the capitalized model is returned. With model "X1", the
     * result is "Acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return Utility.capitalize(model);
        } else {
            return Utility.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Builds the semicolon-ended lines that the support mail appends below its separator. If the
     * package lookup throws NameNotFoundException, the App version line is left out and the other
     * three lines stay.
     */
    public static String getSystemInfo(Context context) {
        String INFO;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            INFO = "Device: " + getDeviceName() + ";\n" +
                    "Android version: " + Build.VERSION.RELEASE + ";\n" +
                    "Product: " + (new TinyDB(context)).getString(CURRENT_APP_NAME, context.getString(R.string.app_name)) + ";\n" +
                    "App version: " + info.versionName + " (" + info.versionCode + ");";
        } catch (PackageManager.NameNotFoundException e) {
            INFO = "Device: " + getDeviceName() + ";\n" +
                    "Android version: " + Build.VERSION.RELEASE + ";\n" +
                    "Product: " + (new TinyDB(context)).getString(CURRENT_APP_NAME, context.getString(R.string.app_name)) + ";";
        }
        return INFO;
    }

    public static boolean isPassCodeSet(Context context) {
        // Only checks that a value exists, so a blank string still counts as set here. askPassword
        // is what removes blank values.
        return new TinyDB(context).getString(SAVE_KEY_PASSPROTECION, null) != null;
    }

    /**
     * An AUTH_KEY extra of 0 or more skips the check, and a missing extra reads as -1. A stored
     * passcode that is only whitespace is deleted, so it no longer counts as set. A real passcode
     * sends the user to Authentication with AUTH_KEY 2 and finishes this activity, which drops it
     * from the back stack.
     */
    private void askPassword() {
        if (getIntent().getIntExtra("AUTH_KEY", -1) < 0) {
            if (Settings.this.tinyDB.getString(Settings.SAVE_KEY_PASSPROTECION, null) != null) {
                if (Settings.this.tinyDB.getString(Settings.SAVE_KEY_PASSPROTECION, null).trim().isEmpty()) {
                    tinyDB.removeKey(Settings.SAVE_KEY_PASSPROTECION);
                } else {
                    Intent i = new Intent(this, Authentication.class);
                    i.putExtra("AUTH_KEY", 2);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * askPassword runs first. finish() does not end this method, so the views below are still set
     * up even when the user is being sent to Authentication.
     */
    private void initOnCreate() {

        askPassword();

        mDrawer = findViewById(R.id.mDrawer);
        // mEdition is not declared in this class, so it comes from a superclass.
        mEdition = findViewById(R.id.mEdition);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        String mediaPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        long total = Storage.getTotalSize(mediaPath);
        long available = Storage.getAvailableSize(mediaPath);
        // Used is what is not free. With total 64 GB and 16 GB available, used is 48 GB, and the
        // bar below shows (48 / 64) × 100 = 75, cut to an int.
        long used = total - available;

        ((TextView) findViewById(R.id.mTotal)).setText(String.format(Locale.getDefault(), getString(R.string.in_total), Storage.humanReadableByteCount(total)));
        ((TextView) findViewById(R.id.mUsed)).setText(String.format(Locale.getDefault(), getString(R.string.used), Storage.humanReadableByteCount(used)));
        ((TextView) findViewById(R.id.mAvailable)).setText(String.format(Locale.getDefault(), getString(R.string.available), Storage.humanReadableByteCount(available)));

        ((ProgressBar) findViewById(R.id.mProgress)).setMax(100);
        ((ProgressBar) findViewById(R.id.mProgress)).setProgress((int) (((double) used / total) * 100));

        // initRecyclerView needs mRecyclerView, which was looked up above.
        initToolbar();
        initRecyclerView();

        // ACTION_SENDTO with a mailto URI offers only apps that handle mail. The body starts with
        // empty lines for the user's text, then a separator and the system info. If no app can
        // take it, a toast appears.
        findViewById(R.id.mSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@app-support.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_hint));
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n=====\n" + getSystemInfo(Settings.this));
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.contact_support) + "..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(Settings.this, getString(R.string.no_mail_clients_installed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tries the store app's market scheme first and, if no app handles it, opens the store's
        // web page instead.
        findViewById(R.id.mRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // Same fallback as rate, but for the developer page built from dev_id.
        findViewById(R.id.mMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + dev_id)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + dev_id)));
                }
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        setToolbar();
    }

    public void closeDrawer() {
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Builds the rows from the stored values: the StdMethod switch is on with the method's name
     * when one is stored, and the Password switch is on when a passcode exists.
     */
    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, notifyItemChanged redraws a row at once instead of
        // cross-fading it.
        mRecyclerView.setItemAnimator(null);

        boolean selectedMethod = false;
        String currentMethodNameId = "";

        // getDefaultMethod reads and deserializes the stored value again on each call. The second
        // call supplies the subtitle.
        if (getDefaultMethod(this) != null) {
            selectedMethod = true;
            currentMethodNameId = getDefaultMethod(this).mValue.getName(this);
        }

        // The Language subtitle is the stored language code shown in its own language, with
        // English as the default. For example, "de" is shown as "Deutsch".
        Row[] rows = new Row[]{
                new Row(Type.StdMethod, R.drawable.ic_vector_default_method, R.string.default_method, currentMethodNameId, true, selectedMethod),
                new Row(Type.Password, R.drawable.ic_vector_lock, R.string.passwrd_protection, true, tinyDB.getString(SAVE_KEY_PASSPROTECION, null) != null),
                new Row(Type.Search, R.drawable.ic_vector_skip_scanning, R.string.skip_scanning, true, tinyDB.getBoolean(SAVE_KEY_SKIPSEARCH, false)),
                new Row(Type.History, R.drawable.ic_vector_report, R.string.report_history, true, tinyDB.getBoolean(SAVE_KEY_REPORTHISTORY, true)),
                new Row(Type.Language, R.drawable.ic_vector_language, R.string.language, new Locale(tinyDB.getString(SAVE_KEY_LANGUAGE, Locale.ENGLISH.getLanguage())).getDisplayName(new Locale(tinyDB.getString(SAVE_KEY_LANGUAGE, Locale.ENGLISH.getLanguage()))))
        };

        ArrayList<Row> rowItems = new ArrayList<>(Arrays.asList(rows));

        if (!hasMil(this)) {
            // Inserting at size() - 1 keeps Language last. With the five rows above, InApp goes in
            // at index 4, ahead of Language.
            rowItems.add(rowItems.size() - 1, new Row(Type.InApp, R.drawable.ic_vector_in_app, R.string.title_inapp));
        }

        mSettingsAdapter = new SettingsAdapter(this, rowItems);
        mRecyclerView.setAdapter(mSettingsAdapter);
    }

    public boolean isDrawerOpen() {
        return mDrawer.isDrawerOpen(Gravity.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code togglePassword uses. Re-reading the passcode makes the switch
        // match what Authentication stored or removed. Any other result, such as a cancel, leaves
        // the row as it was.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (mCurrentRow != null) {
                mCurrentRow.setCheck(tinyDB.getString(SAVE_KEY_PASSPROTECION, null) != null);
                mSettingsAdapter.updateItem(mCurrentRow);
                System.out.println("CALLLEEDDD");
                mCurrentRow = null;
            }
        }
    }

    /**
     * An open drawer takes the back press first. Otherwise the first press only shows a hint, and
     * a second press within 2000 ms leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            doubleBackToExitPressedOnce = true;

            Toast.makeText(this, getString(R.string.press_back_twice), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes an open drawer, and the event is then still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            if (isDrawerOpen()) {
                closeDrawer();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks a promo code against a web service. Check does nothing while the field is empty or
     * disabled, and the field stays disabled while a request is running.
     * setDismissableOnButtonClick(false) keeps the dialog open after Check, so progress and errors
     * can show inside it.
     */
    private void openPromoteKeyDialog() {
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.edittext_key, null);
        EditText editText = view.findViewById(R.id.mEditText);
        ProgressBar progressBar = view.findViewById(R.id.mProgressBar);

        new CustomDialog(this).setTitleListView(R.string.enter_code).addView(view).setPositiveButton(R.string.check, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!editText.getText().toString().isEmpty() && editText.isEnabled()) {
                    progressBar.setVisibility(View.VISIBLE);
                    editText.setEnabled(false);

                    // Builds a new Volley queue on each check. The trimmed code is appended to the
                    // request URL.
                    RequestQueue queue = Volley.newRequestQueue(Settings.this);
                    String url = "https://code-check.example/" + editText.getText().toString().trim();

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Only the exact text "VALID" unlocks. The PRO version and the
                                    // new app name are stored, and the thank-you dialog says the
                                    // changes apply later.
                                    if (response.equals("VALID")) {
                                        tinyDB.putBoolean(SAVE_KEY_COMPUTERBILD_AKTION, ComputerBild);
                                        tinyDB.putObject(CURRENT_APP_VERSION, EraseMethods.Version.PRO);
                                        tinyDB.putString(CURRENT_APP_NAME, "iShredder Professional");

                                        dialog.dismiss();

                                        new CustomDialog(Settings.this).setTitle(R.string.thankyou).setMessage(R.string.applychanges)
                                                .setPositiveButton(R.string.close, null).show();
                                    } else {
                                        // Any other answer puts the dialog back into editing with
                                        // the text in red, so the code can be fixed and checked
                                        // again.
                                        progressBar.setVisibility(View.GONE);
                                        editText.setEnabled(true);
                                        editText.setTextColor(ContextCompat.getColor(Settings.this, R.color.red));

                                        Toast.makeText(Settings.this, getString(R.string.invalid), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error re-enables editing without changing the
                            // text color.
                            Toast.makeText(Settings.this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            editText.setEnabled(true);
                        }
                    });

                    queue.add(stringRequest);
                }
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Because button clicks do not dismiss the dialog, Cancel has to dismiss it
                // itself.
                dialog.dismiss();
            }
        }).setDismissableOnButtonClick(false).show();
    }

    /**
     * Shows a back-arrow up button. onOptionsItemSelected uses that home press to close the
     * drawer.
     */
    private void setToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            setTitle(R.string.settings);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.mipmap.ic_arrow_back_white);
        }
    }

    /**
     * Runs when the screen comes back from other activities, such as InApp. It only syncs the
     * StdMethod switch with whether a default method is stored, and leaves the subtitle alone.
     */
    @Override
    protected void onResume() {
        super.onResume();

        for (final Row rows : mSettingsAdapter.mRows) {
            switch (rows.getType()) {
                case StdMethod:
                    boolean enabled = false;
                    try {
                        enabled = getDefaultMethod(this) != null;
                    } catch (NullPointerException ignored) {
                    }
                    rows.setCheck(enabled);
                    mSettingsAdapter.updateItem(rows);
                    break;
            }
        }
    }

    public void openDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    public enum Type {
        SMS, StdMethod, Password, Search, History, Key, InApp, Language
    }

    /**
     * Holds one list entry: icon and title are resource ids. An empty subtitle hides the subtitle
     * view, and needsSwitch decides whether the switch is shown.
     */
    private static class Row {
        private final Type type;
        private String subtitle = "";
        private int icon, title;
        private boolean needsSwitch = false;
        private boolean check = false;

        private Row(Type type, int icon, int title) {
            this.type = type;
            this.icon = icon;
            this.title = title;
        }

        private Row(Type type, int icon, int title, String subtitle) {
            this.type = type;
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
        }

        private Row(Type type, int icon, int title, String subtitle, boolean needsSwitch, boolean check) {
            this.type = type;
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
            this.check = check;
            this.needsSwitch = needsSwitch;
        }

        private Row(Type type, int icon, int title, boolean needsSwitch, boolean check) {
            this.type = type;
            this.icon = icon;
            this.title = title;
            this.check = check;
            this.needsSwitch = needsSwitch;
        }

        private int getIcon() {
            return icon;
        }

        private int getTitle() {
            return title;
        }

        private boolean needsSwitch() {
            return needsSwitch;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public Type getType() {
            return type;
        }

        public boolean isChecked() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Binds Row objects to adapter_settings views and sends switch and row taps to the activity's
     * onChecked and onClicked.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.RowHolder> {

        private LayoutInflater mInflater;
        private ArrayList<Row> mRows;

        private Context context;

        private SettingsAdapter(Context context, ArrayList<Row> mRows) {
            this.mRows = mRows;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Consumes only ACTION_MOVE, so dragging the thumb cannot flip the switch. Down and up
         * events still pass through, so a tap still raises the click listener below.
         */
        private void disableSwitch(SwitchCompat mSwitch) {
            mSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getActionMasked() == MotionEvent.ACTION_MOVE;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            holder.mIcon.setImageDrawable(context.getResources().getDrawable(mRows.get(position).getIcon()));
            holder.mTitle.setText(context.getString(mRows.get(position).getTitle()));
            holder.mSwitch.setVisibility(mRows.get(position).needsSwitch() ? View.VISIBLE : View.GONE);
            // The subtitle's enabled state follows needsSwitch, which lets the layout style it
            // differently on switch rows.
            holder.mSubtitle.setEnabled(mRows.get(position).needsSwitch());

            holder.mSwitch.setChecked(mRows.get(position).isChecked());
            disableSwitch(holder.mSwitch);

            if (mRows.get(position).getSubtitle().isEmpty()) {
                holder.mSubtitle.setVisibility(View.GONE);
            } else {
                holder.mSubtitle.setVisibility(View.VISIBLE);
                holder.mSubtitle.setText(Utility.capitalize(mRows.get(position).getSubtitle()));
            }

            // The position is read at click time with getAdapterPosition instead of using the
            // bound position, so the handler acts on the row that is there now.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mRows.get(holder.getAdapterPosition()).getType()) {
                        // rows handled by a dialog or activity undo the switch's own toggle first
                        case SMS:
                        case StdMethod:
                        case Password:
                            // The switch has already flipped itself before onClick runs. Flipping
                            // it back keeps the old state on screen until the handler sets
                            // row.check and calls updateItem.
                            holder.mSwitch.setChecked(!holder.mSwitch.isChecked());
                            onClicked(mRows.get(holder.getAdapterPosition()));
                            onChecked(mRows.get(holder.getAdapterPosition()));
                            break;
                        default:
                            // For Search and History the switch's own flip stands, and onChecked
                            // stores the inverted value.
                            onChecked(mRows.get(holder.getAdapterPosition()));
                            break;
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mRows.get(holder.getAdapterPosition()).getType()) {
                        // Tapping the Search row counts as tapping its switch, so the value flips
                        // and is stored. Other rows, History among them, go to onClicked, so
                        // tapping the History row opens the report list rather than flipping its
                        // switch.
                        case Search:
                            holder.mSwitch.performClick();
                            break;
                        default:
                            onClicked(mRows.get(holder.getAdapterPosition()));
                            break;
                    }
                }
            });
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(mInflater.inflate(R.layout.adapter_settings, parent, false));
        }

        /**
         * Row does not override equals, so contains and indexOf match only the same instance held
         * in mRows.
         */
        public void updateItem(Row row) {
            if (mRows.contains(row)) {
                notifyItemChanged(mRows.indexOf(row));
            }
        }

        public class RowHolder extends RecyclerView.ViewHolder {

            private ImageView mIcon;
            private TextView mTitle, mSubtitle;
            private SwitchCompat mSwitch;

            private RowHolder(View itemView) {
                super(itemView);

                mIcon = itemView.findViewById(R.id.mIcon);
                mTitle = itemView.findViewById(R.id.mTitle);
                mSubtitle = itemView.findViewById(R.id.mSubtitle);
                mSwitch = itemView.findViewById(R.id.mSwitch);
            }
        }
    }

    /**
     * Handles the switch-only preferences. It runs after the switch has flipped.
     */
    private void onChecked(Row row) {
        switch (row.getType()) {
            case Search:
                toggleSkipSearch();
                break;
            case History:
                toggleReportHistory();
                break;
        }
    }

    /**
     * Handles row actions. StdMethod and Password are routed here from both the switch and the row
     * tap.
     */
    private void onClicked(final Row row) {
        switch (row.getType()) {
            case Key:
                openPromoteKeyDialog();
                break;
            case InApp:
                startActivity(new Intent(Settings.this, InApp.class));
                break;
            case StdMethod:
                toggleDefaultMethod(row);
                break;
            case Password:
                togglePassword(row);
                break;
            case History:
                startActivity(new Intent(Settings.this, ReportHistory.class));
                break;
            case Language:
                toggleLanguage();
                break;
        }
    }

    /**
     * Works as a toggle. When a default method is stored, it is cleared and the row is unchecked.
     * When none is stored, the thrown NullPointerException jumps into the catch block, which opens
     * the method chooser.
     */
    private void toggleDefaultMethod(final Row row) {
        try {
            // no default method yet: go on to the selection dialog
            if (Settings.getDefaultMethod(this) == null) {
                throw new NullPointerException("Force");
            }

            tinyDB.putObject(SAVE_KEY_STANDARDMETHOD, null);
            row.setSubtitle("");
            row.setCheck(false);
            mSettingsAdapter.updateItem(row);
        } catch (NullPointerException e) {
            // The chooser needs hasEnt. Without it, an upgrade dialog offers the InApp screen
            // instead.
            if (InAppSettings.hasEnt(this)) {
                mMethodListAdapter = new MethodListAdapter(this, EraseMethods.all);
                new CustomDialog(this).setTitleListView(R.string.choose_default_method).setListViewDividerHeigth(0)
                        .setAdapter(mMethodListAdapter, null).addOnItemClickListener(new CustomDialog.OnItemClickListener() {
                    @Override
                    public void onItemClicked(AlertDialog dialog, ListAdapter listAdapter, int position) {
                        // Picking a method that the current version does not include does nothing,
                        // and the dialog stays open because button clicks do not dismiss it.
                        if (InAppSettings.getCurrentVersion(Settings.this).contains(mMethodListAdapter.getItem(position).mVersion)) {
                            tinyDB.putObject(SAVE_KEY_STANDARDMETHOD, mMethodListAdapter.getItem(position));
                            row.setSubtitle(getString(mMethodListAdapter.getItem(position).mName));
                            row.setCheck(true);
                            mSettingsAdapter.updateItem(row);
                            dialog.dismiss();
                        }
                    }
                }).setDismissableOnButtonClick(false).show();
            } else {
                new CustomDialog(Settings.this).setTitle(R.string.upgrade).setMessage(getString(R.string.upgrade_std_method))
                        .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.this, InApp.class));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    }

    /**
     * Stores only the language code, such as "de" for Locale.GERMAN. It then restarts the
     * activity, so the rows, including the Language subtitle, are rebuilt from the stored value.
     */
    private void toggleLanguage() {
        final LanguageListAdapter mLanguageListAdapter = new LanguageListAdapter(this,
                new LanguageListAdapter.Item[]{
                        new LanguageListAdapter.Item(Locale.ENGLISH, R.mipmap.ic_usa),
                        new LanguageListAdapter.Item(Locale.GERMAN, R.mipmap.ic_germany),
                        new LanguageListAdapter.Item(Locale.FRENCH, R.mipmap.ic_france),
                        new LanguageListAdapter.Item(new Locale("es"), R.mipmap.ic_list_es),
                        new LanguageListAdapter.Item(Locale.ITALIAN, R.mipmap.ic_italy),
                        new LanguageListAdapter.Item(new Locale("ru"), R.mipmap.ic_russia),
                        new LanguageListAdapter.Item(new Locale("sr"), R.mipmap.ic_serbia)
                });

        new CustomDialog(this).setTitleListView(R.string.language).setAdapter(mLanguageListAdapter, null)
                .addOnItemClickListener(new CustomDialog.OnItemClickListener() {
                    @Override
                    public void onItemClicked(AlertDialog alertDialog, ListAdapter listAdapter, int i) {
                        tinyDB.putString(SAVE_KEY_LANGUAGE, mLanguageListAdapter.getItem(i).getLocale().getLanguage());
                        Utility.restartActivity(Settings.this);
                    }
                }).show();
    }

    /**
     * With no passcode, setup needs hasEnt and opens Authentication with AUTH_KEY 0. With a
     * passcode, AUTH_KEY 1 is used and no entitlement is checked. Both paths remember the row and
     * use request code 12, so onActivityResult can refresh it.
     */
    private void togglePassword(Row row) {
        Intent updatePasswordIntent = new Intent(Settings.this, Authentication.class);
        if (tinyDB.getString(SAVE_KEY_PASSPROTECION, null) == null) {
            if (InAppSettings.hasEnt(this)) {
                updatePasswordIntent.putExtra("AUTH_KEY", 0);
                mCurrentRow = row;
                startActivityForResult(updatePasswordIntent, 12);
            } else {
                new CustomDialog(Settings.this).setTitle(R.string.upgrade).setMessage(getString(R.string.upgrade_pass))
                        .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.this, InApp.class));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        } else {
            updatePasswordIntent.putExtra("AUTH_KEY", 1);
            mCurrentRow = row;
            startActivityForResult(updatePasswordIntent, 12);
        }
    }

    private void toggleReportHistory() {
        // Uses the same default of true as initRecyclerView, so the first toggle always inverts
        // the state the switch showed.
        tinyDB.putBoolean(SAVE_KEY_REPORTHISTORY, !tinyDB.getBoolean(SAVE_KEY_REPORTHISTORY, true));
    }

    private void toggleSkipSearch() {
        // Uses the same default of false as initRecyclerView, so a never-set value becomes true on
        // the first toggle.
        tinyDB.putBoolean(SAVE_KEY_SKIPSEARCH, !tinyDB.getBoolean(SAVE_KEY_SKIPSEARCH, false));
    }
}
