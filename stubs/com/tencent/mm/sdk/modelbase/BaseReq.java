// Stand-in for the WeChat SDK, a sign-in and share service that is not rebuilt here.
package com.tencent.mm.sdk.modelbase;

// A request that WeChat sends to the app.
public class BaseReq {
}
