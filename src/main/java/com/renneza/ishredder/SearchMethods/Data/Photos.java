/*
 * Reads every image row from MediaStore's external images table into PhotoStruct records, wraps
 * them in a viewable ChildData entry, and caches that entry in Database.get(c).allPhotos. getIDFor
 * maps a file path back to a MediaStore id through that cache, so get has to run first. clear
 * deletes one image's thumbnail rows and then its image row. Gating by package name and upgrades
 * matches the other entries, and a SecurityException from the query becomes a permission reason.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.Database;
import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;

import java.io.Serializable;
import java.util.ArrayList;

public class Photos {
    /**
     * One image row: id is the MediaStore _ID as text, name the display name, and path the value
     * of the DATA column.
     */
    public static class PhotoStruct implements Serializable {
        private String id;
        private String name;
        private String path;

        public PhotoStruct(String id, String name, String path) {
            this.id = id;
            this.name = name;
            this.path = path;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    public static ChildData get(Context c) {
        ChildData childData = new ChildData();
        childData.type = ChildData.Type.Photos;
        childData.header =
                new ChildHeader(
                        ContextCompat.getDrawable(c, R.mipmap.ic_photos),
                        c.getResources().getString(R.string.child_photos),
                        c.getResources().getString(R.string.child_slidingtitle_photos)
                );
        try {
            if (MyApplication.getOriginalPackageName(c).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                if (MyApplication.hasProfessionalUpgrade(c) || MyApplication.hasEnterpriseUpgrade(c) || MyApplication.hasMilitaryUpgrade(c)) {
                    childData.data = new ChildData.ChildObject[]{search(c)};
                } else {
                    childData.reason = R.string.empty;
                }
            } else {
                childData.data = new ChildData.ChildObject[]{search(c)};
            }
        } catch (SecurityException e) {
            // A SecurityException, as thrown when read access to images is not granted, leaves
            // data unset and records a permission reason.
            e.printStackTrace();
            childData.reason = R.string.permission_needed;
        }
        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        childData.viewable = true;
        // The entry is cached so getIDFor can search it, and the cached instance is what gets
        // returned.
        Database.get(c).allPhotos = childData;
        return Database.get(c).allPhotos;
    }

    public static String getIDFor(Context c, String fileName) {
        // Linear scan of the first ChildObject of the cached entry, comparing each stored path
        // exactly with fileName; an empty string is returned when nothing matches.
        for (Object photo : Database.get(c).allPhotos.getData()[0].objects)
            if (((PhotoStruct) photo).getPath().equals(fileName))
                return ((PhotoStruct) photo).getId();
        return "";
    }

    static ChildData.ChildObject search(Context c) {
        ArrayList<PhotoStruct> imagePathList = new ArrayList<>();

        // No projection, selection or sort order, so every column of every external image row is
        // returned.
        Cursor cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
            for (boolean onNext = cursor.moveToFirst(); onNext; onNext = cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imagePathList.add(new PhotoStruct(id, name, uri));
            }
        } catch (NullPointerException e) {
            // A null cursor makes moveToFirst throw, which is caught here and leaves the list
            // empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ChildData.ChildObject(c.getResources().getString(R.string.child_photos), imagePathList.toArray());
    }

    public static boolean clear(Context c, PhotoStruct photo) {
        // A non-numeric id makes Long.parseLong throw NumberFormatException before anything is
        // deleted.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(photo.getId()));
        c.getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?",
                new String[]{photo.getId() + ""});
        // Thumbnail rows go first, then the image row; the result is true only when exactly one
        // image row was removed, e.g. false when the row was already gone.
        int isDeleted = c.getContentResolver().delete(uri, null, null);
        return isDeleted == 1;
    }
}
