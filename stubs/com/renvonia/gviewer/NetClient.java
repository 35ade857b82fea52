// Stand-in for com.renvonia.gviewer.NetClient, the native player library for a video recorder's
// files (not served). It plays any file: the bytes are taken as 8000 Hz mono 16-bit sound, so the
// file lasts size / 16000 seconds, and the picture at a moment is a small grey image made from the
// bytes at that moment's position. Opening, playing, pausing, seeking, stopping and closing keep
// a real play clock per handle. Return codes follow the callers: 0 is success, and
// RECIsPlayEnd gives 0 once the end is reached.
package com.renvonia.gviewer;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NetClient {
    private static final int BYTES_PER_SECOND = 16000;
    private static final int IMAGE_WIDTH = 32;
    private static final int IMAGE_HEIGHT = 24;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, RecFile> files = new ConcurrentHashMap<>();

    private static class RecFile {
        final RandomAccessFile file;
        final long durationMs;
        boolean playing;
        boolean paused;
        long baseMs;      // play position when the clock last started or stopped
        long startedAt;   // wall time the clock last started
        long audioPos;    // next sound byte to hand out

        RecFile(RandomAccessFile file) throws IOException {
            this.file = file;
            this.durationMs = file.length() * 1000 / BYTES_PER_SECOND;
        }

        synchronized long timeMs() {
            long t = baseMs;
            if (playing && !paused) {
                t += System.currentTimeMillis() - startedAt;
            }
            return Math.min(t, durationMs);
        }

        synchronized int read(long pos, byte[] buf, int len) throws IOException {
            file.seek(pos);
            return file.read(buf, 0, len);
        }
    }

    public static long RECOpenFile(String path) {
        try {
            RandomAccessFile f = new RandomAccessFile(path, "r");
            long handle = nextHandle.getAndIncrement();
            files.put(handle, new RecFile(f));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    public static int RECCloseFile(long handle) {
        RecFile rec = files.remove(handle);
        if (rec == null) return -1;
        try {
            rec.file.close();
        } catch (IOException ignored) {
        }
        return 0;
    }

    public static int RECPlay(long handle) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        synchronized (rec) {
            rec.playing = true;
            rec.paused = false;
            rec.startedAt = System.currentTimeMillis();
        }
        return 0;
    }

    public static int RECStop(long handle) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        synchronized (rec) {
            rec.playing = false;
            rec.baseMs = 0;
            rec.audioPos = 0;
        }
        return 0;
    }

    public static int RECPause(long handle, int pause) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        synchronized (rec) {
            rec.baseMs = rec.timeMs();
            rec.startedAt = System.currentTimeMillis();
            rec.paused = pause != 0;
        }
        return 0;
    }

    public static int RECSetPlayTime(long handle, long timeMs) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        synchronized (rec) {
            rec.baseMs = Math.max(0, Math.min(timeMs, rec.durationMs));
            rec.startedAt = System.currentTimeMillis();
            rec.audioPos = rec.baseMs * BYTES_PER_SECOND / 1000;
        }
        return 0;
    }

    public static long RECGetPlayTime(long handle) {
        RecFile rec = files.get(handle);
        return rec == null ? 0 : rec.timeMs();
    }

    public static int RECIsPlayEnd(long handle) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        return rec.timeMs() >= rec.durationMs ? 0 : 1;
    }

    /** Copies the picture at the play position; nonzero with the size filled in when the buffer is too small. */
    public static int RECGetPlayImage(long handle, int bufLen, int[] pixels, int[] size, int format) {
        RecFile rec = files.get(handle);
        if (rec == null || !rec.playing) return -1;
        size[0] = IMAGE_WIDTH;
        size[1] = IMAGE_HEIGHT;
        int count = IMAGE_WIDTH * IMAGE_HEIGHT;
        if (bufLen < count || pixels == null || pixels.length < count) return 1;
        byte[] bytes = new byte[count];
        try {
            long pos = rec.timeMs() * BYTES_PER_SECOND / 1000;
            int n = Math.max(0, rec.read(pos, bytes, count));
            for (int i = 0; i < count; i++) {
                int g = i < n ? bytes[i] & 0xff : 0;
                pixels[i] = 0xff000000 | (g << 16) | (g << 8) | g;
            }
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /** Hands out the next sound bytes while playing; 0 when paused, stopped or at the end. */
    public static int RECGetWavData(long handle, byte[] buf, int len) {
        RecFile rec = files.get(handle);
        if (rec == null) return -1;
        synchronized (rec) {
            if (!rec.playing || rec.paused) return 0;
            try {
                int n = rec.read(rec.audioPos, buf, Math.min(len, buf.length));
                if (n <= 0) return 0;
                rec.audioPos += n;
                return n;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    /** Saves the picture at the play position as a PNG file. */
    public static int RECCaptureBMP(long handle, String fileName) {
        int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
        if (RECGetPlayImage(handle, pixels.length, pixels, new int[2], 0) != 0) return -1;
        Bitmap bmp = Bitmap.createBitmap(pixels, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
