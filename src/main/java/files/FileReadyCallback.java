package files;

import java.io.File;

/**
 * Told when a generated file is ready; file is null when it could not be made.
 */
public interface FileReadyCallback {
    void onFileReady(File file);
}
