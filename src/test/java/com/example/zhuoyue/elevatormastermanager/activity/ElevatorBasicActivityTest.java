package com.example.zhuoyue.elevatormastermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.SignaturePad;
import com.example.zhuoyue.elevatormastermanager.bean.ProjectTableItem;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.fragment.ManagerFragment;
import com.fenvavia.xinshoushu.utils.AnySignLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.previewlibrary.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import backend.SignaturePackageReader;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.fragment;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.text;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitText;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitUntil;
import static com.example.zhuoyue.elevatormastermanager.SignaturePad.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 维保记录（a1）：从待确认列表打开、查看四页与图片、签字确认、规则与 PDF */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ElevatorBasicActivityTest {

    private BackendServer server;
    /**
     * Only activities built through open are recorded here and torn down; those built inside
     * helpers such as logIn are not.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AnySignLibrary.load();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each controller goes through pause, stop and destroy in lifecycle order, so pending
            // screens release before the server stops.
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** 登录后待确认的 a1 列表，等到 MR0001 显示出来 */
    private ListView home() {
        AppTestSupport.logIn("anquan01", "123456");
        final ListView list = AppTestSupport.recordsToConfirm("a1");
        // row returns -1 until the reply with MR0001 has been loaded into the adapter.
        waitUntil("MR0001 in the a1 list", () -> row(list, "MR0001") >= 0);
        return list;
    }

    /**
     * Scans every adapter position, including header and footer positions, whose items are not
     * WbRecordSz and are skipped. It returns the adapter position, which performItemClick takes
     * directly, or -1 when the record is absent.
     */
    private static int row(ListView list, String recordId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof WbRecordSz && recordId.equals(((WbRecordSz) item).getRecordId())) {
                return i;
            }
        }
        return -1;
    }

    /** 点列表中的记录，打开维保记录页并等到数据显示 */
    private ElevatorBasicActivity openRecord(ListView list, String recordId) {
        // A null view is enough for the list's item click listener; the started intent is read
        // from the host activity that owns the list.
        list.performItemClick(null, row(list, recordId), 0);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(recordId, intent.getStringExtra("confirmId"));
        final ElevatorBasicActivity detail = open(ElevatorBasicActivity.class, intent);
        // The device code and the safety officer's signature name both come from the reply, so
        // seeing both means the record has loaded.
        waitUntil("the record", () -> text(detail, R.id.sbzcdm_txt).length() > 0 && text(detail, R.id.tv_safetyOfficer).equals("张安全签名"));
        return detail;
    }

    private static void waitForImage(final ImageView view) {
        waitUntil("an image", () -> view.getDrawable() != null);
    }

    @Test
    public void aRecordOfTheListShowsItsFourPagesAndPictures() {
        final ElevatorBasicActivity detail = openRecord(home(), "MR0001");
        // 基本情况：打开时即此页
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_basic_situation)).isChecked());
        assertEquals("基本情况", text(detail, R.id.head_title_name));
        assertEquals("31101001012015000001", text(detail, R.id.sbzcdm_txt));
        assertEquals("城东花园物业服务中心", text(detail, R.id.sydwmc_txt));
        assertEquals("曳引驱动乘客电梯", text(detail, R.id.sbpzmc_txt));

        // 项目表：半月维保的 6 项，L05 的结果为“调整”
        detail.findViewById(R.id.rb_project_table).performClick();
        final ListView items = (ListView) detail.findViewById(R.id.project_listview);
        // The item list fills from a reply, so the test waits for the six half-month items; index
        // 4 is the fifth.
        waitUntil("the items", () -> items.getAdapter().getCount() == 6);
        ProjectTableItem fifth = (ProjectTableItem) items.getAdapter().getItem(4);
        assertEquals("轿厢照明、风扇、应急照明", fifth.getMt_item_name());
        assertEquals("3", fifth.getCheck_result());

        // 记录表：记录号、维保人员与其签名图片（从保存的服务器地址取）
        detail.findViewById(R.id.rb_record_table).performClick();
        assertEquals("WB20240305001", text(detail, R.id.maintenanceFormId_edit));
        assertEquals("陈师傅,刘师傅", text(detail, R.id.maintenanceStaff_edit));
        assertEquals("陈师傅签名", text(detail, R.id.tv_maintenanceStaff_1));
        assertTrue(((RadioButton) detail.findViewById(R.id.knowRunCondition_conform)).isChecked());
        // The signature image is fetched from the saved server address in the background, so the
        // test waits for a drawable.
        waitForImage((ImageView) detail.findViewById(R.id.iv_maintenanceStaff_2));

        // 使用单位：负责的安全管理员，待确认时可提交
        detail.findViewById(R.id.rb_manager_table).performClick();
        // fragment returns the first ManagerFragment the manager holds and fails the test if there
        // is none.
        View manager = fragment(detail.getSupportFragmentManager(), ManagerFragment.class).getView();
        assertEquals("张安全", ((TextView) manager.findViewById(R.id.safetyOfficerId_edit)).getText().toString());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.footer_layout).getVisibility());

        // 查看图片：五个位置的标题与图片，点一张打开大图
        detail.findViewById(R.id.rb_record_table).performClick();
        detail.findViewById(R.id.btn_1).performClick();
        final UpPictureActivity pictures = open(UpPictureActivity.class, shadowOf(detail).getNextStartedActivity());
        final RecyclerView slots = (RecyclerView) pictures.findViewById(R.id.recycler_view);
        waitUntil("the pictures", () -> {
            // The RecyclerView is given a 640 by 5000 pixel area on every poll, so all five slots
            // can be laid out as their data arrives.
            slots.measure(0, 0);
            slots.layout(0, 0, 640, 5000);
            // An image on the last slot shows that the pictures have loaded, not only the titles.
            return slots.getChildCount() == 5 && ((ImageView) slots.getChildAt(4).findViewById(R.id.im_camera)).getDrawable() != null;
        });
        assertEquals("维保单", ((TextView) slots.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());
        // Slot index 1 is clicked, so the preview screen should count it as 2/5.
        slots.getChildAt(1).findViewById(R.id.cv_camera).performClick();
        Intent preview = shadowOf(pictures).getNextStartedActivity();
        Activity large = open(PreviewActivity.class, preview);
        ImageView shown = find(large.getWindow().getDecorView(), ImageView.class).get(0);
        waitForImage(shown);
        assertEquals("2/5", find(large.getWindow().getDecorView(), TextView.class).get(0).getText().toString());
        assertTrue(preview.getStringArrayListExtra("preview_urls").get(1).startsWith(server.getAddress() + "/elmt/userfiles/"));
    }

    @Test
    public void signingAndSubmittingConfirmsTheRecord() throws Exception {
        ListView list = home();
        ElevatorBasicActivity detail = openRecord(list, "MR0001");
        // 页面底部的“确认签字”（使用单位页里也有同 id 的按钮）
        ((ViewGroup) detail.findViewById(R.id.main_layout)).getChildAt(3).findViewById(R.id.btn_save).performClick();
        final ManagerActivity manager = open(ManagerActivity.class, shadowOf(detail).getNextStartedActivity());
        waitText(manager, R.id.safetyOfficerId_edit, "张安全");
        ((EditText) manager.findViewById(R.id.cet_use_unit_option)).setText("同意");
        // sign opens the pad from this screen, draws two strokes, confirms, and lets a second pass
        // so the signature package is stored.
        SignaturePad.sign(manager);
        manager.findViewById(R.id.btn_submit).performClick();
        final View footer = manager.findViewById(R.id.footer_layout);
        // The footer is hidden once the server accepts the confirmation, which is the signal that
        // it finished.
        waitUntil("the confirmation", () -> footer.getVisibility() == View.GONE);

        BackendServer.Submission sent = server.getSubmission("a1", "MR0001");
        assertEquals("2", sent.getParam("status"));
        assertEquals("同意", sent.getParam("useUnitOption"));
        assertTrue(sent.getParam("safetyOfficerSignInfo").startsWith("Android BIZ-MR0001 2 "));
        byte[] png = sent.getFile("safety_officer_photo").getBytes();
        // 0x89 is the first byte of the PNG file signature, so the photo sent is a PNG.
        assertEquals((byte) 0x89, png[0]);
        // SignaturePackageReader turns the stored sign text back into JSON, from which the
        // work-order number and first signer name are read.
        JsonObject form = new Gson().fromJson(SignaturePackageReader.read(
                new String(sent.getFile("safety_officer_sign_txt").getBytes(), "UTF-8")), JsonObject.class);
        assertEquals("BIZ-MR0001", form.get("WONo").getAsString());
        assertEquals("张安全", form.getAsJsonArray("USignArray").get(0).getAsJsonObject()
                .getAsJsonObject("Signer").get("UName").getAsString());
        // 列表重新加载，不再有这条记录；签名图片由服务器提供
        final ListView pending = list;
        // Requiring MR0002 as well as the absence of MR0001 ensures the list has actually reloaded
        // rather than being briefly empty.
        waitUntil("the list without the record", () -> row(pending, "MR0001") < 0 && row(pending, "MR0002") >= 0);
        assertNotNull(server.getFile(sent.getFile("safety_officer_photo").getPath()));
    }

    @Test
    public void submitNeedsNameAndSignatureAndKeepsTheFooterWhenRefused() {
        // These extras open the submit page for MR0002 directly, without going through the list.
        Intent intent = new Intent().putExtra("type", "a1").putExtra("id", "MR0002").putExtra("from", "submit");
        AppTestSupport.logIn("anquan01", "123456");
        final ManagerActivity manager = open(ManagerActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), ManagerActivity.class));
        waitText(manager, R.id.safetyOfficerId_edit, "张安全");
        EditText name = (EditText) manager.findViewById(R.id.safetyOfficerId_edit);
        // With an empty name the first check fires; with a name but no signature the second one
        // fires, and nothing reaches the server.
        name.setText("");
        manager.findViewById(R.id.btn_submit).performClick();
        assertEquals("安全管理员不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("张安全");
        manager.findViewById(R.id.btn_submit).performClick();
        assertEquals("安全管理员签名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getSubmissions().isEmpty());

        // 另一处已确认了这条记录：提交被拒，提示服务器的原因，页脚仍在
        final ManagerActivity other = open(ManagerActivity.class, new Intent(intent));
        waitText(other, R.id.safetyOfficerId_edit, "张安全");
        SignaturePad.sign(other);
        other.findViewById(R.id.btn_submit).performClick();
        final View otherFooter = other.findViewById(R.id.footer_layout);
        // The test waits for both the recorded submission and the hidden footer, so the first
        // confirmation has fully finished before the second is sent.
        waitUntil("the first confirmation", () -> server.getSubmission("a1", "MR0002") != null && otherFooter.getVisibility() == View.GONE);
        SignaturePad.sign(manager);
        manager.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a null toast text into "null", so polling before any toast cannot
        // throw.
        waitUntil("the refusal", () -> "该维保记录已确认，请勿重复提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.footer_layout).getVisibility());
        // The refused second submission is not counted, so only the first one is stored.
        assertEquals(1, server.getSubmissions().size());
    }

    @Test
    public void pdfButtonShowsThePrintableRecord() throws Exception {
        ListView list = home();
        // The row view is built straight from the adapter, so its PDF button can be clicked
        // without the list being laid out.
        View row = list.getAdapter().getView(row(list, "MR0001"), null, list);
        row.findViewById(R.id.btn_PDF).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("12", intent.getStringExtra("type"));
        LoadWebActivity web = open(LoadWebActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The WebView loads the bundled index.html with the print address for MR0001 as its query
        // string.
        assertTrue(page, page.startsWith("file:///android_asset/index.html?" + server.getAddress() + "/elmt/f/deviceInfo/mainPrint?recordId=MR0001&"));

        // index.html 的脚本从本页地址得出 PDF 的地址
        String html = new Scanner(web.getAssets().open("index.html"), "UTF-8").useDelimiter("\\A").next();
        // 它用的 pdf.js 与中文 CMap 已打包进 assets
        for (String asset : new String[]{"pdfjs/pdf.min.js", "pdfjs/pdf.worker.min.js", "pdfjs/cmaps/UniGB-UCS2-H.js"}) {
            // Opening an asset that is missing throws, so each file is checked just by opening and
            // closing it.
            web.getAssets().open(asset).close();
        }
        // The 8 skips the length of the "<script>" tag, leaving only the inline script text.
        String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
        Context js = Context.enter();
        String address;
        try {
            ScriptableObject scope = js.initStandardObjects();
            // location.search is set to the page's query, including the '?', so the script
            // computes the same PDF address it would in the WebView.
            js.evaluateString(scope, "var location = {search: '" + page.substring(page.indexOf('?')) + "'};", "page", 1, null);
            js.evaluateString(scope, script, "index.html", 1, null);
            address = String.valueOf(js.evaluateString(scope, "address", "src", 1, null));
        } finally {
            // Context.exit runs even if evaluation throws, so it always pairs with Context.enter.
            Context.exit();
        }
        HttpURLConnection pdf = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, pdf.getResponseCode());
        assertEquals("application/pdf", pdf.getContentType());
        try (InputStream in = pdf.getInputStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("%PDF", new String(head, "ASCII"));
        }
    }
}
