/*
 * Binds one group of found items to list rows, choosing the icon, title and detail text by the
 * ChildData type. Those items are files, document files, photos, SMS, contacts, call log entries
 * or app caches. Each row's check box shows whether its item is in the selected data, and a tap on
 * it is reported to an OnItemCheckedListener, which owns the real change of selection. File sizes
 * are computed off the UI thread by one detectFileSize task per bound row. Each task is tagged
 * onto the detail TextView, so only the newest task writes into a recycled row. The ImageLoader
 * field loads file thumbnails and is cleared from outside.
 */
package com.renneza.ishredder.SelectData;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Data.Calllog;
import com.renneza.ishredder.SearchMethods.Data.Contacts;
import com.renneza.ishredder.SearchMethods.Data.Photos;
import com.renneza.ishredder.SearchMethods.Data.SMS;
import com.renneza.ishredder.SearchMethods.Data.TempFiles;
import com.renneza.ishredder.Storage;

import java.io.File;
import java.util.ArrayList;

public class MoreInfoAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Its type picks how rows are drawn, and for SelectedFiles it holds the selected list.
     */
    private ChildData childData;
    /**
     * Holds the items shown; the length of its objects array is the row count and positions index
     * into it.
     */
    private ChildData.ChildObject childObject;
    private OnItemCheckedListener onItemCheckedListener;

    /**
     * Public so the hosting fragment can clear its cache.
     */
    public ImageLoader imageLoader;

    public MoreInfoAdapter(Context context, ChildData childData, ChildData.ChildObject childObject) {
        this.context = context;
        this.childObject = childObject;
        this.childData = childData;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Selected DocumentFiles are matched by URI path rather than by contains, so a different
     * DocumentFile object for the same path still counts as checked.
     */
    private boolean getChecked(int position) {
        boolean checked = false;

        if (childData.type == ChildData.Type.SelectedFiles) {
            DocumentFile documentFile = (DocumentFile) childObject.getObject(position);
            // The cast through the raw type lets the list be read as DocumentFiles; any other
            // element in it would throw ClassCastException in the loop.
            ArrayList<DocumentFile> documentFiles = (ArrayList<DocumentFile>) (ArrayList) childData.getSelectedData();
            for (DocumentFile documentFile1 : documentFiles) {
                if (documentFile1.getUri().getPath().equals(documentFile.getUri().getPath())) {
                    checked = true;
                }
            }
        } else {
            // Other types use the ChildObject's own selected list, not the ChildData one, and
            // depend on the items' equals through contains.
            checked = childObject.getSelectedData().contains(childObject.getObject(position));
        }

        return checked;
    }

    public ChildData getChildData() {
        return childData;
    }

    @Override
    public int getCount() {
        // An empty objects array gives zero rows.
        return childObject.objects.length;
    }

    @Override
    public Object getItem(int i) {
        return childObject.getObject(i);
    }

    @Override
    public long getItemId(int i) {
        // Each row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused convertView still carries the previous row's content, so the code below binds
        // it again.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.adapter_listview, null);
        }

        final ImageView imageView = convertView.findViewById(R.id.icon);
        final TextView name = convertView.findViewById(R.id.tf_title);
        final TextView type = convertView.findViewById(R.id.tf_info);
        final ImageView view = convertView.findViewById(R.id.view);
        final AppCompatCheckBox checkBox = convertView.findViewById(R.id.checkbox);
        boolean hideView = false;
        // The check box is collapsed only for app cache entries.
        boolean hideCheck = (childData.type == ChildData.Type.TempFiles);

        switch (childData.type) {
            case EmptyFolder:
            case DownloadFolder:
            case Apk:
            case FaceRecognize:
            case AppResidues:
            case WhatsApp:
                // These types all hold plain File objects; directories get a fixed folder icon and
                // other files go through the image loader.
                File file = (File) childObject.getObject(position);

                if (file.isDirectory()) {
                    imageView.setImageResource(R.mipmap.ic_directories);
                } else {
                    imageLoader.DisplayImage(file, imageView);
                }

                // Starts a background size count. The detail text is cleared now and filled in
                // when the task finishes.
                new detectFileSize(type, file, null).execute();
                name.setText(file.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case SelectedFiles:
                DocumentFile documentFile = (DocumentFile) childObject.getObject(position);

                // A File is built from the URI path only because the image loader takes Files.
                File temp = new File(documentFile.getUri().getPath());
                if (documentFile.isDirectory()) {
                    imageView.setImageResource(R.mipmap.ic_directories);
                } else {
                    imageLoader.DisplayImage(temp, imageView);
                }

                // Passing the DocumentFile instead of a File makes the task size it through the
                // DocumentFile overload of getFileSize.
                new detectFileSize(type, null, documentFile).execute();
                name.setText(documentFile.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case Photos:
                Photos.PhotoStruct photoStruct = (Photos.PhotoStruct) childObject.getObject(position);

                File fileM = new File(photoStruct.getPath());
                imageLoader.DisplayImage(fileM, imageView);
                name.setText(photoStruct.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                // Photos show their full path, truncated at the start so the file name end stays
                // visible past two lines.
                type.setText(photoStruct.getPath());
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case SMS:
                SMS.SMSStruct smsStruct = (SMS.SMSStruct) childObject.getObject(position);

                // Storage picks the icon from the message itself.
                imageView.setImageResource(Storage.resourceForSMS(smsStruct));
                name.setText(smsStruct.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                type.setText(smsStruct.getBody());
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Contacts:
                Contacts.ContactsStruct contactsStruct = (Contacts.ContactsStruct) childObject.getObject(position);

                imageView.setImageResource(R.mipmap.ic_contact);
                name.setText(contactsStruct.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                type.setText(context.getResources().getString(R.string.number) + ": " + contactsStruct.getNumber());
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.END);

                // Contacts, call log and app cache rows have no detail view, so their arrow is
                // hidden below.
                hideView = true;
                break;
            case Calllog:
                Calllog.CalllogStruct calllogStruct = (Calllog.CalllogStruct) childObject.getObject(position);

                imageView.setImageResource(Storage.resourceForCallLog(calllogStruct));
                name.setText(calllogStruct.getName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                type.setText(context.getResources().getString(R.string.number) + ": " + calllogStruct.getNumber());
                type.setMaxLines(2);
                type.setEllipsize(TextUtils.TruncateAt.END);

                hideView = true;
                break;
            case TempFiles:
                TempFiles.AppsListItem appsListItem = (TempFiles.AppsListItem) childObject.getObject(position);

                imageView.setImageDrawable(appsListItem.getImage());
                name.setText(appsListItem.getApplicationName());
                name.setEllipsize(TextUtils.TruncateAt.END);
                // The cache size is already known for app entries, so no background task is
                // started here.
                type.setText(Storage.humanReadableByteCount(appsListItem.getCacheSize(), true));
                type.setMaxLines(1);
                type.setEllipsize(TextUtils.TruncateAt.END);

                hideView = true;
                break;
        }

        // Entries without a detail view lose the arrow and the clickable background
        view.setVisibility(hideView ? View.INVISIBLE : View.VISIBLE);
        // A zero width collapses the arrow's space; otherwise the current width is assigned back
        // unchanged.
        view.getLayoutParams().width = hideView ? 0 : view.getLayoutParams().width;
        convertView.setBackgroundResource(hideView ? R.color.child_background : R.drawable.button_child);

        // A zero width collapses the check box only for app cache rows.
        checkBox.getLayoutParams().width = hideCheck ? 0 : checkBox.getLayoutParams().width;
        // The state is recomputed from the selection on every bind because the row may be
        // recycled.
        checkBox.setChecked(getChecked(position));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On KitKat and later, SMS rows need the SMS permission first. Without it the tap
                // is undone, the permission is requested and the listener is not told.
                if (childData.type == ChildData.Type.SMS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!SMS.hasPermission(context)) {
                        checkBox.setChecked(false);
                        SMS.askForPermission(context);
                    } else {
                        if (onItemCheckedListener != null) {
                            // isChecked already holds the new state, since the click toggled the
                            // box before this runs.
                            onItemCheckedListener.onCheckListner(checkBox.isChecked(), childData, childObject, position);
                        }
                    }
                } else {
                    if (onItemCheckedListener != null) {
                        onItemCheckedListener.onCheckListner(checkBox.isChecked(), childData, childObject, position);
                    }
                }
            }
        });

        return convertView;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    /**
     * Each instance sizes one File or one DocumentFile, then shows the result as readable text in
     * the detail TextView.
     */
    private class detectFileSize extends AsyncTask<Void, Void, Void> {
        private TextView info;
        private File file;
        private DocumentFile documentFile;
        /**
         * Stays 0 when both file and documentFile are null.
         */
        private long size = 0;

        detectFileSize(TextView info, File file, DocumentFile documentFile) {
            this.info = info;
            this.file = file;
            this.documentFile = documentFile;
            // The row is bound to this task from now on, so drop the text of the previous entry.
            info.setText("");
            info.setTag(this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (file != null) {
                // The File wins when both are given.
                size = Storage.getFileSize(file);
            } else if (documentFile != null) {
                size = Storage.getFileSize(documentFile);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the UI thread, so touching the TextView here is allowed.
            // A recycled row belongs to a newer task, so only the latest task writes its size.
            if (info.getTag() == this) {
                info.setText(Storage.humanReadableByteCount(size, true));
            }
        }
    }

    /**
     * Receives the new checked state plus the group, object list and index of the tapped row; the
     * adapter itself never changes the selection.
     */
    public interface OnItemCheckedListener {
        void onCheckListner(boolean check, ChildData childData, ChildData.ChildObject childObject, int position);
    }
}
