/*
 * Runs the storage scans in a fixed chain and publishes each group as an adapter in the shared
 * allAdapters list. Every group method starts a searcher. Its start callback broadcasts progress
 * text, and its finish callback builds a GroupData, appends an adapter, starts the next group and
 * then broadcasts a list refresh. The order is free space, files, privacy, temp files, then
 * mounted devices, and a group is added only while fewer than five adapters exist.
 */
package com.renneza.ishredder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ExpandableListViewAdapter;
import com.renneza.ishredder.SearchMethods.Adapters.GroupData;
import com.renneza.ishredder.SearchMethods.Adapters.GroupHeader;
import com.renneza.ishredder.SearchMethods.Data.Files;
import com.renneza.ishredder.SearchMethods.Data.MountedDevices;
import com.renneza.ishredder.SearchMethods.Data.Privacy;
import com.renneza.ishredder.SearchMethods.Data.SearchListener;
import com.renneza.ishredder.SearchMethods.Data.TempFiles;

public class SearchService extends Service {
    /**
     * Local broadcast action whose "message" extra holds the progress line to show.
     */
    public static final String SEARCHSERVICE_UPDATE_PROGRESSDIALOG = "SearchService_update_progressdialog";
    /**
     * Local broadcast action with no extras, asking receivers to refresh the group list.
     */
    public static final String SEARCHSERVICE_UPDATE_RV = "SearchService_update_rv";

    /**
     * App-wide state set in onStartCommand; its allAdapters list receives one adapter per finished
     * group.
     */
    private SingletonApplication database;
    private LocalBroadcastManager broadcaster;

    /**
     * Files
     */
    private void files(int size) {
        Files files = new Files(SearchService.this);
        files.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchFinished(ChildData[] childData) {
                GroupData groupData = new GroupData();
                groupData.type = GroupData.Type.Files;
                groupData.header = new GroupHeader(R.mipmap.ic_group_folder, getResources().getString(R.string.group_files), Storage.groupDataSize(childData));
                groupData.data = childData;

                // In the standard package the files group is locked with not_purchased unless the
                // app has a professional, enterprise or military upgrade. When unlocked, it is
                // enabled only if the search found children.
                if (MyApplication.getOriginalPackageName(SearchService.this).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                    if (!MyApplication.hasProfessionalUpgrade(SearchService.this) && !MyApplication.hasEnterpriseUpgrade(SearchService.this) && !MyApplication.hasMilitaryUpgrade(SearchService.this)) {
                        groupData.reason = R.string.not_purchased;
                        groupData.enabled = false;
                    } else {
                        groupData.enabled = childData.length != 0;
                    }
                } else {
                    groupData.enabled = childData.length != 0;
                }

                // Once five adapters exist, the result is dropped and the chain stops here, so the
                // later groups are not searched.
                if (database.allAdapters.size() < 5) {
                    database.allAdapters.add(new ExpandableListViewAdapter(getApplicationContext(), groupData));
                    // The next search starts before the refresh broadcast is sent.
                    privacy(size + 1);
                    updateRV();
                }
            }

            @Override
            public void onSearchStarted() {
                updateProgressDialog(getResources().getString(R.string.scanning_group_files));
            }
        });
        files.startSearch();
    }

    /**
     * Freespace
     */
    private void freeSpace(int size) {
        MountedDevices devices = new MountedDevices(SearchService.this);
        devices.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchFinished(ChildData[] childData) {
                GroupData groupData = new GroupData();
                groupData.type = GroupData.Type.Freespace;
                groupData.header = new GroupHeader(R.mipmap.ic_group_free, getResources().getString(R.string.group_freespace), Storage.groupDataSize(childData));
                groupData.data = childData;
                // Free space has no purchase check; it is enabled whenever at least one child was
                // found.
                groupData.enabled = childData.length != 0;

                if (database.allAdapters.size() < 5) {
                    database.allAdapters.add(new ExpandableListViewAdapter(getApplicationContext(), groupData));
                    files(size + 1);
                    updateRV();
                }
            }

            @Override
            public void onSearchStarted() {
                updateProgressDialog(getResources().getString(R.string.scanning_group_freespace));
            }
        });
        // Uses the same searcher class as mounteddevices, differing only in the flag passed to
        // startSearch.
        devices.startSearch(true);
    }

    /**
     * Mounteddevices
     */
    private void mounteddevices(int size) {
        MountedDevices devices = new MountedDevices(SearchService.this);
        devices.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchFinished(ChildData[] childData) {
                GroupData groupData = new GroupData();
                groupData.type = GroupData.Type.MountedDevice;
                groupData.header = new GroupHeader(R.mipmap.ic_group_usb, getResources().getString(R.string.group_mounteddevices), Storage.groupDataSize(childData));
                groupData.data = childData;

                if (MyApplication.getOriginalPackageName(SearchService.this).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                    if (!MyApplication.hasProfessionalUpgrade(SearchService.this) && !MyApplication.hasEnterpriseUpgrade(SearchService.this) && !MyApplication.hasMilitaryUpgrade(SearchService.this)) {
                        groupData.reason = R.string.not_purchased;
                        groupData.enabled = false;
                    } else {
                        groupData.enabled = childData.length != 0;
                    }
                } else {
                    groupData.enabled = childData.length != 0;
                }

                // Last group in the chain, so nothing is started after it.
                if (database.allAdapters.size() < 5) {
                    database.allAdapters.add(new ExpandableListViewAdapter(getApplicationContext(), groupData));
                    updateRV();
                }
            }

            @Override
            public void onSearchStarted() {
                updateProgressDialog(getResources().getString(R.string.scanning_group_mounteddevices));
            }
        });
        devices.startSearch(false);
    }

    /**
     * Privacy
     */
    private void privacy(int size) {
        Privacy privacy = new Privacy(SearchService.this);
        privacy.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchFinished(ChildData[] childData) {
                GroupData groupData = new GroupData();
                groupData.type = GroupData.Type.Privacy;
                // The size is prefixed with "~ " to mark it as approximate.
                groupData.header = new GroupHeader(R.mipmap.ic_goup_privacy, getResources().getString(R.string.group_privacy), "~ " + Storage.groupDataSize(childData));
                groupData.data = childData;

                if (MyApplication.getOriginalPackageName(SearchService.this).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                    if (!MyApplication.hasProfessionalUpgrade(SearchService.this) && !MyApplication.hasEnterpriseUpgrade(SearchService.this) && !MyApplication.hasMilitaryUpgrade(SearchService.this)) {
                        groupData.reason = R.string.not_purchased;
                        groupData.enabled = false;
                    } else {
                        groupData.enabled = childData.length != 0;
                    }
                } else {
                    groupData.enabled = childData.length != 0;
                }

                if (database.allAdapters.size() < 5) {
                    database.allAdapters.add(new ExpandableListViewAdapter(getApplicationContext(), groupData));
                    tempFiles(size + 1);
                    updateRV();
                }
            }

            @Override
            public void onSearchStarted() {
                updateProgressDialog(getResources().getString(R.string.scanning_group_privacy));
            }
        });
        privacy.startSearch();
    }

    /**
     * Start the search chain with the free space group
     */
    private void startSearch() {
        // Starts only the first group; each finish callback starts the next, so the groups run one
        // after another.
        freeSpace(0);
    }

    /**
     * TempFiles
     */
    private void tempFiles(int size) {
        TempFiles files = new TempFiles(SearchService.this);
        files.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchFinished(ChildData[] childData) {
                GroupData groupData = new GroupData();
                // Temp files are listed under the AppCache group type.
                groupData.type = GroupData.Type.AppCache;
                groupData.header = new GroupHeader(R.mipmap.ic_group_temp, getResources().getString(R.string.group_temp), Storage.groupDataSize(childData));
                groupData.data = childData;

                // Unlocking depends on the package. The standard package needs any of three
                // upgrades, the professional package needs enterprise or military, and any other
                // package is unlocked. If GET_PACKAGE_SIZE is not granted, an unlocked group still
                // gets the permission_needed reason, while enabled follows the child count.
                if (MyApplication.getOriginalPackageName(SearchService.this).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                    if (!MyApplication.hasProfessionalUpgrade(SearchService.this) && !MyApplication.hasEnterpriseUpgrade(SearchService.this) && !MyApplication.hasMilitaryUpgrade(SearchService.this)) {
                        groupData.reason = R.string.not_purchased;
                        groupData.enabled = false;
                    } else {
                        groupData.enabled = childData.length != 0;
                        if (!Permission.has(SearchService.this, "android.permission.GET_PACKAGE_SIZE"))
                            groupData.reason = R.string.permission_needed;
                    }
                } else if (MyApplication.getOriginalPackageName(SearchService.this).equals(MyApplication.PROFESSIONAL_PACKAGE_NAME)) {
                    if (!MyApplication.hasEnterpriseUpgrade(SearchService.this) && !MyApplication.hasMilitaryUpgrade(SearchService.this)) {
                        groupData.reason = R.string.not_purchased;
                        groupData.enabled = false;
                    } else {
                        groupData.enabled = childData.length != 0;
                        if (!Permission.has(SearchService.this, "android.permission.GET_PACKAGE_SIZE"))
                            groupData.reason = R.string.permission_needed;
                    }
                } else {
                    groupData.enabled = childData.length != 0;
                    if (!Permission.has(SearchService.this, "android.permission.GET_PACKAGE_SIZE"))
                        groupData.reason = R.string.permission_needed;
                }

                if (database.allAdapters.size() < 5) {
                    database.allAdapters.add(new ExpandableListViewAdapter(getApplicationContext(), groupData));
                    mounteddevices(size + 1);
                    updateRV();
                }
            }

            @Override
            public void onSearchStarted() {
                updateProgressDialog(getResources().getString(R.string.scanning_group_temp));
            }
        });
        files.startSearch();
    }

    /**
     * Send Broadcast to update progressdialog_new
     *
     * @param message First line of dialog
     */
    private void updateProgressDialog(String message) {
        Intent intent = new Intent(SEARCHSERVICE_UPDATE_PROGRESSDIALOG);
        // Appends "..." to the given text before sending it.
        intent.putExtra("message", message + "...");
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Send Broadcast to update RecyclerView
     */
    private void updateRV() {
        Intent intent = new Intent(SEARCHSERVICE_UPDATE_RV);
        broadcaster.sendBroadcast(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetches the shared state on every start command, so a restart repeats the whole chain.
        Database db = new Database(this);
        database = db.get();
        broadcaster = LocalBroadcastManager.getInstance(this);

        // Start all children
        startSearch();

        // Let the system restart the service if it gets killed
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }
}
