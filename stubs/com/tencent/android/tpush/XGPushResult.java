/* Stand-in for the XG push SDK (see XGPushManager): what its four result classes share, one event's fields. */
package com.tencent.android.tpush;

import android.os.Bundle;

import java.util.TreeSet;

public class XGPushResult {
	final Bundle mData;

	XGPushResult(Bundle data) {
		mData = data;
	}

	public String getTitle() {
		return mData.getString("title");
	}

	public String getContent() {
		return mData.getString("content");
	}

	public String getCustomContent() {
		return mData.getString("customContent");
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(getClass().getSimpleName()).append(" [");
		for (String key : new TreeSet<String>(mData.keySet())) {
			s.append(key).append('=').append(mData.get(key)).append(' ');
		}
		return s.append(']').toString();
	}
}
