// Stand-in for the WeChat SDK, a sign-in and share service that is not rebuilt here.
package com.tencent.mm.sdk.modelbase;

// The result that WeChat hands back for a request of the app: 1 is a login, 2 a share.
public class BaseResp {

	public int errCode;
	private final int mType;

	public BaseResp(int type)
	{
		mType = type;
	}

	public int getType()
	{
		return mType;
	}
}
