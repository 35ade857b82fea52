package com.example.zhuoyue.elevatormastermanager;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on the signature SDK's pads: strokes on a canvas, taps on the pad's buttons (they act on
 * touch, not on click), the results they hand back, and the signing on a use-unit page.
 */
public final class SignaturePad {

    private SignaturePad() {
    }

    /** The views of a type under view, depth first in drawing order. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        // Pre-order: a matching group comes before its children, and children come in index order.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test is part of the loop condition, so a plain view ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** A result listener that adds each signature result to results. */
    public static OnSignatureResultListener collect(final List<SignResult> results) {
        // Only results are collected. Cancel and dismiss are ignored.
        return new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult result) {
                results.add(result);
            }

            @Override
            public void onCancel(int index, SignatureType type) {
            }

            @Override
            public void onDismiss(int index, SignatureType type) {
            }
        };
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Down, move and up times all use the current uptime, and each event is recycled right
        // after dispatch.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One stroke from (x0, y0) to (x1, y1) in ten moves. */
    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Each move adds one tenth of the distance. From 100 to 300 in x, the moves are at
            // 120, 140 and so on up to 300.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** A tap on a button of a pad, then the main looper runs what it posted. */
    public static void tap(View button) {
        // The pad's buttons act on touch, so performClick would do nothing. Down and up at (1, 1)
        // lie inside the button.
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a use-unit page (ManagerFragment) in host: taps the sign area, writes two strokes on the pad
     * it opens and confirms; the signature package is stored 500 ms later.
     */
    public static void sign(Activity host) {
        host.findViewById(R.id.cd_safetyOfficer).performClick();
        // startedActivity fails unless the tap on the sign area started SignatureActivity.
        ActivityController<SignatureActivity> pad = AppTestSupport.startedActivity(host, SignatureActivity.class);
        View root = pad.get().getWindow().getDecorView();
        View canvas = find(root, SignatureView.class).get(0);
        stroke(canvas, 100, 60, 300, 160);
        stroke(canvas, 120, 150, 320, 70);
        // This takes the first ImageButton in drawing order as the confirm button; the result
        // depends on the pad's layout order.
        tap(find(root, ImageButton.class).get(0));
        // One second of looper time covers the 500 ms delay before the package is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pad.destroy();
    }
}
