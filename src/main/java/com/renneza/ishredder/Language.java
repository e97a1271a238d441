/*
 * Chooses and applies the app's UI language, stored under "language" in TinyDB. firstlaunch picks
 * a code at startup from the device language and the stored value, load switches the locale, and
 * select offers a dialog that changes it and restarts the activity.
 */
package com.renneza.ishredder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Locale;

public class Language {

    public static void firstlaunch(Context context) {
        TinyDB tinyDB = new TinyDB(context.getApplicationContext());
        String language = Locale.getDefault().getLanguage();

        // A supported device language is applied and stored while firstLaunch is true; otherwise
        // the stored code is used, falling back to "en". An unsupported device language yields
        // English, which is stored too. firstLaunch defaults to true and is not written here.
        if (Arrays.asList(context.getResources().getStringArray(R.array.supported_lang)).contains(language)) {
            if (tinyDB.getBoolean("firstLaunch", true)) {
                load(context, language);
                tinyDB.putString("language", language);
            } else {
                load(context, tinyDB.getString("language", "en"));
            }
        } else {
            load(context, "en");
            tinyDB.putString("language", "en");
        }
    }

    /**
     * Sets both the JVM default locale and the application resources' configuration, so strings
     * loaded after this call use lang; views already on screen keep their text until recreated.
     */
    public static void load(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = context.getApplicationContext().getResources().getConfiguration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * The Context must be able to show a Dialog, such as an Activity.
     */
    public static void select(final Context context) {
        final TinyDB tinyDB = new TinyDB(context.getApplicationContext());

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language);

        final LinearLayout english = dialog.findViewById(R.id.english);
        final LinearLayout deutsch = dialog.findViewById(R.id.deutsch);
        final LinearLayout russian = dialog.findViewById(R.id.russian);
        final LinearLayout italian = dialog.findViewById(R.id.italian);
        final LinearLayout serbia = dialog.findViewById(R.id.serbia);
        final ImageView current_edition = dialog.findViewById(R.id.current_edition);

        // The stored int is used as a drawable resource id, defaulting to R.mipmap.edition.
        current_edition.setImageResource(tinyDB.getInt("current_edition_image", R.mipmap.edition));

        // Each option applies and stores its code, then restarts the activity so its layout is
        // rebuilt with the new strings; the five handlers differ only in the code.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Language.load(context, "en");
                tinyDB.putString("language", "en");
                dialog.dismiss();
                MyApplication.restartActivity(context);
            }
        });

        deutsch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Language.load(context, "de");
                tinyDB.putString("language", "de");
                dialog.dismiss();
                MyApplication.restartActivity(context);
            }
        });

        russian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Language.load(context, "ru");
                tinyDB.putString("language", "ru");
                dialog.dismiss();
                MyApplication.restartActivity(context);
            }
        });

        italian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Language.load(context, "it");
                tinyDB.putString("language", "it");
                dialog.dismiss();
                MyApplication.restartActivity(context);
            }
        });

        serbia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Language.load(context, "sr");
                tinyDB.putString("language", "sr");
                dialog.dismiss();
                MyApplication.restartActivity(context);
            }
        });

        dialog.show();
    }
}
