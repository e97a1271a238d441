/*
 * Pairs two DocumentFile handles, original and granted, for one storage entry; hasGranted is true
 * only when the granted handle is set.
 */
package com.renneza.shredder.explorer;

import androidx.documentfile.provider.DocumentFile;

public class ExplorerStorage {
    public DocumentFile original;
    public DocumentFile granted;

    public ExplorerStorage(DocumentFile original, DocumentFile granted) {
        this.original = original;
        this.granted = granted;
    }

    public boolean hasGranted() {
        return granted != null;
    }
}
