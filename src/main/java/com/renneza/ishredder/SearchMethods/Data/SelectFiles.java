/*
 * Builds the selected-files entry, which starts with a single ChildObject holding no objects.
 * Whether that ChildObject is created follows the same package-name and upgrade gating as the
 * other entries, and the entry gets a reason instead when the gate fails.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;

public class SelectFiles {
    public static ChildData get(Context c) {
        ChildData childData = new ChildData();
        childData.type = ChildData.Type.SelectedFiles;
        childData.header =
                new ChildHeader(
                        ContextCompat.getDrawable(c, R.mipmap.ic_selecting_files),
                        c.getResources().getString(R.string.child_selectedfiles),
                        c.getResources().getString(R.string.child_slidingtitle_selectedfiles)
                );
        if (MyApplication.getOriginalPackageName(c).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (MyApplication.hasProfessionalUpgrade(c) || MyApplication.hasEnterpriseUpgrade(c) || MyApplication.hasMilitaryUpgrade(c)) {
                childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(c.getResources().getString(R.string.child_selectedfiles), new Object[]{})};
            } else {
                childData.reason = R.string.empty;
            }
        } else {
            childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(c.getResources().getString(R.string.child_selectedfiles), new Object[]{})};
        }
        childData.size = Storage.childDataSize(childData);
        // Unlike the other entries, enabled is set without looking at the size, so this entry
        // stays enabled even when it holds nothing or only a reason.
        childData.enabled = true;
        return childData;
    }
}
