/*
 * Pairs a document with an optional granted counterpart; hasGranted is true exactly when that
 * second document is non-null.
 */
package com.renneza.ishredder.shredder;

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
