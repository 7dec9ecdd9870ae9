/*
 * Keeps the launched activity and a WeChat API handle in static fields so that static calls from
 * the game's scripts can reach them. It also holds the latest WeChat login code and share result
 * for other code to set and the scripts to read back. It reports the battery charge as a
 * percentage.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// The activity that Android launches. The game's scripts reach Java only through static methods.
public class AppActivity extends Activity {

	// The app's id as registered with WeChat.
	private static final String WX_APP_ID = "wx_app_id";

	public static AppActivity mActivity = null;
	public static IWXAPI wxApi = null;

	/**
	 * Null until the first code is set; each new code overwrites the last.
	 */
	private static String mAuthCode = null;
	/**
	 * Stays 0 until a share result is set; each later result replaces the previous one.
	 */
	private static int mShareWXCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
	}

	// 电量百分比
	public int getBatteryLevel()
	{
		// A null receiver registers nothing and just returns the last sticky battery broadcast.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer math, so 37 of 50 gives 3700 / 50 = 74, and 9 of 11 gives 900 / 11 = 81,
		// truncated.
		return level * 100 / scale;
	}

	// 微信登录授权码
	public static void setAuthCode(String code)
	{
		mAuthCode = code;
	}

	public static String getAuthCode()
	{
		return mAuthCode;
	}

	// 微信分享结果
	public static void setShareWXCode(int code)
	{
		mShareWXCode = code;
	}

	public static int getShareWXCode()
	{
		return mShareWXCode;
	}
}
