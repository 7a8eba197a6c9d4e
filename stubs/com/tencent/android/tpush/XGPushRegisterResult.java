/* Stand-in for the XG push SDK's RegisterResult (see XGPushManager). */
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushRegisterResult extends XGPushResult {
	XGPushRegisterResult(Bundle data) {
		super(data);
	}

	public String getToken() { return mData.getString("token"); }
}
