package com.renneza.ishredder.shredder.shred.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.shredder.search.data.privacy.Photos;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Before deleting, entries are renamed to a random dot-prefixed name, so the last name an entry
 * has is not its original one. A file that is a listed photo also loses its MediaStore row.
 */
public class SessionIdentifierGenerator {
    private static SecureRandom random = new SecureRandom();

    /**
     * If the path maps to a photo ID, only that photo record is cleared and this one entry is
     * deleted, without recursing. Otherwise children are deleted depth-first before the directory
     * itself.
     */
    public static void delete(Context context, DocumentFile f) {
        String id = "";
        try {
            id = getIDFor(context, f.getUri().getPath());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!id.equals("")) {
            Photos.clear(context, new Photos.Struct(id, "", ""));
            if (f.exists()) {
                f.renameTo("." + nextSessionId());
                f.delete();
            }
        } else {
            if (f.isDirectory()) {
                DocumentFile[] children = f.listFiles();
                if (children != null) {
                    for (DocumentFile child : children)
                        delete(context, child);
                }
            }

            f.renameTo("." + nextSessionId());
            f.delete();
        }
    }

    public static void delete(Context context, File f) {
        // The target is in the same parent directory. If the rename fails, target.delete() returns
        // false and f is deleted under its own name instead.
        File target = new File(f.getParent(), "." + nextSessionId());

        String id = "";
        try {
            id = getIDFor(context, f.getAbsolutePath());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!id.equals("")) {
            Photos.clear(context, new Photos.Struct(id, "", ""));
            if (f.exists()) {
                f.renameTo(target);
                if (!target.delete())
                    f.delete();
            }
        } else {
            if (f.isDirectory()) {
                File[] children = f.listFiles();
                if (children != null) {
                    for (File child : children)
                        delete(context, child);
                }
            }
            f.renameTo(target);
            if (!target.delete())
                f.delete();
        }
    }

    public static String nextSessionId() {
        // 512 random bits in base 32 give at most 103 characters (512 / 5 = 102.4). Leading zeros
        // are dropped, so the name can be shorter.
        return new BigInteger(512, random).toString(32);
    }

    /**
     * The MediaStore image id whose DATA path is the given path, or "" when none matches or the
     * query fails.
     */
    private static String getIDFor(Context context, String path) {
        String id = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id == null ? "" : id;
    }
}
