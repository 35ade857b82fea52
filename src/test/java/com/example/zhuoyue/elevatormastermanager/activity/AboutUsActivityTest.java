/*
 * Opens the about screen and checks that its version text ends with V1.0. It then taps the service
 * agreement row and the privacy policy row. Each must open a document screen whose title is that
 * document's name and whose content starts with the same heading followed by a newline.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** Taps a row of the about screen and returns the document screen it opens. */
    private static PDFActivity open(AboutUsActivity about, int row) {
        about.findViewById(row).performClick();
        // startedActivity takes the next intent the about screen started and asserts it targets
        // PDFActivity, so each call must follow exactly one click.
        return AppTestSupport.startedActivity(about, PDFActivity.class).get();
    }

    @Test
    public void versionAndTheDocumentOfEachRow() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version_number)).getText().toString().endsWith("V1.0"));

        PDFActivity agreement = open(about, R.id.ll_service_agreement);
        assertEquals("服务协议", text(agreement, R.id.head_title_name));
        assertTrue(text(agreement, R.id.tv_content).startsWith("服务协议\n"));

        PDFActivity privacy = open(about, R.id.ll_privacy_policy);
        assertEquals("隐私政策", text(privacy, R.id.head_title_name));
        assertTrue(text(privacy, R.id.tv_content).startsWith("隐私政策\n"));
    }
}
