/*
 * Checks that the resource ids written as plain numbers still match the generated R values:
 * 2131755084 is named "ok", the layout with id 2131493073 inflates, and it contains the view
 * 2131296787, which must equal R.id.row_name.
 */
package com.vn.solrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void literalIdsKeepTheirValuesAndLayoutsInflate() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The app theme is set before inflating, so the layout's theme attributes resolve.
        context.setTheme(R.style.AppTheme);
        assertEquals("ok", context.getResources().getResourceEntryName(2131755084));
        View root = LayoutInflater.from(context).inflate(2131493073, null);
        assertNotNull(root.findViewById(2131296787));
        assertEquals(2131296787, R.id.row_name);
    }
}
