// Stand-in for the WeChat (Tencent mm) SDK request base class, holding only what the project uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
