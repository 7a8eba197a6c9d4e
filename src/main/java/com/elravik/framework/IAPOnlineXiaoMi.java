/*
 * Runs a server-backed in-app purchase through the Mi game-center SDK and reports each outcome as
 * an integer code to IAPWrapper.onPayResult. The constructor posts SDK initialisation to the main
 * thread. payForProduct later posts a chain on the main thread: it checks init, network, input and
 * login, asks the order server for an order id and stores it in mOrderId, then validates and
 * converts the product fields and hands them to MiCommplatform.miUniPay. Init state, login state,
 * user id and pay mode all live in the shared XiaoMiWrapper singleton, so a purchase that runs
 * before the posted init has run reports 6 and stops.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elravik.Util.SdkHttpListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineXiaoMi implements InterfaceIAP {
	private  final static String LOG_TAG = "IAPOnlineXiaoMi";
    /**
     * Cast from the constructor argument, so constructing with a Context that is not an Activity
     * throws ClassCastException.
     */
    private Activity mContext = null;
    /**
     * Always this instance; passed to IAPWrapper.onPayResult so that results posted from anonymous
     * callbacks are tagged with this plugin.
     */
    private  IAPOnlineXiaoMi mIAPOnlineXiaoMi = null;
    /**
     * Written only by the order-server response in getOrderId and read by addPayment and the
     * public getOrderId(); it stays null until the first successful response and keeps the last id
     * after that.
     */
    private String mOrderId;

    public IAPOnlineXiaoMi(Context context) {
    	mContext = (Activity) context;
		mIAPOnlineXiaoMi = this;
		configDeveloperInfo(PluginHelper.getParamsInfo());
    }
	
	@Override
	public void payForProduct(final  Hashtable<String, String> productInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
                // The checks run in this order, and the first one that fails reports its code and
                // ends the attempt: not inited gives 6, no network gives 3, null productInfo gives
                // 1.
                if(!XiaoMiWrapper.getInstance().isInited()){
                    payResult(6, "inited fialed!");
                    return;
                }
                //判断网络是否可达
                if (!Wrapper.networkReachable(mContext)) {
                    payResult(3, "Network not available!");
                    return;
                }
                if (productInfo == null) {
                    LogD("ProductInfo error!");
                    payResult(1, "ProductInfo error!");
                    return;
                }
                // When not logged in, login is started and the purchase resumes from its success
                // callback; a failed login reports 1 with the SDK's message.
                if(!XiaoMiWrapper.getInstance().isLogined()) {
                    XiaoMiWrapper.getInstance().userLogin(mContext, new ILoginCallback() {
                        @Override
                        public void onSuccessed(int ret, String msg) {
                            getOrderId(productInfo);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            payResult(1, msg);
                        }
                    });
                    return;
                }
                getOrderId(productInfo);
			}
		});
	}
	private void getOrderId(final Hashtable<String, String> productInfo) {
		// Builds the order request from the product fields plus the current user id; a null result
		// reports 4 without contacting the server.
		Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(productInfo, XiaoMiWrapper.getInstance().getUserID());
		if(orderInfo==null) {
			payResult(4, "something is null");
			return;
		}
		orderInfo.put("plugin_id", getPluginId());
		LogD("orderInfo:"+orderInfo.toString());
		IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					// Only status "ok" proceeds and any other status reports 1. A missing status,
					// data or order_id key makes org.json throw JSONException, which also reports
					// 1 with the exception text.
					if (status!=null && status.equals("ok")){
						JSONObject dataJsonObj = jsonObject.getJSONObject("data");
						mOrderId = dataJsonObj.getString("order_id");
						// The order id is stored before addPayment runs because miUniPayOnline
						// receives mOrderId as the CP order id.
						addPayment(productInfo);
					}
					else{
						payResult(1, "status error");
					}
				} catch (JSONException e) {
					LogE("getPayOrderId response error" , e);
					payResult(1, e.toString());
				}
				
			}

			@Override
			public void onError() {
				payResult(1, "getPayOrderId onError");
				
			}
		});
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode("+bDebug+") invoked! it is not used.");
	}

	@Override
	public String getSDKVersion() {
		return XiaoMiWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return XiaoMiWrapper.getInstance().getPluginVersion();
	}
    @Override
    public String getPluginId() {
        return XiaoMiWrapper.getInstance().getPluginId();
    }
	@Override
	public String getOrderId() {
		return mOrderId;
	}
    private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        // cpInfo.toString() runs before posting, so a null developer-info table throws here,
        // inside the constructor, rather than on the main thread.
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Init runs only while the SDK is not inited. When another XiaoMi plugin has
                // already inited it, neither 5 nor 6 is reported here.
                // An exception from init, such as one for malformed developer info, reports 6.
                try {
                if(!XiaoMiWrapper.getInstance().isInited()){
                    if(XiaoMiWrapper.getInstance().initSDK(mContext,cpInfo)){
                        payResult(5, "initSDK successed!");
                    }
                    else{
                        payResult(6, "initSDK failed!");
                    }
                }
                } catch(Exception e) {
                    LogE("Developer info is wrong!", e);
                    payResult(6, "initSDK failed!");
                }
            }
        });
    }
    protected  void LogE(String msg, Exception e) {
        if(e==null) {
            PluginHelper.LogE(LOG_TAG, msg);
        } else {
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }
    protected  void LogD(String msg) {
        // An exception from the logger is routed to LogE, so a logging failure here does not reach
        // the caller unless LogE also throws.
        try {
            PluginHelper.LogD(LOG_TAG, msg);
        }  catch(Exception e) {
            LogE("LogD error", e);
        }
    }

    private void payResult(int ret, String msg) {
		// The result is dispatched before it is logged, so the log line appears only after
		// onPayResult returns.
		IAPWrapper.onPayResult(mIAPOnlineXiaoMi, ret, msg);
		LogD("XiaoMi result : "+ret+" msg : "+msg);
	}

	private void addPayment(Hashtable<String, String> productInfo) {
		try {
			String Product_Id = productInfo.get("Product_Id");
			String Product_Price = productInfo.get("Product_Price");
			String Product_Name = productInfo.get("Product_Name");
			String Product_Count = productInfo.get("Product_Count");
			String Role_Id = productInfo.get("Role_Id");
			String Role_Name = productInfo.get("Role_Name");
			String Server_Id = productInfo.get("Server_Id");

            // All seven keys must be present, even those the chosen pay mode does not send; any
            // missing one reports 4.
            if (Product_Id == null || Product_Price == null
                    || Product_Name == null || Product_Count == null
                    || Role_Id == null || Role_Name == null || Server_Id == null) {
				payResult(4,
						"something is null");
				return;
			}
			// A non-numeric price or count throws NumberFormatException, which the catch below
			// reports as 1.
			float FloatProduct_Price = Float.parseFloat(Product_Price);
			// Prices below 1, such as "0.5", are raised to 1.0 before the total is built.
			if (FloatProduct_Price < 1){
				FloatProduct_Price = 1.0f;
			}
			int product_count = Integer.parseInt(Product_Count);
			// The cast applies to the price alone, before the multiply: price "2.5" with count "3"
			// gives (int)2.5 = 2, then 2 * 3 = 6.
			int int_product_price = (int) FloatProduct_Price * product_count;
            miUniPayOnline(mOrderId, int_product_price, Role_Id, Role_Name, Server_Id , Product_Id , product_count);

		} catch (Exception e) {
			LogE("Error during payment" , e);
			payResult(1,
					"getPayOrderId faild " + e.toString());
		}
	}

    private void miUniPayOnline(String orderId, final  int money, final String Role_Id, final String  Role_Name, final String Server_Id , final String Product_Id, final int Product_count ) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The pay mode comes from XiaoMiWrapper. "money" sends the computed amount together with
        // the role data. Any other value, including null, sends the product code and count
        // instead, and money is not used in that branch.
        if("money".equals(XiaoMiWrapper.getInstance().getPayMode())){ // "金额付费"
            miBuyInfo.setCpOrderId(orderId);
            miBuyInfo.setCpUserInfo(Role_Id);// 透传信息
            miBuyInfo.setAmount(money); // 整数
            // 游戏扩展信息
            Bundle mBundle = new Bundle();
            // balance and vip are fixed strings and lv and partyName are empty for every purchase;
            // only the role and server fields vary.
            mBundle.putString("balance", "100");// 游戏中用户账户余额
            mBundle.putString("vip", "vip1");// vip差异化用户信息
            mBundle.putString("lv", "");// 用户游戏级别
            mBundle.putString("partyName", "");// 帮派、帮会、家族等游戏内组织名称
            mBundle.putString("roleName", Role_Name);// 游戏中，角色的名称
            mBundle.putString("roleId", Role_Id);// 角色在本区服的ID
            mBundle.putString("serverName", Server_Id);// 区服名
            miBuyInfo.setExtraInfo(mBundle);
            LogD("金额付费");
        } else {
            miBuyInfo.setCpOrderId(orderId);
            miBuyInfo.setProductCode(Product_Id);// 道具代码
            miBuyInfo.setCount(Product_count);
            LogD("计费代码计费");
        }
        // miUniPay returns an immediate code and later calls finishPayProcess with the outcome.
        int aError = MiCommplatform.getInstance().miUniPay(this.mContext, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int miCode) {
                LogD("finishPayProcess code : "+miCode);
                // 0 reports success (0); -12 and -18004 report cancel (2); -18006 reports nothing;
                // -18003 and every other code report failure (1).
                switch (miCode) {
                    case 0:
                        payResult(0,"miUniPayOnline success");
                        break;
                    case -12:
                    case -18004:
                        payResult(2,"miUniPayOnline cancel");
                        break;
                    case -18003:
                        payResult(1,"miUniPayOnline failed");
                        break;
                    case -18006:
                        break;
                    default:
                        payResult(1,"miUniPayOnline failed");
                        break;
                }
            }
        });
        // A nonzero immediate return reports 1 with that code appended to the message.
        if(aError!=0) {
            payResult(1,"miUniPayOnline failed!code="+aError);
        }
    }
    
}
