/*
 * Receives WeChat SDK callbacks. On each launch or new intent, the intent goes to AppActivity's
 * shared API object with this activity as the handler, and then the activity finishes at once.
 * onResp forwards the auth code to AppActivity only for a type 1 response with errCode 0, forwards
 * the share error code for any type 2 response, and only logs other types.
 */
package com.raltadex.HuBeiKWX.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("AppActivity", "WXEntryActivity onCreate");
		super.onCreate(savedInstanceState);
		
		AppActivity.wxApi.handleIntent(getIntent(), this);
		
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so that a later getIntent returns it instead of the launch
		// intent.
		setIntent(intent);
		
		AppActivity.wxApi.handleIntent(intent, this);
		
		finish();
	}
	
	// 微信发送的请求将回调到onReq方法
	@Override
	public void onReq(BaseReq req) {
		Log.v("AppActivity", "WXEntryActivity onReq");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，将回调到onResp方法  
	@Override
	public void onResp(BaseResp resp) {
		Log.v("AppActivity", "WXEntryActivity onResp:"+resp.getType()+" resp.errCode:"+resp.errCode);
		switch (resp.getType())
		{
		case 1: // 授权登录
		{
			if (resp.errCode == 0)
			{
				final SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
				final String code = sendAuthResp.code;
				
				AppActivity.setAuthCode(code);
			}
			
			break;
		}	
		case 2: // 分享到微信
		{
	        AppActivity.setShareWXCode(resp.errCode);  
	        
	        break;
		}	
		default:
			break;
		}
	}
}
