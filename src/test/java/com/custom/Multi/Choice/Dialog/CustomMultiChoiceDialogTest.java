/*
 * Builds the multi-choice dialog in a Robolectric activity with three unchecked items and shows
 * it. It checks that one check box row appears per item, that the select-all box checks every item
 * in both the builder's state and the rows on screen, and that after clearing them a single row
 * click checks only that row. The main looper is idled after each action, because posted work does
 * not run on its own on Robolectric's paused looper.
 */
package com.custom.Multi.Choice.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import net.renvonia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomMultiChoiceDialogTest {

    @Test
    public void showsItemsAndSelectAllAgreesWithCheckedItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMultiChoiceDialog.Builder builder = new CustomMultiChoiceDialog.Builder(activity)
                .setTitle("选择电梯")
                .setMultiChoiceItems(new String[] {"1号梯", "2号梯", "3号梯"}, new boolean[3], true, null)
                .setPositiveButton("确定", null);
        CustomMultiChoiceDialog dialog = builder.create();
        dialog.show();
        // The list creates its rows only once the looper runs, so the child count is read after
        // this.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = builder.getListView();
        assertEquals(3, list.getChildCount());
        assertEquals("2号梯", ((CheckBox) list.getChildAt(1)).getText().toString());

        CheckBox all = (CheckBox) dialog.findViewById(R.id.chk_selectall);
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new boolean[] {true, true, true}, builder.getCheckedItems());
        assertTrue("the rows on screen show the selection", ((CheckBox) list.getChildAt(2)).isChecked());

        // The second click clears every item, so the final state comes from the row click alone.
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking position 1 from an all-false state should give exactly {false, true, false}.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertArrayEquals(new boolean[] {false, true, false}, builder.getCheckedItems());
    }
}
