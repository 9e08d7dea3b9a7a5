// Stand-in for the WeChat (Tencent mm) SDK response base class, holding only what the project uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
