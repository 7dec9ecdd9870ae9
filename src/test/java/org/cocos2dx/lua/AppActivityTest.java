/*
 * Launches AppActivity through the package's launch intent and checks the package name, the title,
 * and the static fields the scripts rely on. Sticky battery broadcasts then drive NativeBridge's
 * battery level. Version and region values are checked last.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchSetsTheBridgeThatTheScriptsRead() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launch intent from the package manager makes the manifest's launcher entry
		// part of what is tested.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.raltadex.HuBeiKWX");
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		assertEquals("com.raltadex.HuBeiKWX", activity.getPackageName());
		assertEquals("HuBeiKWX", activity.getTitle().toString());
		assertSame(activity, AppActivity.mActivity);
		assertNotNull(AppActivity.wxApi);

		// Each sticky broadcast replaces the battery state that a null-receiver registration
		// returns. Here 37 × 100 / 50 = 74.
		context.sendStickyBroadcast(battery(37, 50));
		assertEquals(74, NativeBridge.getBatteryLevel());
		// 9 × 100 / 10 = 90. Changing the scale as well as the level shows the scale is used.
		context.sendStickyBroadcast(battery(9, 10));
		assertEquals(90, NativeBridge.getBatteryLevel());

		assertEquals(4, NativeBridge.getBaseKernalVersion());
		assertEquals("hubei", Local.getLocalName());
	}

	private static Intent battery(int level, int scale) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale);
	}
}
