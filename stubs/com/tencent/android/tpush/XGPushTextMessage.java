/* Stand-in for the XG push SDK's TextMessage (see XGPushManager). */
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushTextMessage extends XGPushResult {
	XGPushTextMessage(Bundle data) {
		super(data);
	}
}
