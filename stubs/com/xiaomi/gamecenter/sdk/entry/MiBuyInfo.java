/* Stand-in for the XiaoMi game-center SDK's order of a payment (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
	private String mCpOrderId;
	private String mCpUserInfo;
	private int mAmount;
	private Bundle mExtraInfo;
	private String mProductCode;
	private int mCount;

	public void setCpOrderId(String cpOrderId) { mCpOrderId = cpOrderId; }
	public void setCpUserInfo(String cpUserInfo) { mCpUserInfo = cpUserInfo; }
	public void setAmount(int amount) { mAmount = amount; }
	public void setExtraInfo(Bundle extraInfo) { mExtraInfo = extraInfo; }
	public void setProductCode(String productCode) { mProductCode = productCode; }
	public void setCount(int count) { mCount = count; }

	public String getCpOrderId() { return mCpOrderId; }
	public int getAmount() { return mAmount; }
	public String getProductCode() { return mProductCode; }
	public int getCount() { return mCount; }
}
