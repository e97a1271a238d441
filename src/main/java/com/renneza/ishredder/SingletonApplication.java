package com.renneza.ishredder;

import android.app.Application;
import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ExpandableListViewAdapter;
import com.renneza.ishredder.deletion.SelectedData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application-wide state that lives as long as the process. All fields are public and are changed
 * directly by callers.
 */
public class SingletonApplication extends Application {

    /**
     * Null until assigned.
     */
    public HashMap<String, String> displayNames;

    /*
     * - for the ListView
     * selected files shared between the ListViews
     */
    public ChildData selectedFilesChildData;

    /*
     * - checks the current status of the Application
     * if it is running in the background
     */
    // determinate if App is in background
    public boolean isInBackground = false;

    /*
     * - the Queue for deletions
     */
    public ArrayList<SelectedData> data = new ArrayList<>();
    // Traffic of the whole data
    public long selectedDataBytes = 0;

    public ArrayList<ExpandableListViewAdapter> allAdapters = new ArrayList<>();

    // to view in selected
    public DocumentFile viewInSelectedFiles;
    /**
     * Starts as an empty ChildData rather than null.
     */
    public ChildData allPhotos = new ChildData();

    // to display the latest Report in GUI
    public ReportGenerator.Report displayReport;
}
