/*
 * Static entry points that forward the recording calls to the shared VoiceRecord instance, report
 * the constant 4, and read the battery level from AppActivity's stored activity.
 */
package org.cocos2dx.lua;

import com.raltadex.HuBeiKWX.recording.VoiceRecord;

public class NativeBridge {
	
	final private static int BASE_KERNAL_VERSION_NUMBER = 4;
	
	public static int getBaseKernalVersion()
	{
		return BASE_KERNAL_VERSION_NUMBER;
	}
	
	// 录音部分
	public static void startVoiceRecord(String writePath, String fileName)
	{
		VoiceRecord.getInstance().startRecord(writePath, fileName);
	}
	
	public static void stopVoiceRecord()
	{
		 VoiceRecord.getInstance().stopRecord();
	}
	
	public static boolean convertRawToMp3()
	{
		return VoiceRecord.getInstance().convertRawToMp3();
	}
	
	public static int getBatteryLevel()
	{
		return AppActivity.mActivity.getBatteryLevel();
	}
}
