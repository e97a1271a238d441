/*
 * Drives the start screen: the selective and complete buttons open their screens only once storage
 * access is held, and otherwise a dialog lists the missing permissions and requests them. On
 * creation a background thread removes a leftover file from the external storage root, and a
 * professional-status check refreshes the screen when the erase version changes. The dialog's
 * adapter is kept in a field so permission results and onResume can rebind its rows after a grant.
 * Request code 2 comes from the dialog, and code 1 opens the file manager when granted.
 */
package com.renneza.ishredder.screen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.FileHelper;
import com.renneza.ishredder.InAppSettings;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.PermissionAdapter;
import com.renneza.ishredder.Settings;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends Settings {
    /**
     * Set only when askPermission builds the dialog, so it stays null until a permission is first
     * found missing, and both refresh paths check for null.
     */
    private PermissionAdapter permissionAdapter;

    /**
     * Returns true when storage access is already held; otherwise it shows the permission dialog
     * and returns false, so callers open their screen only on true. On Android 11 and later only
     * WRITE_EXTERNAL_STORAGE is checked, and on older versions both read and write are checked.
     */
    private boolean askPermission() {
        if (!Permission.has(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // Row 0 is always storage, and contacts is added as row 1 only if either contacts
            // permission is missing, so the list holds one or two rows.
            ArrayList<PermissionAdapter.Struct> structs = new ArrayList<>();
            structs.add(new PermissionAdapter.Struct(getString(R.string.storage_permission), getString(R.string.storage_permission_desc), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            if (!Permission.has(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}))
                structs.add(new PermissionAdapter.Struct(getString(R.string.contact_permission), getString(R.string.contact_permission_desc), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}));
            permissionAdapter = new PermissionAdapter(this, structs);
            // Button presses do not close the dialog on their own because of
            // setDismissableOnButtonClick(false), which lets the positive handler keep the dialog
            // open across several requests and makes the close button dismiss explicitly.
            new CustomDialog(this).setTitleListView(getString(R.string.permissions_required) + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "\n(Android 11+)" : "")).setAdapter(permissionAdapter, null).addOnItemClickListener(new CustomDialog.OnItemClickListener() {
                @Override
                public void onItemClicked(AlertDialog dialog, ListAdapter adapter, int pos) {
                    // On Android 11 and later the storage row goes through FileHelper's
                    // manage-storage request instead of a runtime request; any other row, or any
                    // row on older versions, asks for that row's permissions under request code 2.
                    if (pos == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        FileHelper.askManageStoragePermission(StartActivity.this);
                    else ActivityCompat.requestPermissions(StartActivity.this, permissionAdapter.getItem(pos), 2);
                }
            }).setPositiveButton(R.string.permit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each press handles the first still-missing permission in row order: storage
                    // first, then contacts if that row exists, and it dismisses only when nothing
                    // is left. With one row and storage granted, getCount() is 1, so it dismisses.
                    if (!Permission.has(StartActivity.this, permissionAdapter.getItem(0))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            FileHelper.askManageStoragePermission(StartActivity.this);
                        else ActivityCompat.requestPermissions(StartActivity.this, permissionAdapter.getItem(0), 2);
                    } else if (permissionAdapter.getCount() > 1 && !Permission.has(StartActivity.this, permissionAdapter.getItem(1)))
                        ActivityCompat.requestPermissions(StartActivity.this, permissionAdapter.getItem(1), 2);
                    else dialog.dismiss();
                }
            }).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setDismissableOnButtonClick(false).show();

            // Stays false even after the dialog is shown, so the user has to tap the button again
            // once permissions are granted.
            return false;
        } else return true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Runs off the main thread so the check and delete do not block onCreate; the file is
        // deleted only if it exists and write permission is already held.
        new Thread() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.shred_file_name));
                if (file.exists() && Permission.has(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    file.delete();
            }
        }.start();

        InAppSettings.checkProfessional(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot the version before updateVersion so the image and list are rebuilt only
                // when the version actually changes.
                EraseMethods.Version before = version;
                updateVersion();
                if (version != before) {
                    updateVersionImage();
                    initRecyclerView();
                }
            }
        });

        findViewById(R.id.mSelective).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askPermission())
                    startActivity(new Intent(StartActivity.this, SelectiveActivity.class));
            }
        });

        findViewById(R.id.mComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askPermission())
                    startActivity(new Intent(StartActivity.this, FileManagerActivity.class));
            }
        });

        findViewById(R.id.mOpenSideBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Only the first result is checked; on a grant the dialog rows are rebound,
                // provided the dialog was built.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionAdapter != null) permissionAdapter.notifyDataSetChanged();
                }
                break;
            // Request code 1 opens the file manager directly once its first permission is granted.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActivity(new Intent(this, FileManagerActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows on every return to this screen, so they can reflect grants made while
        // the app was in the background, for example in system settings.
        if (permissionAdapter != null) permissionAdapter.notifyDataSetChanged();
    }
}
