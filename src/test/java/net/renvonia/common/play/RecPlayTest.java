/*
 * Plays a generated file through RecPlay into a VideoView that is measured and laid out by hand at
 * 320x240. The first test checks the viewing and sound states and the progress reported after a
 * pause and a seek. The listener records each onUpdatePlay time in times, and onEndPlay adds -1. A
 * second test checks that a path with no file does not start playing.
 */
package net.renvonia.common.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecPlayTest {

    @Test
    public void opensPlaysSeeksPausesAndStopsAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "rec.bin");
        byte[] data = new byte[64000]; // four seconds for the player
        // The cast wraps each value into a repeating 0 to 255 ramp, so the file is 64000 bytes of
        // non-zero content.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        VideoView view = new VideoView(app);
        // Without measure and layout the view would stay 0x0 and draw nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 240);
        final List<Long> times = new ArrayList<>();
        RecPlay play = new RecPlay(app, file.getPath());
        play.setVideoView(view);
        play.setPlayerListener(new RecPlay.RecPlayListener() {
            public void onUpdatePlay(long vtime) { times.add(vtime); }
            // The -1 entry marks the end of play, so the pause check can tell a progress report
            // apart from reaching the end.
            public void onEndPlay() { times.add(-1L); }
            public void onClick(VideoView v, int chl) { }
            public void onDbClick(VideoView v, int chl) { }
        });

        assertTrue(play.StartPlay());
        assertTrue(play.isViewing());
        play.playSound();
        assertTrue(play.isSounding());
        // Pauses first and then seeks to second 2, so the only report expected is the seek
        // position.
        play.pause(true);
        play.setPlayTime(2);
        Thread.sleep(1100); // progress is reported at most once a second
        // Draws once after the wait. Exactly one report, with time 2, and no end marker must have
        // been recorded.
        view.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        assertEquals("paused at the seek position, not at the end", 1, times.size());
        assertEquals(2L, (long) times.get(0));

        // Stopping clears both viewing and sound. A second StopPlay returns false once nothing is
        // playing.
        assertTrue(play.StopPlay());
        assertFalse(play.isViewing());
        assertFalse(play.isSounding());
        assertFalse(play.StopPlay());
    }

    @Test
    public void missingFileDoesNotPlay() {
        RecPlay play = new RecPlay(RuntimeEnvironment.getApplication(), "/no/such/rec.bin");
        // Opening a missing file fails, so StartPlay returns false and viewing never starts.
        assertFalse(play.StartPlay());
        assertFalse(play.isViewing());
    }
}
