/*
 * Plays a stream of PCM bytes on a background thread. playSound replaces any running player, the
 * thread pulls chunks from the AudioReader and writes them to a streaming AudioTrack, and
 * stopSound ends it by clearing mThread.
 */
package net.renvonia.common.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 放音：从 AudioReader 读 8000Hz 单声道 16位 PCM 数据，写入 AudioTrack 播放
 */
public class AudioPlay {
	public static final int SAMPLE_RATE = 8000;

	public static interface AudioReader {
		//读放音数据，返回读到的字节数
		int onReadWavData(byte[] pBuf, int BufLen);
	}

	private volatile Thread mThread = null;

	//开始放音
	public void playSound(final AudioReader reader) {
		stopSound();
		mThread = new Thread("AudioPlay") {
			@Override
			public void run() {
				// At least 1600 bytes, which at 8000 samples per second, mono 16-bit, is 800
				// samples or 100 ms of sound.
				int bufSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
						bufSize, AudioTrack.MODE_STREAM);
				byte[] buf = new byte[bufSize];
				try {
					track.play();
					// Loops only while this thread is still the current player, so a newer
					// playSound or a stopSound ends it.
					while (mThread == this) {
						int len = reader.onReadWavData(buf, buf.length);
						if (len > 0) {
							track.write(buf, 0, len);
						} else {
							// No data yet, so it waits 20 ms instead of spinning.
							Thread.sleep(20);
						}
					}
				} catch (InterruptedException e) {
					//停止放音
				} finally {
					track.stop();
					track.release();
				}
			}
		};
		mThread.start();
	}

	//停止放音（不等待线程结束，读数据时会占用播放锁）
	public void stopSound() {
		Thread thread = mThread;
		mThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}
}
