/*
 * Holds one category of search results as an array of ChildObject sections, each keeping its found
 * objects and the subset currently selected. A header, a Type, UI widgets, flags and a size
 * describe the category as a whole. Instance helpers walk every section to clear, fill, merge or
 * count selections. A static lookup turns a Type into display text through two parallel arrays.
 */
package com.renneza.ishredder.SearchMethods.Adapters;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.widget.TextView;

import com.renneza.ishredder.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ChildData {
    /**
     * Parallel to type_names: entry i here is named by entry i there, so both arrays must be
     * edited together. The 16 entries cover every Type except DownloadHistory.
     */
    private static Type[] types = {Type.FreeSpace, Type.SelectedFiles, Type.EmptyFolder,
            Type.DownloadFolder, Type.WhatsApp, Type.BrowserHistory, Type.Apk, Type.Photos
            , Type.FaceRecognize, Type.TempFiles, Type.AppResidues, Type.SMS, Type.Contacts,
            Type.Calllog, Type.Clipboard, Type.sdcard};

    private static int[] type_names = {R.string.childdata_summary_freespace, R.string.childdata_summary_selectedfiles,
            R.string.childdata_summary_emptyfolders, R.string.childdata_summary_downloadedfiles,
            R.string.childdata_summary_whatsapp,
            R.string.childdata_summary_browserhistory, R.string.childdata_summary_apkfiles,
            R.string.childdata_summary_photos, R.string.childdata_summary_facerecognizations,
            R.string.childdata_summary_temp, R.string.childdata_summary_appleftovers,
            R.string.childdata_summary_sms, R.string.childdata_summary_contacts,
            R.string.childdata_summary_calllogs,
            R.string.childdata_summary_clipboard, R.string.childdata_summary_mounteddevices};

    public static String getNameForType(Context context, Type type) {
        // indexOf gives the type's position in types and that position picks the string id; a Type
        // missing from types yields -1, and the array access then throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getString(type_names[Arrays.asList(types).indexOf(type)]);
    }

    public ChildHeader header;

    public ChildObject[] data;

    public Type type;

    public boolean enabled = true;

    /**
     * Defaults to the nothing_found string resource id.
     */
    public int reason = R.string.nothing_found;

    public boolean viewable = true;

    public AppCompatCheckBox checkBox;

    public TextView info;

    public long size = 0;

    /**
     * Empties every section's selection but keeps its objects; a null data array throws a
     * NullPointerException that is caught and only printed.
     */
    public void clearSelectedData() {
        try {
            for (ChildData.ChildObject childObject : data) {
                childObject.selectedData.clear();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ChildObject getData(int i) {
        return data[i];
    }

    public Object getData(int i, int j) {
        return data[i].objects[j];
    }

    public ChildObject[] getData() {
        return data;
    }

    public ChildHeader getHeader() {
        return header;
    }

    /**
     * Builds a new list holding every section's selected items, in section order; with null data
     * the exception is caught and the empty list is returned.
     */
    public ArrayList<Object> getSelectedData() {
        ArrayList<Object> list = new ArrayList<>();
        try {
            for (ChildObject childObject : data) {
                list.addAll(childObject.selectedData);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Appends all objects to each selection without clearing it first, so a second call duplicates
     * every entry; ChildObject.selectAll clears first instead.
     */
    public void selectSelectedData() {
        try {
            for (ChildObject childObject : data) {
                // A null selection list is replaced before the append, so the addAll below never
                // meets null.
                if (childObject.selectedData == null)
                    childObject.selectedData = new ArrayList<>();

                childObject.selectedData.addAll(Arrays.asList(childObject.objects));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals the selected items across sections; only a null data array is guarded, giving 0,
     * while a null section or selection list throws.
     */
    public int selectedDataSize() {
        int size = 0;
        if (data != null) {
            for (ChildObject aData : data) {
                size += aData.selectedData.size();
            }
        }
        return size;
    }

    /**
     * Counts every found object whether selected or not; for example, sections holding 2 and 3
     * objects give 5.
     */
    public int size() {
        int size = 0;
        if (data != null) {
            for (ChildObject aData : data) {
                size += aData.objects.length;
            }
        }
        return size;
    }

    public enum Type {
        FreeSpace, SelectedFiles, EmptyFolder, DownloadFolder, WhatsApp, BrowserHistory, Apk, Photos, FaceRecognize, TempFiles,
        AppResidues, SMS, Contacts, Calllog, DownloadHistory, Clipboard, sdcard
    }

    /**
     * One titled section of results: objects holds what was found and selectedData the chosen
     * items, which may hold duplicates.
     */
    public static class ChildObject {
        public ArrayList<Object> selectedData = new ArrayList<>();

        public String title;

        public Object[] objects;

        public ChildObject(String title, Object[] objects) {
            this.title = title;
            this.objects = objects;
        }

        public void add(Object o) {
            // Copies the array into a list, appends, then replaces objects with a fresh Object[],
            // so each add costs a full copy and the array's element type becomes Object.
            ArrayList<Object> list = new ArrayList<>(Arrays.asList(objects));
            list.add(o);
            objects = list.toArray();
        }

        public void addToSelected(Object o) {
            selectedData.add(o);
        }

        public void clear() {
            selectedData.clear();
        }

        public Object getObject(int i) {
            return objects[i];
        }

        public ArrayList<Object> getSelectedData() {
            return selectedData;
        }

        /**
         * Clearing before addAll keeps every object exactly once in the selection.
         */
        public void selectAll() {
            clear();
            selectedData.addAll(Arrays.asList(objects));
        }
    }
}
