/*
 * Exercises SignatureUtil and the SignatureAPI it wraps under Robolectric, in a landscape 640x360
 * dp configuration. setUp loads the native AnySign library and gets the SignatureUtil instance.
 * openPad then follows the caller's order: reset, init with a host activity, add a signer,
 * register a listener that collects into results, and pop up the box; it then builds the
 * SignatureActivity the host was asked to start. The tests draw on the pad's SignatureView and tap
 * its ImageButtons, then check the collected SignResult, the saved PNG, and the encrypted package
 * that SignaturePackageReader reads back. The last test drives a bare SignatureAPI through each
 * setup error that isReadyToGen reports.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.SignaturePad;
import com.fenvavia.xinshoushu.utils.AnySignLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterOutputStream;

import backend.SignaturePackageReader;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;

import static com.example.zhuoyue.elevatormastermanager.SignaturePad.find;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.stroke;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SignatureUtilTest {

    /**
     * Filled by the listener that openPad registers. Each confirmed signature adds one result, so
     * the tests count its entries.
     */
    private final List<SignResult> results = new ArrayList<SignResult>();
    private SignatureUtil util;
    private ActivityController<SignatureActivity> pad;

    @Before
    public void setUp() throws Exception {
        // Robolectric does not load native libraries, so the AnySign library is loaded here by
        // hand. Repeated calls in one sandbox return at once.
        AnySignLibrary.load();
        util = SignatureUtil.getInstance();
    }

    //按ManagerFragment的调用顺序打开签名板
    private View openPad() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset comes before initApi and addSigner, the same order the util is used in elsewhere.
        // A return of 0 from addSigner and popupSignatureBox means success.
        util.resetAPI();
        util.initApi(host);
        // The signer index 30 matches the index passed to popupSignatureBox, and it comes back as
        // signIndex in the result.
        assertEquals(0, util.addSigner("WB-2024-0815", "安全管理人员", "张三", "110101199001011234", 30));
        util.getApi().setOnSignatureResultListener(SignaturePad.collect(results));
        assertEquals(0, util.popupSignatureBox(30));
        // popupSignatureBox starts SignatureActivity from host, and startedActivity builds that
        // activity so the test can drive its views.
        pad = AppTestSupport.startedActivity(host, SignatureActivity.class);
        return pad.get().getWindow().getDecorView();
    }

    @Test
    public void signatureGivesImageAndPackageForTheBackend() throws Exception {
        View root = openPad();
        SignatureView canvas = find(root, SignatureView.class).get(0);
        // Draws two crossing strokes. The package check below expects them to be recorded as 22
        // points.
        stroke(canvas, 100, 60, 300, 160);
        stroke(canvas, 120, 150, 320, 70);
        // The first ImageButton confirms the signature; in the next test the second one clears the
        // canvas.
        tap(find(root, ImageButton.class).get(0));

        // Confirming delivers exactly one successful result, closes the pad, and leaves the API
        // ready to generate, with isReadyToGen returning 0.
        assertEquals(1, results.size());
        SignResult result = results.get(0);
        assertEquals(0, result.resultCode);
        assertEquals(30, result.signIndex);
        assertTrue(result.signature.getWidth() > 100);
        assertTrue(pad.get().isFinishing());
        assertEquals(0, util.isReadyToGen());

        // saveBitmap returns the path of the PNG it wrote, and the file must not be empty.
        File png = new File(util.saveBitmap(result.signature, "pic1.png"));
        assertTrue(png.length() > 0);
        // storageEncryptionPackage returns the package path. SignaturePackageReader turns the file
        // content back into the form JSON, which carries the work order, the channel and the
        // signer's name and ID number.
        File signPackage = new File(util.storageEncryptionPackage());
        JsonObject form = new Gson().fromJson(
                SignaturePackageReader.read(FileUtils.getContent(signPackage)), JsonObject.class);
        assertEquals("WB-2024-0815", form.get("WONo").getAsString());
        // The test never sets 999999 itself, so it comes from the util.
        // channelAndContentAreRequired shows that setChannel accepts this value.
        assertEquals("999999", form.get("Channel").getAsString());
        JsonObject sign = form.getAsJsonArray("USignArray").get(0).getAsJsonObject();
        assertEquals("张三", sign.getAsJsonObject("Signer").get("UName").getAsString());
        assertEquals("110101199001011234", sign.getAsJsonObject("Signer").get("IDNumber").getAsString());
        assertEquals("image/png", sign.get("ImageFMT").getAsString());
        //笔迹经native的zipCompress压缩
        JsonObject script = sign.getAsJsonObject("Points").getAsJsonObject("CertOID").getAsJsonObject("BioFeature")
                .getAsJsonObject("Script");
        // Data holds Base64 of deflate-compressed text, and inflating it gives one line per
        // recorded point.
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        InflaterOutputStream inflater = new InflaterOutputStream(points);
        inflater.write(java.util.Base64.getDecoder().decode(script.get("Data").getAsString()));
        inflater.close();
        // The Count field, stored as a string, and the number of inflated lines must both be 22.
        assertEquals("22", script.get("Count").getAsString());
        assertEquals(22, points.toString("ASCII").split("\n").length);
        // Destroys the pad so its activity ends with the test.
        pad.destroy();
    }

    @Test
    public void clearThenConfirmKeepsThePadOpen() {
        View root = openPad();
        SignatureView canvas = find(root, SignatureView.class).get(0);
        List<ImageButton> buttons = find(root, ImageButton.class);
        stroke(canvas, 100, 60, 300, 160);
        // Clearing after a stroke and then confirming leaves nothing to sign, so the pad shows a
        // prompt toast instead of finishing.
        tap(buttons.get(1));
        tap(buttons.get(0));

        assertEquals("请输入签名信息", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(pad.get().isFinishing());
        // With no signature, the API reports a wrong configuration and storageEncryptionPackage
        // returns null.
        assertEquals(SignatureAPI.ERROR_GENREQUEST_WRONG_CONFIG, util.isReadyToGen());
        assertNull(util.storageEncryptionPackage());
        pad.destroy();
    }

    @Test
    public void channelAndContentAreRequired() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses a SignatureAPI without SignatureUtil to see, one at a time, the checks that
        // isReadyToGen makes: channel first, then original content, then a signature.
        SignatureAPI api = new SignatureAPI(host);
        api.resetAPI();
        assertEquals(SignatureAPI.ERROR_NULL_CHANNEL, api.isReadyToGen());
        // AB1234 is refused as a channel while 999999 is accepted.
        assertEquals(SignatureAPI.ERROR_ILLEGAL_CHANNEL, api.setChannel("AB1234"));
        assertEquals(0, api.setChannel("999999"));
        assertEquals(SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT, api.isReadyToGen());
        // Without original content the dialog is refused and the host starts no activity.
        assertEquals(SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT, api.showSignatureDialog(30));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, api.setOrigialContent(new OriginalContent(new byte[]{1}, "text/plain", "WB-1")));
        // Original content can be set only once, so a second call is refused.
        assertEquals(SignatureAPI.ERROR_ORIGINAL_ALREADY_SET,
                api.setOrigialContent(new OriginalContent(new byte[]{1}, "text/plain", "WB-2")));
        assertEquals(SignatureAPI.ERROR_GENREQUEST_NULL_SIGN, api.isReadyToGen());
        // With no signature, genSignRequest returns null.
        assertNull(api.genSignRequest());
    }
}
