/* Stand-in for the XG push SDK's ClickedResult (see XGPushManager). */
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushClickedResult extends XGPushResult {
	XGPushClickedResult(Bundle data) {
		super(data);
	}

	public long getActionType() { return mData.getLong("actionType"); }
}
