package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** Taps a row of the about screen and returns the document screen it opens. */
    private static PDFActivity open(AboutUsActivity about, int row) {
        about.findViewById(row).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    private static String text(PDFActivity pdf, int id) {
        return ((TextView) pdf.findViewById(id)).getText().toString();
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
