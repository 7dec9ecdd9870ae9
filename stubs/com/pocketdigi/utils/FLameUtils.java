// Replacement for outside code that no registry serves: it reads the raw recording as signed 16-bit
// big-endian PCM and hands the MP3 encoding to the served LAME port jump3r.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {

	private final int mChannels;
	private final int mSampleRate;
	private final int mBitRate;

	public FLameUtils(int channels, int sampleRate, int bitRate)
	{
		mChannels = channels;
		mSampleRate = sampleRate;
		mBitRate = bitRate;
	}

	public void raw2mp3(String raw, String mp3)
	{
		AudioFormat format = new AudioFormat(mSampleRate, 16, mChannels, true, true);
		int mode = mChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO;
		LameEncoder encoder = new LameEncoder(format, mBitRate, mode, LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new FileInputStream(raw); OutputStream out = new FileOutputStream(mp3)) {
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] encoded = new byte[encoder.getMP3BufferSize()];
			int read;
			while ((read = in.read(pcm)) > 0) {
				out.write(encoded, 0, encoder.encodeBuffer(pcm, 0, read, encoded));
			}
			out.write(encoded, 0, encoder.encodeFinish(encoded));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			encoder.close();
		}
	}
}
