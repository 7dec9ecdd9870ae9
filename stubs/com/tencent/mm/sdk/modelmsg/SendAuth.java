// Stand-in for the WeChat SDK, a sign-in and share service that is not rebuilt here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	// A login result; on success it carries the code that the game's server exchanges.
	public static class Resp extends BaseResp {

		public static final int TYPE = 1;
		public String code;

		public Resp()
		{
			super(TYPE);
		}
	}
}
