/*
 * Describes one storage volume for the file manager. It holds a display title and path, the
 * document opened without a grant, and optionally a document with granted access, supplied in the
 * constructor or later through setGranted. canWrite checks the ungranted document first, while
 * getGranted prefers the granted one. Usage is reported as a 0 to 100 percentage for the adapter's
 * progress ring.
 */
package com.renneza.ishredder.filemanager;

import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.Storage;

public class RootStorage {
    private String title, path;
    private DocumentFile ungranted;
    private DocumentFile granted;
    /**
     * Defaults to false; only setInternal changes it.
     */
    private boolean internal = false;

    public RootStorage(String title, String path, DocumentFile ungranted) {
        this.title = title;
        this.path = path;
        this.ungranted = ungranted;
    }

    public RootStorage(String title, String path, DocumentFile ungranted, DocumentFile granted) {
        this.title = title;
        this.path = path;
        this.ungranted = ungranted;
        this.granted = granted;
    }

    /**
     * A writable ungranted document is enough. Otherwise the granted document must be non-null and
     * writable.
     */
    public boolean canWrite() {
        if (!ungranted.canWrite())
            return granted != null && granted.canWrite();
        return true;
    }

    /**
     * Falls back to the ungranted document, so callers get a document even before any grant is
     * set.
     */
    public DocumentFile getGranted() {
        return granted != null ? granted : ungranted;
    }

    /**
     * A fixed scale that matches the percentage returned by getUsed.
     */
    public int getMax() {
        return 100;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public DocumentFile getUngranted() {
        return ungranted;
    }

    public int getUsed() {
        // Used bytes divided by total bytes for the ungranted path, scaled to 0..100 and
        // truncated. For example, 25 GB free of 64 GB gives 60. Both sizes come from ungranted
        // even when a grant exists.
        return (int) ((double) (Storage.getTotalSize(ungranted.getUri().getPath()) - Storage.getAvailableSize(ungranted.getUri().getPath())) / (double) Storage.getTotalSize(ungranted.getUri().getPath()) * (double) 100);
    }

    public boolean isInternal() {
        return internal;
    }

    public void setGranted(DocumentFile granted) {
        this.granted = granted;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }
}
