/*
 * Checks under Robolectric that drawing a BackgroundLayout reaches the onDraw of a child it holds,
 * by measuring, laying out and drawing it onto an offscreen bitmap.
 */
package com.fenvavia.xinshoushu.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundLayoutTest {

    @Test
    public void drawsItsChildrenOverTheWindowBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackgroundLayout layout = new BackgroundLayout(activity);
        // A one-element array lets the anonymous child record the call, since captured locals must
        // be effectively final.
        final boolean[] drawn = {false};
        layout.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawn[0] = true;
            }
        }, 20, 20);
        // Measure and layout run before draw so the 20 by 20 child gets real bounds inside the
        // exact 40 by 40 layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 40, 40);
        layout.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertTrue(drawn[0]);
    }
}
