/*
 * Builds the WhatsApp entry for the search results by collecting files from the WhatsApp folder on
 * external storage. get decides from the package name and upgrades whether to search at all.
 * search(Context) gathers older database backups, voice notes and five media folders, and turns
 * each non-empty group into a labelled ChildObject. Each media folder is split by DualArrayList
 * into files directly inside it and files one subfolder below.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.os.Environment;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class WhatsApp {
    /**
     * Number of most recently modified files in Databases that are left out of the results.
     */
    private static final int keepDatabase = 2;

    /**
     * Under the standard package name with none of the three upgrades, data is left unset and
     * reason is set instead. Otherwise the folders are searched. Size, enabled and viewable are
     * set in every case.
     */
    public static ChildData get(Context context) {
        ChildData childData = new ChildData();
        childData.type = ChildData.Type.WhatsApp;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_whatsapp), "WhatsApp", context.getResources().getString(R.string.child_slidingtitle_select) + " WhatsApp");

        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context)) {
                childData.reason = R.string.empty;
            } else {
                childData.data = search(context);
            }
        } else {
            childData.data = search(context);
        }
        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        childData.viewable = true;

        return childData;
    }

    /**
     * Holds the two file lists search(String) produces, with the top-level files in received and
     * the files from one subfolder down in sent.
     */
    private static class DualArrayList {
        ArrayList<File> received, sent;

        DualArrayList(ArrayList<File> received, ArrayList<File> sent) {
            this.received = received;
            this.sent = sent;
        }
    }

    /**
     * Looks in <external>/Whatsapp/Media/<folder>. Top-level files go to received and files inside
     * its direct subfolders go to sent, skipping any file named .nomedia in any letter case.
     * Deeper levels are not read, and a missing folder gives two empty lists.
     */
    private static DualArrayList search(String folder) {
        File whatsappPath = new File(Environment.getExternalStorageDirectory(), "Whatsapp");
        ArrayList<File> media = new ArrayList<>();
        ArrayList<File> sent = new ArrayList<>();

        File mediaPath = new File(whatsappPath, "Media");
        if (mediaPath.exists()) {
            File mediaDirectory = new File(mediaPath, folder);
            if (mediaDirectory.exists()) {
                File[] files = mediaDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            File[] fileMedia = file.listFiles();
                            if (fileMedia != null) {
                                for (File fileMediaFile : fileMedia) {
                                    if (!fileMediaFile.getName().toLowerCase().equals(".nomedia"))
                                        sent.add(fileMediaFile);
                                }
                            }
                        } else {
                            if (!file.getName().toLowerCase().equals(".nomedia"))
                                media.add(file);
                        }
                    }
                }
            }
        }
        return new DualArrayList(media, sent);
    }

    /**
     * Groups are added in a fixed order: databases, voice notes, then the sent group before the
     * received group for gifs, audio, documents, images and video. Empty groups are left out, so
     * the array has between 0 and 12 elements.
     */
    private static ChildData.ChildObject[] search(Context context) {
        ArrayList<ChildData.ChildObject> childObjects = new ArrayList<>();

        ArrayList<File> databases = searchDatabase();
        ArrayList<File> voiceNotes = searchVoiceNotes();
        DualArrayList animatedGifs = search("WhatsApp Animated Gifs");
        DualArrayList audio = search("WhatsApp Audio");
        DualArrayList documents = search("WhatsApp Documents");
        DualArrayList images = search("WhatsApp Images");
        DualArrayList video = search("WhatsApp Video");

        if (databases.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_database), databases.toArray()));
        }
        if (voiceNotes.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_voicenotes), voiceNotes.toArray()));
        }
        if (animatedGifs.sent.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_sentgifs), animatedGifs.sent.toArray()));
        }
        if (animatedGifs.received.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_receivedgifs), animatedGifs.received.toArray()));
        }
        if (audio.sent.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_sentaudio), audio.sent.toArray()));
        }
        if (audio.received.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_receivedaudio), audio.received.toArray()));
        }
        if (documents.sent.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_sentdocuments), documents.sent.toArray()));
        }
        if (documents.received.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_receiveddocuments), documents.received.toArray()));
        }
        if (images.sent.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_sentimages), images.sent.toArray()));
        }
        if (images.received.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_receivedimages), images.received.toArray()));
        }
        if (video.sent.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_sentvideo), video.sent.toArray()));
        }
        if (video.received.size() != 0) {
            childObjects.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_whatsapp_receivedvideo), video.received.toArray()));
        }

        ChildData.ChildObject[] childObject = new ChildData.ChildObject[childObjects.size()];
        for (int i = 0; i < childObjects.size(); i++) {
            childObject[i] = childObjects.get(i);
        }
        return childObject;
    }

    /**
     * Sorts the Databases folder's entries oldest first by last-modified time and returns all but
     * the newest keepDatabase. With 5 files the 3 oldest are returned, and with 2 or fewer none
     * are returned.
     */
    private static ArrayList<File> searchDatabase() {
        File whatsappPath = new File(Environment.getExternalStorageDirectory(), "Whatsapp");

        File databasePath = new File(whatsappPath, "Databases");
        ArrayList<File> databases = new ArrayList<>();
        if (databasePath.exists()) {
            File[] files = databasePath.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File left, File right) {
                        return (new Date(left.lastModified())).compareTo(new Date(right.lastModified()));
                    }
                });
                for (int i = 0; i < files.length - keepDatabase; i++) {
                    databases.add(files[i]);
                }
            }
        }
        return databases;
    }

    /**
     * Returns only the non-.nomedia files directly inside WhatsApp Voice Notes. Subfolders are
     * listed, but nothing from them is added.
     */
    private static ArrayList<File> searchVoiceNotes() {
        File whatsappPath = new File(Environment.getExternalStorageDirectory(), "Whatsapp");

        File mediaPath = new File(whatsappPath, "Media");
        ArrayList<File> files1 = new ArrayList<>();
        if (mediaPath.exists()) {
            File mediaDirectory = new File(mediaPath, "WhatsApp Voice Notes");
            if (mediaDirectory.exists()) {
                File[] files = mediaDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            File[] fileMedia = file.listFiles();
                            if (fileMedia != null) {

                            }
                        } else {
                            if (!file.getName().toLowerCase().equals(".nomedia"))
                                files1.add(file);
                        }
                    }
                }
            }
        }
        return files1;
    }
}
