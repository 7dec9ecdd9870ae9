/*
 * Creates the WeChat entry activity with intents shaped like WeChat's replies and checks what
 * reaches AppActivity's static fields. Each launch must finish the activity during create. Login
 * codes are forwarded only on success, share results always. Requests are logged, and an intent
 * delivered to the running activity is handled like a fresh launch.
 */
package com.raltadex.HuBeiKWX.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void launchApp() {
		// Launching the main activity first sets AppActivity.wxApi before any entry activity is
		// created.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	// What WeChat hands back: a response carries an errCode, a request does not.
	private static Intent fromWeChat(int type, Integer errCode, String code) {
		Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_AUTH_CODE, code);
		// With a null errCode the extra is left out, so the intent reads as a request.
		return errCode == null ? intent : intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
	}

	private static ActivityController<WXEntryActivity> start(Intent intent) {
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, intent).create();
		assertTrue(controller.get().isFinishing());
		return controller;
	}

	@Test
	public void onlyASuccessfulLoginForwardsItsCode() {
		start(fromWeChat(1, 0, "code-ok"));
		assertEquals("code-ok", AppActivity.getAuthCode());
		// The errCode -2 login is not forwarded, so the earlier code must still be there.
		start(fromWeChat(1, -2, "code-cancelled"));
		assertEquals("code-ok", AppActivity.getAuthCode());
	}

	@Test
	public void everyShareResultIsForwarded() {
		// The failed share (-3) is forwarded just like the successful one after it.
		start(fromWeChat(2, -3, null));
		assertEquals(-3, AppActivity.getShareWXCode());
		start(fromWeChat(2, 0, null));
		assertEquals(0, AppActivity.getShareWXCode());
	}

	@Test
	public void aRequestIsLoggedAndANewIntentIsHandledToo() {
		ShadowLog.clear();
		// With no errCode the intent is a request, which is logged at verbose level under the
		// AppActivity tag.
		ActivityController<WXEntryActivity> controller = start(fromWeChat(1, null, "code-request"));
		assertTrue(ShadowLog.getLogsForTag("AppActivity").stream()
				.anyMatch(item -> item.type == Log.VERBOSE && item.msg.equals("WXEntryActivity onReq")));

		// Delivers a second intent to the same activity instead of creating a new one.
		controller.newIntent(fromWeChat(1, 0, "code-new"));
		assertEquals("code-new", AppActivity.getAuthCode());
	}
}
