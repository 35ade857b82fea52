/*
 * Robolectric tests that drive SignatureAPI through its own activities. setUp builds a bare host
 * activity and an API with a channel, original content and a listener that collects results. Each
 * test registers signature or comment objects, shows a dialog, starts that activity through open
 * and simulates strokes and taps. It then checks the collected results, the returned error codes
 * or the JSON package read back from genSignRequest. Every started activity is recorded and
 * destroyed after its test.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.SignaturePad;
import com.fenvavia.xinshoushu.utils.AnySignLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.HandwritingRecognitionServer;
import backend.SignaturePackageReader;
import cn.org.bjca.anysign.android.api.core.SignRule.KWRule.SigAlignMethod;
import cn.org.bjca.anysign.android.api.core.UI.SignEditText;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView2;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitUntil;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.find;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.stroke;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs in a landscape 640 by 360 dp configuration, and the stroke coordinates below are
 * drawn inside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SignatureAPITest {

    /**
     * Each SignResult the API delivers through the listener set in setUp lands here; an empty list
     * after a confirm tap shows the API refused it.
     */
    private final List<SignResult> results = new ArrayList<SignResult>();
    /**
     * Controllers returned by open, kept so that tearDown can destroy every activity a test
     * started.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private Activity host;
    private SignatureAPI api;

    @Before
    public void setUp() throws Exception {
        AnySignLibrary.load();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = new SignatureAPI(host);
        // A freshly reset API without a channel reports ERROR_NULL_CHANNEL from isReadyToGen, as
        // the cache test checks, so the channel set next is needed before a package can be built.
        api.resetAPI();
        api.setChannel("123456");
        // This content is what the package reports as WONo in the package tests below.
        api.setOrigialContent(new OriginalContent("WO-2024-0815".getBytes(), "text/plain", "WO-2024-0815"));
        api.setOnSignatureResultListener(SignaturePad.collect(results));
    }

    //签名与批注界面关闭时放开各自的单例
    @After
    public void tearDown() {
        for (ActivityController<?> activity : opened) {
            activity.destroy();
        }
    }

    /**
     * A keyword rule that places the signature to the right of the keyword; every object in these
     * tests uses it.
     */
    private static SignRule rule() {
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("签字", SigAlignMethod.to_right_of_keyword, 0, 1, 1));
        return rule;
    }

    private static SignatureObj signatureObj(int index, String name) {
        SignatureObj obj = new SignatureObj(index, rule(), new Signer(name, "110101199001011234"));
        // Normal input type; each caller of this helper then drives the single SignatureView pad
        // in SignatureActivity.
        obj.sign_dlg_type = SignInputType.Normal;
        return obj;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Every caller first gets 0 from a show…Dialog call, then starts the matching activity
        // from the host here.
        ActivityController<T> activity = AppTestSupport.startedActivity(host, type);
        opened.add(activity);
        return activity;
    }

    /** 在单签板上写一笔并确定 */
    private void signOnPad(int index) {
        assertEquals(0, api.showSignatureDialog(index));
        View root = open(SignatureActivity.class).get().getWindow().getDecorView();
        // One diagonal stroke, then a tap on the first image button, which serves as the confirm
        // button on this pad.
        stroke(find(root, SignatureView.class).get(0), 100, 60, 300, 160);
        tap(find(root, ImageButton.class).get(0));
    }

    private JsonObject form() throws Exception {
        // genSignRequest is cast to String, and whatever SignaturePackageReader reads from it is
        // parsed as a JSON object.
        return new Gson().fromJson(SignaturePackageReader.read((String) api.genSignRequest()), JsonObject.class);
    }

    @Test
    public void commentWrittenInTheGridComesBack() {
        CommentObj comment = new CommentObj(2, rule(), new Signer("张三", "110101199001011234"));
        comment.commitment = "同意";
        comment.mass_words_in_single_line = 1;//一行一个字：两个字排成两行，都在图里
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(2));
        ActivityController<CommentActivity> activity = open(CommentActivity.class);
        View root = activity.get().getWindow().getDecorView();
        List<SignatureView2> cells = find(root, SignatureView2.class);
        assertEquals(2, cells.size());
        List<ImageButton> buttons = find(root, ImageButton.class);
        tap(buttons.get(0));
        // Confirming before any cell is written delivers no result.
        assertTrue(results.isEmpty());
        for (SignatureView2 cell : cells) {
            stroke(cell, 20, 20, 60, 80);
        }
        tap(buttons.get(0));

        assertEquals(1, results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, results.get(0).signType);
        // The API reports this comment under signIndex 302, not the 2 it was added with.
        assertEquals(302, results.get(0).signIndex);
        // The image is 2 × mass_word_height tall, one row for each character.
        assertEquals(2 * comment.mass_word_height, results.get(0).signature.getHeight());
        assertNotNull(comment.Image);
        assertTrue(activity.get().isFinishing());
    }

    //Normal样式：逐字写在写字板上，停笔后这个字进入输入框（写字板的位图要真实复制，用本机图形）
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentWrittenGlyphByGlyphComesBack() throws Exception {
        CommentObj comment = new CommentObj(3, rule(), new Signer("张三", "110101199001011234"));
        comment.commitment = "同意";
        comment.mass_dlg_type = CommentInputType.Normal;
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(3));
        View root = open(CommentActivity.class).get().getWindow().getDecorView();
        // The Normal comment style has a single writing pad and a SignEditText that collects the
        // written glyphs.
        SignatureView pad = find(root, SignatureView.class).get(0);
        final SignEditText input = find(root, SignEditText.class).get(0);
        stroke(pad, 100, 20, 300, 90);
        // Each glyph adds 4 to the input length here, so 4 and then 8 mark the first and second
        // glyph arriving.
        waitUntil("the first glyph", () -> input.length() == 4);
        stroke(pad, 120, 90, 320, 20);
        //每个字进入输入框后写字板在后台保存（isSaving），保存完之前确定不处理
        waitUntil("the second glyph and its save", () -> input.length() == 8 && !pad.isSaving);
        // In this layout the confirm button is the second image button, not the first as on the
        // grid and the single pad.
        tap(find(root, ImageButton.class).get(1));

        assertEquals(1, results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, results.get(0).signType);
        assertNotNull(comment.Image);
    }

    @Test
    public void evidenceAttachmentAndCameraPhotoGoIntoThePackage() throws Exception {
        SignatureObj obj = signatureObj(30, "张三");
        obj.openCamera = true;
        assertEquals(0, api.addSignatureObj(obj));
        // Evidence is attached to index 30 before it is signed; the cachets test shows the call is
        // refused after signing.
        assertEquals(0, api.addEvidence(30, 1, new byte[]{1, 2, 3}, DataType.IMAGE_JPEG));
        assertEquals(0, api.addEvidenceHash(30, 2, "9f86d081884c7d65", DataType.MEDIA_MP4));
        assertEquals(0, api.addPicAttach(1, new byte[]{4, 5}, DataType.IMAGE_PNG));

        assertEquals(0, api.showSignatureDialog(30));
        View root = open(SignatureActivity.class).get().getWindow().getDecorView();
        Preview preview = find(root, Preview.class).get(0);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates a real surface, so the test calls surfaceCreated on every
        // registered callback itself, as the platform would once the preview surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        stroke(find(root, SignatureView.class).get(0), 100, 60, 300, 160);
        tap(find(root, ImageButton.class).get(0));

        assertEquals(1, results.size());
        // The result carries a non-null eviPic once the preview has been started and the pad
        // confirmed.
        assertNotNull(results.get(0).eviPic);
        JsonObject form = form();
        JsonObject bio = form.getAsJsonArray("USignArray").get(0).getAsJsonObject().getAsJsonObject("Points")
                .getAsJsonObject("CertOID").getAsJsonObject("BioFeature");
        JsonArray photos = bio.getAsJsonArray("PhotoArray");
        // Two photos: the JPEG evidence added under index 1 comes first, then an entry with Index
        // 1000.
        assertEquals(2, photos.size());
        assertEquals("AQID", photos.get(0).getAsJsonObject().get("Data").getAsString());
        assertEquals("image/jpeg", photos.get(0).getAsJsonObject().get("Format").getAsString());
        assertEquals(1000, photos.get(1).getAsJsonObject().get("Index").getAsInt());
        // The hash string is carried unchanged as the Data of the first VideoArray entry.
        assertEquals("9f86d081884c7d65", bio.getAsJsonArray("VideoArray").get(0).getAsJsonObject().get("Data").getAsString());
        // The picture attachment is the second DataArray element, with Cid 501 for attachment
        // index 1.
        JsonObject attach = form.getAsJsonArray("DataArray").get(1).getAsJsonObject();
        assertEquals(501, attach.get("Cid").getAsInt());
        assertEquals("image/png", attach.get("Format").getAsString());
        assertEquals("BAU=", attach.get("Data").getAsString());
    }

    @Test
    public void handwritingIsRecognisedAtTheAddressGiven() throws Exception {
        // A local recognition server is started; its url goes into the OCRCapture so that startOCR
        // points the API at it.
        HandwritingRecognitionServer hwr = HandwritingRecognitionServer.start();
        try {
            OCRCapture capture = new OCRCapture();
            capture.IPAdress = hwr.url();
            capture.appID = "elevator";
            assertEquals(0, api.startOCR(capture));
            SignatureObj obj = signatureObj(30, "十");
            // With isdistinguish set, the confirm tap waits on recognition, as the refusal below
            // shows.
            obj.isdistinguish = true;
            assertEquals(0, api.addSignatureObj(obj));
            assertEquals(0, api.showSignatureDialog(30));
            ActivityController<SignatureActivity> pad = open(SignatureActivity.class);
            View root = pad.get().getWindow().getDecorView();
            SignatureView canvas = find(root, SignatureView.class).get(0);
            ImageButton ok = find(root, ImageButton.class).get(0);

            stroke(canvas, 100, 120, 400, 120);
            tap(ok);
            // A single horizontal stroke is refused: a toast appears and no result is delivered.
            waitUntil("the refusal", () -> "书写不正确！".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(results.isEmpty());

            stroke(canvas, 100, 120, 400, 120);
            // A vertical stroke crossing the horizontal one is added; this time a result arrives
            // and the pad closes.
            stroke(canvas, 250, 40, 250, 200);
            tap(ok);
            waitUntil("the result", () -> results.size() == 1);
            assertTrue(pad.get().isFinishing());
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            hwr.stop();
        }
    }

    @Test
    public void cachedSessionReadsBackInANewApi() throws Exception {
        assertEquals(0, api.addSignatureObj(signatureObj(30, "张三")));
        signOnPad(30);
        assertFalse(api.hasBufferedRecord("order7"));
        assertEquals(0, api.saveCacheDataWithSessionId("order7", "k3y"));
        assertTrue(api.hasBufferedRecord("order7"));

        // A second, freshly reset API has no channel until the cache is read back.
        api = new SignatureAPI(host);
        api.resetAPI();
        assertEquals(SignatureAPI.ERROR_NULL_CHANNEL, api.isReadyToGen());
        // Reading with a key other than the one used to save fails.
        assertEquals(SignatureAPI.ERROR_READ_CACHEDATA_FAILURE, api.readCacheDataWithSessionId("order7", "other"));
        assertEquals(0, api.readCacheDataWithSessionId("order7", "k3y"));
        // After a successful read isReadyToGen returns 0, so the cache restored the channel along
        // with the content and the signer.
        assertEquals(0, api.isReadyToGen());
        JsonObject form = form();
        assertEquals("WO-2024-0815", form.get("WONo").getAsString());
        assertEquals("张三", form.getAsJsonArray("USignArray").get(0).getAsJsonObject()
                .getAsJsonObject("Signer").get("UName").getAsString());

        assertEquals(0, api.deleteCacheDataWithSessionId("order7"));
        assertFalse(api.hasBufferedRecord("order7"));
        assertEquals(0, api.saveCacheDataWithSessionId("order8a", "k3y"));
        // Deleting by sub-session id removed the record saved under a longer id that begins with
        // it.
        assertEquals(0, api.deleteCacheDataWithSubSessionId("order8"));
        assertFalse(api.hasBufferedRecord("order8a"));
    }

    @Test
    public void cachetsAndBusinessIdGoIntoThePackageUntilFinalize() throws Exception {
        assertEquals(0, api.addSignatureObj(signatureObj(30, "张三")));
        // One default CachetObj is added; the package's CachetArray then holds one entry and
        // IsUnit is true.
        assertEquals(0, api.addChachetObj(new CachetObj()));
        signOnPad(30);
        // Index 30 is already signed, so adding evidence to it is refused.
        assertEquals(SignatureAPI.ERROR_SIGNATURE_HAVE_CONTENT, api.addEvidence(30, 1, new byte[]{1}, DataType.IMAGE_JPEG));
        JsonObject form = form();
        assertEquals("WO-2024-0815", form.get("WONo").getAsString());
        assertEquals(1, form.getAsJsonArray("CachetArray").size());
        assertTrue(form.get("IsUnit").getAsBoolean());

        // After finalizeAPI every call checked here returns ERROR_API_NOT_INITED, and
        // genSignRequest returns null.
        api.finalizeAPI();
        assertEquals(SignatureAPI.ERROR_API_NOT_INITED, api.isReadyToGen());
        assertNull(api.genSignRequest());
        assertEquals(SignatureAPI.ERROR_API_NOT_INITED, api.showSignatureDialog(30));
        assertEquals(SignatureAPI.ERROR_API_NOT_INITED, api.addChachetObj(new CachetObj()));
    }

    @Test
    public void wrongInputGivesErrorCodes() {
        Signer signer = new Signer("张三", "110101199001011234");
        // A null signer and a null rule each get their own error code.
        assertEquals(SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNER, api.addSignatureObj(new SignatureObj(30, rule(), null)));
        assertEquals(SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE, api.addSignatureObj(new SignatureObj(30, null, signer)));
        // Index 150 is out of range for signatures, and 250 for comments.
        assertEquals(SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX, api.addSignatureObj(signatureObj(150, "张三")));
        assertEquals(SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX, api.addCommentObj(new CommentObj(250, rule(), signer)));
        // Before any object is added, addEvidence does not know index 30, and a cache save fails.
        assertEquals(SignatureAPI.ERROR_WRONG_SIGNINDEX, api.addEvidence(30, 1, new byte[]{1}, DataType.IMAGE_JPEG));
        assertEquals(SignatureAPI.ERROR_BUFFERRECORD_FAILURE, api.saveCacheDataWithSessionId("order9", "k3y"));

        assertEquals(0, api.addSignatureObj(signatureObj(30, "张三")));
        // An empty byte array and an empty hash string count as missing content.
        assertEquals(SignatureAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT, api.addEvidence(30, 1, new byte[0], DataType.IMAGE_JPEG));
        assertEquals(SignatureAPI.ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT, api.addEvidenceHash(30, 1, "", DataType.MEDIA_MP4));
        // Attachment index 100 is rejected, while index 1 was accepted in the evidence test.
        assertEquals(SignatureAPI.ERROR_ADDPHOTO_WRONG_INDEX, api.addPicAttach(100, new byte[]{1}, DataType.IMAGE_PNG));
        assertEquals(SignatureAPI.ERROR_ILLEGAL_CACHET, api.addChachetObj(null));
        // An empty session id is refused on save, and a null one on read.
        assertEquals(SignatureAPI.ERROR_BUFFERRECORD_NULL_PARAMETER, api.saveCacheDataWithSessionId("", "k3y"));
        assertEquals(SignatureAPI.ERROR_READ_CACHEDATA_FAILURE, api.readCacheDataWithSessionId(null, "k3y"));
    }
}
