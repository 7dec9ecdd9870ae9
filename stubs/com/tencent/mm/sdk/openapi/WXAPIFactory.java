// Stand-in for the WeChat SDK, a sign-in and share service that is not rebuilt here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	// The stand-in's own extras in the intent that WeChat starts the entry activity with. An intent
	// with a command type and no errCode carries a request; with an errCode, a response.
	public static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "wxapi_err_code";
	public static final String EXTRA_AUTH_CODE = "wxapi_auth_code";

	// The stand-in talks to no WeChat app, so it needs neither the context nor the app id.
	public static IWXAPI createWXAPI(Context context, String appId)
	{
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
			{
				if (!intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					handler.onReq(new BaseReq());
					return true;
				}
				int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				BaseResp resp;
				if (type == SendAuth.Resp.TYPE) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
					resp = auth;
				} else {
					resp = new BaseResp(type);
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
