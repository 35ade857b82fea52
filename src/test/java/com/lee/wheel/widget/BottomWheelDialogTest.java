/*
 * Opens BottomWheelDialog over a plain activity with three floor labels, a target TextView and a
 * title. The test then checks that choosing index 2 and pressing confirm writes that label into
 * the target, calls the request listener with the label and the checked listener with the index,
 * and closes the dialog.
 */
package com.lee.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvonia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomWheelDialogTest {

    @Test
    public void confirmWritesChosenItemAndCallsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView target = new TextView(activity);
        final List<String> got = new ArrayList<>();
        BottomWheelDialog dialog = new BottomWheelDialog(activity,
                Arrays.asList("一层", "二层", "三层"), target, true, "楼层");
        dialog.setRequestListener(content -> got.add(content));
        dialog.setCheckedListener(checked -> got.add("#" + checked));
        dialog.show();
        // Drains the main looper so work posted by show has run before the title view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("楼层", ((TextView) dialog.findViewById(R.id.tv_dbName)).getText().toString());

        // Index 2 is the third entry, 三层.
        dialog.setSelectedItem(2);
        dialog.findViewById(R.id.tv_dbConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("三层", target.getText().toString());
        // The request listener runs before the checked listener, so the label comes before #2 in
        // the list.
        assertEquals(Arrays.asList("三层", "#2"), got);
        assertFalse(dialog.isShowing());
    }
}
