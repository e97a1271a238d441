/*
 * Feeds EraseMethods.all into MethodListAdapter and walks every row. The checks are that each
 * Value appears exactly once, that each method's cycle count equals its pattern length, and that
 * each row's title, pass count and version text come from that method. Spot checks then fix the
 * cycle counts of three methods and the version of one, found through a linear search of the
 * registry.
 */
package com.renneza.ishredder.shredder.shred.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.MethodListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;

/** The older registry lists all its methods, each with its passes, in its list adapter. */
@RunWith(RobolectricTestRunner.class)
public class EraseMethodsTest {

    @Test
    public void registryListsEveryMethodWithItsPassesAndTier() {
        Application app = RuntimeEnvironment.getApplication();
        MethodListAdapter adapter = new MethodListAdapter(app, EraseMethods.all);
        // The row count equals the number of Value constants; together with the seen set this
        // means the registry holds each value exactly once.
        assertEquals(EraseMethods.Value.values().length, adapter.getCount());
        EnumSet<EraseMethods.Value> seen = EnumSet.noneOf(EraseMethods.Value.class);
        for (int i = 0; i < adapter.getCount(); i++) {
            EraseMethods.EraseMethod method = adapter.getItem(i);
            // EnumSet.add returns false for a value already seen, which fails here on a duplicate.
            assertTrue(seen.add(method.mValue));
            // One pattern entry per pass; the method's name is the failure message.
            assertEquals(method.mValue.name(), method.mCycles, method.mPattern.length);
            // A null convertView and parent make the adapter inflate a fresh row.
            View row = adapter.getView(i, null, null);
            assertEquals(app.getString(method.mName), ((TextView) row.findViewById(R.id.groupTitle)).getText().toString());
            // Value.getName must give the same string as the method's own name resource.
            assertEquals(method.mValue.getName(app), app.getString(method.mName));
            assertEquals(String.valueOf(method.mCycles), ((TextView) row.findViewById(R.id.groupText)).getText().toString());
            assertEquals(method.mVersion.toString(), ((TextView) row.findViewById(R.id.groupVersion)).getText().toString());
        }
        // Catches any Value that no registry entry carries.
        assertEquals(EnumSet.allOf(EraseMethods.Value.class), seen);
        assertEquals(7, byValue(EraseMethods.Value.DoD5220_22_ECE).mCycles);
        assertEquals(EraseMethods.Version.ENT, byValue(EraseMethods.Value.DoD5220_22_ECE).mVersion);
        assertEquals(35, byValue(EraseMethods.Value.Gutmann).mCycles);
        assertEquals(50, byValue(EraseMethods.Value.Renneza07).mCycles);
    }

    /**
     * Returns the first registry entry with this value; if there is none, the AssertionError
     * carries the value and fails the test.
     */
    private static EraseMethods.EraseMethod byValue(EraseMethods.Value value) {
        for (EraseMethods.EraseMethod method : EraseMethods.all) {
            if (method.mValue == value) return method;
        }
        throw new AssertionError(value);
    }
}
