/* Stand-in for the XG push SDK's ShowedResult (see XGPushManager). */
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushShowedResult extends XGPushResult {
	XGPushShowedResult(Bundle data) {
		super(data);
	}

	public long getMsgId() { return mData.getLong("msgId"); }
	public String getActivity() { return mData.getString("activity"); }
	public int getNotificationActionType() { return mData.getInt("notificationActionType"); }
}
