package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenvavia.xinshoushu.utils.AnySignLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.HandwritingRecognitionServer;
import backend.SignaturePackageReader;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.SignRule.KWRule.SigAlignMethod;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView2;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SignatureAPITest {

    private final List<SignResult> results = new ArrayList<SignResult>();
    private Activity host;
    private SignatureAPI api;

    @Before
    public void setUp() throws Exception {
        AnySignLibrary.load();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = newApi("WO-2024-0815");
    }

    private SignatureAPI newApi(String businessId) {
        SignatureAPI a = new SignatureAPI(host);
        a.resetAPI();
        a.setChannel("123456");
        a.setOrigialContent(new OriginalContent(businessId.getBytes(), "text/plain", businessId));
        a.setOnSignatureResultListener(new OnSignatureResultListener() {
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
        });
        return a;
    }

    private static SignRule rule() {
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("签字", SigAlignMethod.to_right_of_keyword, 0, 1, 1));
        return rule;
    }

    private static SignatureObj signatureObj(int index, String name) {
        SignatureObj obj = new SignatureObj(index, rule(), new Signer(name, "110101199001011234"));
        obj.sign_dlg_type = SignInputType.Normal;
        return obj;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tap(View button) {
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在单签板上写一笔并确定 */
    private View signOnPad(int index) {
        assertEquals(0, api.showSignatureDialog(index));
        View root = open(SignatureActivity.class).get().getWindow().getDecorView();
        stroke(find(root, SignatureView.class).get(0), 100, 60, 300, 160);
        tap(find(root, ImageButton.class).get(0));
        return root;
    }

    private JsonObject form() throws Exception {
        return new Gson().fromJson(SignaturePackageReader.read((String) api.genSignRequest()), JsonObject.class);
    }

    @Test
    public void commentWrittenInTheGridComesBack() {
        CommentObj comment = new CommentObj(2, rule(), new Signer("张三", "110101199001011234"));
        comment.commitment = "同意";
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(2));
        ActivityController<CommentActivity> activity = open(CommentActivity.class);
        View root = activity.get().getWindow().getDecorView();
        List<SignatureView2> cells = find(root, SignatureView2.class);
        assertEquals(2, cells.size());
        List<ImageButton> buttons = find(root, ImageButton.class);
        tap(buttons.get(0));
        assertTrue(results.isEmpty());
        for (SignatureView2 cell : cells) {
            stroke(cell, 20, 20, 60, 80);
        }
        tap(buttons.get(0));

        assertEquals(1, results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, results.get(0).signType);
        assertEquals(302, results.get(0).signIndex);
        assertNotNull(results.get(0).signature);
        assertNotNull(comment.Image);
        assertTrue(activity.get().isFinishing());
    }
}
