/*
 * Routes an outline path request to ApiHelper.setOutlinePath, which calls Outline.setPath.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Path;

import app.compat.ApiHelper;

public abstract class OutlineCompat {

    public static void applyOutlinePath(Outline outline, Path path) {
        ApiHelper.setOutlinePath(outline, path);
    }
}
