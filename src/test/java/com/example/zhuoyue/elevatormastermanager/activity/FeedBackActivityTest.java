/*
 * Tests the feedback screen: attaching pictures from the gallery and the camera, submitting, and
 * refusing blank content. Before each test the static `FileProvider` cache is cleared, a fresh
 * backend is started, the user is logged in and the activity is built. `choose()` opens the
 * add-picture dialog, clicks one item and returns the intent the screen recorded. The test then
 * feeds back a result as that screen would. The stored submission is checked for its text, the
 * user id, and the picture bytes in the order they were added.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private BackendServer server;
    private FeedBackActivity activity;

    @Before
    public void open() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which would still hold the
        // external-files folder of an earlier test: each Robolectric test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // `sCache` is a private static field, so reflection must make it accessible before
        // `get(null)` can read it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = AppTestSupport.startBackend();
        AppTestSupport.logIn("anquan01", "123456");
        // Built after the login, so the submission carries the logged-in user's id checked below.
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps "add picture", picks the dialog's item and returns the intent it starts. */
    private Intent choose(int item) {
        activity.findViewById(R.id.btn_add_picture).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        // Runs the work the item click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void feedbackWithAGalleryAndACameraPictureIsStored() throws Exception {
        byte[] gallery = {1, 2, 3, 4};
        byte[] camera = {9, 8, 7};
        // Item 1 starts the gallery pick and item 0 the camera, as the action checks below
        // confirm.
        Intent pick = choose(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Reading this URI through the content resolver now returns the gallery bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(gallery));
        // Delivers the pick result to the activity as if the gallery had returned the chosen
        // picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // Granted before choosing, so picking the camera item starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file name is the last segment of the provider URI the screen handed to the camera.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the picture where the file provider's address points (external-files-path ".")
        try (OutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), output.getLastPathSegment()))) {
            out.write(camera);
        }
        // A camera result with no data: the screen must find the picture in the output file it
        // chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // Two pictures were added, yet the adapter counts three, so the list holds one item
        // besides the pictures.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_picture)).getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("三号梯按钮失灵");
        activity.findViewById(R.id.btn_submit).performClick();
        // Closing the screen is what the test takes as the end of the submit round trip.
        AppTestSupport.waitUntil("the feedback screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        BackendServer.Submission stored = server.getFeedbacks().get(0);
        assertEquals("三号梯按钮失灵", stored.getParam("content"));
        assertEquals("u1", stored.getFid());
        // Only the two pictures are uploaded, not the extra list item.
        assertEquals(2, stored.getFiles().size());
        // The order of uploaded files follows the order the pictures were added: gallery first,
        // camera second.
        assertArrayEquals(gallery, stored.getFiles().get(0).getBytes());
        assertArrayEquals(camera, stored.getFiles().get(1).getBytes());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("  ");
        activity.findViewById(R.id.btn_submit).performClick();
        // The sleep leaves time for any background request to reach the backend. The idle then
        // shows the posted toast before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Refused before any request, so the backend holds no feedback.
        assertTrue(server.getFeedbacks().isEmpty());
    }
}
