// Stand-in for the WeChat SDK, a sign-in and share service that is not rebuilt here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	// Returns false when the intent carries nothing from WeChat.
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
