/*
 * Records mono 16 kHz 16-bit PCM from the microphone into a temporary raw file, then converts it
 * to an MP3 named by the caller. One shared instance holds a single AudioRecord, created on the
 * first start and reused after that. startRecord stops and joins any earlier writer, starts
 * capture, and launches a thread that copies samples to the raw file until stopRecord clears
 * mIsRecording. The writer sets mIsWriteFinish once the file is closed, and convertRawToMp3 and
 * getRecordFileSize act only after that, so calls run start, stop, wait for finish, then convert.
 */
package com.raltadex.HuBeiKWX.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 录音部分
public class VoiceRecord {
	
	/**
	 * Created lazily by getInstance, whose synchronized lock keeps two threads from each building
	 * an instance.
	 */
	private static VoiceRecord mInstance = null;
	
	private static int kAudioSource = MediaRecorder.AudioSource.MIC;
    private static int kSampleRateInHz = 16000;
    private static int kChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int kAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    
    private String mRawFilePath; // 原始录音文件 pcm
    private String mMp3FilePath; // 转码完成mp3文件
	private AudioRecord mAudioRecord;
	/**
	 * Volatile because the caller's thread writes these flags and the writer thread reads them, or
	 * the reverse.
	 */
	private volatile boolean mIsRecording = false;
	private volatile boolean mIsWriteFinish = false;
	private Thread mWriteThread;
	private int mBufferSize = 0;
	private short[] mBuffer;
    
    private VoiceRecord()
    {
    	
    }
    
    public static synchronized VoiceRecord getInstance()
    {
    	if (mInstance == null)
    	{
    		mInstance = new VoiceRecord();
    	}
    	
    	return mInstance;
    }
    
    // 开始录音
    public void startRecord(String writePath, String fileName)
    {
    	Log.v("AppActivity", "startRecord:"+fileName);
    	// The raw name is fixed, so each recording overwrites the previous raw data. writePath is
    	// joined without a separator, so it must end with one: "/sdcard/rec/" and "a" give
    	// "/sdcard/rec/a.mp3".
    	this.mRawFilePath = writePath + "temp.raw";
    	this.mMp3FilePath = writePath + fileName + ".mp3";
    	
    	// The last writer thread must leave its loop and close its file first, so only one thread
    	// reads the recorder and only the new writer sets mIsWriteFinish.
    	stopRecord();
    	if (mWriteThread != null)
    	{
    		try {
    			mWriteThread.join();
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	mIsRecording = true;
    	mIsWriteFinish = false;
    	
    	// The recorder and its read buffer are built once and kept for every later recording.
    	if (mAudioRecord == null)
    	{
    		mAudioRecord = createAudioRecord();
    	}
    	
    	mAudioRecord.startRecording();
    	
    	File file = new File(this.mRawFilePath);
    	// An existing raw file is replaced by an empty one; when there is none, the writer's
    	// FileOutputStream creates it.
    	if (file.exists()) {
	        file.delete();
	        try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
		startBufferedWrite(file);
    }
    
    // 停止录音
    public void stopRecord()
    {
    	if (mIsRecording && mAudioRecord != null)
    	{
    		// The flag is cleared before stopping, so the writer loop ends after its current read
    		// returns.
    		mIsRecording = false;
    		mAudioRecord.stop();
    	}
    }
    
    // 调用转码函数
    public boolean convertRawToMp3()
    {
    	// Returns false while the writer has not yet closed the raw file, and also when no
    	// recording was ever started.
    	if (!mIsWriteFinish)
    	{
    		return false;
    	}
    	
		// These values match the capture format: one channel at kSampleRateInHz, with 96 passed as
		// the bit rate.
		int channelCount = 1;
		int nBitRate = 96;
		FLameUtils lameUtils = new FLameUtils(channelCount, kSampleRateInHz, nBitRate);
		lameUtils.raw2mp3(this.mRawFilePath, this.mMp3FilePath);
		
		return true;
    }
    
    public long getRecordFileSize()
    {
    	long fileSize = -1;
    	
    	if (this.mIsWriteFinish) {
		
			File file = new File(this.mMp3FilePath);
			if (file.exists()) {
				fileSize = file.length();
			}
    	}
    	
    	return fileSize;
    }
    
    public boolean isWriteFinish()
    {
    	return this.mIsWriteFinish;
    }
    
    // 创建AudioRecord
    private AudioRecord createAudioRecord()
    {
    	// getMinBufferSize gives a size in bytes. The read array gets that many shorts, and the
    	// same byte count sizes the recorder.
    	mBufferSize = AudioRecord.getMinBufferSize(kSampleRateInHz, kChannelConfig, kAudioFormat);
    	mBuffer = new short[mBufferSize];
    	
    	mAudioRecord = new AudioRecord(kAudioSource, kSampleRateInHz, kChannelConfig, kAudioFormat, mBufferSize);
    	
    	return mAudioRecord;
    }
    
    // 创建写缓存线程
    private void startBufferedWrite(final File file)  
    {  
    	// 启动线程  

        mWriteThread = new Thread(new Runnable() {  
                @Override  
                public void run() {
                        DataOutputStream output = null;  
                        try {  
                                output = new DataOutputStream(new BufferedOutputStream(  
                                                new FileOutputStream(file)));  
                                /* 
                                 * 读取录音数据写入raw文件, 
                                 * read方法返回的是实际读到的short数目, 可能小于传入的buffer的大小. 
                                 */  
                                while (mIsRecording) {
									// read returns how many shorts it filled, which can be fewer
									// than requested. A negative error code makes the loop below
									// write nothing.
									int readSize = mAudioRecord.read(mBuffer, 0, mBuffer.length);
									for (int i = 0; i < readSize; i++) {
										// writeShort stores each sample as two big-endian bytes,
										// so one second of audio adds 16000 × 2 = 32000 bytes.
										output.writeShort(mBuffer[i]);
									}
                                }  
                                
                        } catch (IOException e) {  
                                e.printStackTrace();  
                        } finally {  
                                if (output != null) {  
	                                try {  
	                                    output.flush();  
	                                } catch (IOException e) {  
	                                    e.printStackTrace();  
	                                } finally {  
	                                    try {  
	                                        output.close();
	                                        // The flag is set only if close succeeds. If close
	                                        // throws, it stays false and convertRawToMp3 keeps
	                                        // returning false.
	                                        mIsWriteFinish = true;
	                                    } catch (IOException e) {  
	                                        e.printStackTrace();  
	                                    }  
	                                }  
                                }  
                        }  
                }  
        });
        mWriteThread.start();  
    }  
}
