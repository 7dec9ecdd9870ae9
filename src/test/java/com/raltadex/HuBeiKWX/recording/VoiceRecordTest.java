/*
 * Tests voice recording through NativeBridge, with Robolectric's shadow AudioRecord supplying the
 * samples the recorder reads. The helper feeds a tone, waits until the recorder has taken every
 * sample, then stops. It waits for the writer to finish before converting the raw file to MP3. The
 * tests check the MP3 frame header, that a new recording does not carry over the earlier raw data,
 * and that a fast stop and restart leaves a single thread reading.
 */
package com.raltadex.HuBeiKWX.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.NativeBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Volatile because the source callback runs on the recorder's reading thread while the test
	 * thread polls it.
	 */
	private static volatile int unread;

	// Records the given number of samples of a tone through the bridge, as the game's scripts do.
	private File record(String name, int samples) throws Exception {
		unread = samples;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				// Each read returns at most what is left, so once the count is used up, every read
				// returns 0.
				int n = Math.min(size, unread);
				for (int i = 0; i < n; i++) {
					// A sine of amplitude 8000 repeating about every 19 samples (2π × 3 ≈ 18.85).
					data[offset + i] = (short) (8000 * Math.sin((unread - i) / 3.0));
				}
				unread -= n;
				return n;
			}
		});
		String dir = folder.getRoot().getPath() + File.separator;
		NativeBridge.startVoiceRecord(dir, name);
		// While recording is still running, conversion fails and no file size is reported.
		assertFalse(NativeBridge.convertRawToMp3());
		assertEquals(-1, VoiceRecord.getInstance().getRecordFileSize());

		// Stopping only after every sample is taken keeps the whole tone in the raw file.
		waitFor(() -> unread == 0);
		NativeBridge.stopVoiceRecord();
		waitFor(() -> VoiceRecord.getInstance().isWriteFinish());
		assertTrue(NativeBridge.convertRawToMp3());
		File mp3 = new File(dir + name + ".mp3");
		assertEquals(mp3.length(), VoiceRecord.getInstance().getRecordFileSize());
		return mp3;
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline);
			Thread.sleep(5);
		}
	}

	@Test
	public void recordingBecomesAMonoMp3At16kHzAnd96kbps() throws Exception {
		File mp3 = record("voice", 16000);
		// The file must start directly with a frame header, so these four bytes belong to the
		// first frame.
		byte[] header = new byte[4];
		try (InputStream in = new FileInputStream(mp3)) {
			assertEquals(4, in.read(header));
		}
		assertEquals(0xFF, header[0] & 0xFF);
		// The mask drops the protection bit, so the check passes whether or not a CRC is present.
		assertEquals(0xF2, header[1] & 0xFE); // MPEG-2, layer III
		assertEquals(10, (header[2] >> 4) & 0xF); // 96 kbps
		assertEquals(2, (header[2] >> 2) & 0x3); // 16 kHz
		assertEquals(3, (header[3] >> 6) & 0x3); // mono
	}

	@Test
	public void eachRecordingReplacesTheLastRawFile() throws Exception {
		long first = record("first", 32000).length();
		long second = record("second", 3200).length();
		// The second run has a tenth of the samples. If its raw data were added to the first
		// run's, its MP3 would not come out under a fifth of the first.
		assertTrue(second + " vs " + first, second * 5 < first);
	}

	@Test
	public void aQuickRestartLeavesOneWriterReadingTheRecorder() throws Exception {
		// Concurrent because reads happen on the writer threads, not the test thread.
		final Set<Thread> readers = ConcurrentHashMap.newKeySet();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				readers.add(Thread.currentThread());
				try {
					Thread.sleep(100); // a read still in progress when the recording stops
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				// Every read returns no samples, so a writer keeps calling read until it is
				// stopped.
				return 0;
			}
		});
		String dir = folder.getRoot().getPath() + File.separator;
		NativeBridge.startVoiceRecord(dir, "first");
		// The first writer must be inside a read before the stop, so that its read overlaps the
		// restart.
		waitFor(() -> !readers.isEmpty());
		NativeBridge.stopVoiceRecord();
		NativeBridge.startVoiceRecord(dir, "second");
		// Cleared after the restart, so only threads that read from now on are counted.
		readers.clear();
		// Covers about three 100 ms reads, so a first writer still looping would add itself again.
		Thread.sleep(300);
		NativeBridge.stopVoiceRecord();
		waitFor(() -> VoiceRecord.getInstance().isWriteFinish());
		assertEquals(1, readers.size());
	}
}
