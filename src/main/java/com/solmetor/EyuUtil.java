/*
 * Links Unity to the SDK through static methods: they take strings from Unity, call SolmeTorApi,
 * and send results back with AndroidToUnity.SendSDKMessage. init reads game identifiers from the
 * manifest meta-data, starts the SDK, and registers an account-switch callback; every other call
 * reuses the activity stored there. Methods that take a JSON string return silently when it does
 * not parse and print exceptions instead of throwing. Unity therefore learns of outcomes only
 * through the messages sent from the callbacks.
 */
package com.solmetor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alvelor.mysdk.AndroidToUnity;
import com.solmetor.ad_demo.R;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge to the SDK. init must run first, since every other method passes _activity.
 */
public class EyuUtil {
	/**
	 * Set by init and passed to every SDK call and string lookup; null until init has run.
	 */
	private static SDKAcivity _activity;
	/**
	 * Passed to login as its first flag; nothing here assigns it again, so it stays true.
	 */
	private static Boolean _needUI = true;
	/**
	 * The init callback reports sdkInitSuccess with an empty payload, or sdkInitFail with the
	 * error text.
	 */
	public static void init(SDKAcivity activity) {
		_activity = activity;
		
		EyuApiCallback callback = new EyuApiCallback() {

			@Override
			public void EyuApiSuccessCallBack(JSONObject result) {
				Log.i("SDK初始化成功", result.toString());
				AndroidToUnity.instance().SendSDKMessage("sdkInitSuccess", "");
			}
			
			@Override
			public void EyuApiFailCallBack(Error error) {
				Log.i("SDK初始化失败", error.toString());
				AndroidToUnity.instance().SendSDKMessage("sdkInitFail", error.toString());
			}
		};
		// These stay empty if the package lookup fails; pid and cid are not filled from the
		// meta-data and appear only in the logs.
		String gameId = "";
		String gameCode = "";
		String plat = "";
		String pid = "";
		String cid = "";
		String sdkKey = "";
		try {
			PackageManager pm = _activity.getPackageManager();

			ApplicationInfo appInfo = pm.getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
			// SDK_GAMEID is read as an int, so a missing key becomes 0 and is passed on as "0".
			gameId = String.valueOf(appInfo.metaData.getInt("SDK_GAMEID"));
			gameCode = appInfo.metaData.getString("SDK_GAMECODE");
			plat = appInfo.metaData.getString("SDK_PLAT");
			sdkKey = appInfo.metaData.getString("SDK_KEY");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(SDKAcivity.TAG, "plat-info:" + gameId + "," + gameCode + "," + plat + "," + pid + "," + cid);
		
		if(gameId == "" || gameCode == "" || plat == "" || pid == "" || cid == "" || sdkKey == ""){
			Log.e(SDKAcivity.TAG, "gameId,gameCode,plat 获取有为空" + gameId + "," + gameCode + "," + plat + ",pid:" + pid + ",cid:" + cid+",sdkKey:"+sdkKey);
		}

		// The SDK is started even when the values above are empty; the error log is the only sign
		// of that.
		SolmeTorApi.init(_activity, callback, gameId, gameCode, sdkKey, plat);
		// Registered right after init. A switch sends switchAccount with a null payload, and a
		// failure is only logged.
		SolmeTorApi.swithUser(new EyuApiCallback() {
			public void EyuApiSuccessCallBack(JSONObject result) {

				Log.i(SDKAcivity.TAG, "EyuApiSuccessCallBack----------------"+result);
				AndroidToUnity.instance().SendSDKMessage("switchAccount", null);
			}

			public void EyuApiFailCallBack(Error error) {
				Log.i(SDKAcivity.TAG, "EyuApiFailCallBack----------------"+error);
			}
		});
	}

	public static void autoLogin() {
		Log.i(SDKAcivity.TAG, "autologin----------------");
		// On success, result gains a "fun" key. gameToken is taken out of data and logged only as
		// a non-empty check, then added back by hand as a top-level field.
		SolmeTorApi.login(_activity ,new EyuApiCallback() {
			
			@Override
			public void EyuApiSuccessCallBack(JSONObject result) {
				String gametoken = "";
				try {
					result.put("fun", "autoLogin");
					JSONObject data = result.getJSONObject("data");
					gametoken = data.getString("gameToken");
					Log.i(SDKAcivity.TAG, "gameToken----------------"+(gametoken.length() > 0));
					data.remove("gameToken");
					Log.i(SDKAcivity.TAG, "obj----------------"+data.toString());
				} catch (Exception e) {
					Log.i(SDKAcivity.TAG, "autologin----------------"+e.getMessage() + e.getStackTrace());
				}
				
				String a2uStr = result.toString();
				Log.i(SDKAcivity.TAG, "autologin----------------"+a2uStr);
				// Splices the token in by replacing the closing brace: {"data":{}} becomes
				// {"data":{},"gameToken":"abc"}. Because data.remove changed the nested object
				// inside result, the token appears only at the top level; if parsing failed above,
				// it is the empty string.
				a2uStr = a2uStr.substring(0, a2uStr.length()-1);
				a2uStr += ",\"gameToken\":\"" + gametoken + "\"}";
				AndroidToUnity.instance().SendSDKMessage("loginSuccess", a2uStr);
			}
			
			@Override
			public void EyuApiFailCallBack(Error error) {
				Map<String, Object> map2U = new HashMap<String, Object>();
				try {
					// If the failure message is JSON with msg and result, Unity gets msg[result],
					// such as "denied[3]"; otherwise it gets the raw message.
					JSONObject obj = new JSONObject(error.getMessage());
		            map2U.put("msg",obj.getString("msg")+"["+obj.getInt("result")+"]");
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		map2U.put("msg",error.getMessage());
	        	}
				String a2uStr = AndroidToUnity.JSONStringer(map2U);
				AndroidToUnity.instance().SendSDKMessage("loginfail", a2uStr);
			}
		}, _needUI, true);
		
	}

	/**
	 * 显示退出对话框
	 */
	public static void showExitDailog() {
		
		// Only the success callback sends exitGame; its boolean argument and the fail callback are
		// ignored.
		SolmeTorApi.exit(_activity,new EyuBoolCallback() {
			
			@Override
			public void EyuBoolSuccessCallBack(boolean isCallSdkExit) {
				AndroidToUnity.instance().SendSDKMessage("exitGame", "");
				
			}

			@Override
			public void EyuBoolFailCallBack(boolean arg0) {
				
			}
		});

	}
	
	/**
	 * 支付
	 */
	public static void requestSDKCharge(String strInfo) {
		
			Log.i(SDKAcivity.TAG, "requestSDKCharge----------------");
			JSONObject obj = AndroidToUnity.StringToJsonObject(strInfo);
			if (obj == null) {
				return;
			}
			// A missing key throws JSONException, and a non-numeric money throws
			// NumberFormatException, which the final empty catch swallows without a log. Either
			// way the SDK is never called.
			try {
				String roleId = obj.getString("roleId");
				String roleName = obj.getString("roleName");
				String roleLevel = obj.getString("roleLevel");
				String serverId = obj.getString("serverId");
				String productId = obj.getString("productId");
				String cpOrderId = obj.getString("cpOrderId");
				String remark = obj.getString("remark");
				String strMoney = obj.getString("money");
				String productName = obj.getString("productName");
				String uid = obj.getString("uid");
				// 金额须为数字，否则放弃支付
				Double.valueOf(strMoney);
				// Success sends chargeSuccess with no payload; failure sends chargeFail with the
				// error's message, which may be null.
				EyuApiCallback eyuCallBack = new EyuApiCallback() {

					@Override
					public void EyuApiSuccessCallBack(JSONObject data) {
						Log.e("支付的成功回调", data.toString());
						AndroidToUnity.instance().SendSDKMessage("chargeSuccess", "");
					}

					@Override
					public void EyuApiFailCallBack(Error error) {
						Log.e("支付的失败回调", error.toString());
						String msg = error.getMessage();
						AndroidToUnity.instance().SendSDKMessage("chargeFail", msg);
					}
				};

				// Keys are renamed for the SDK: roleName becomes nickName, roleLevel roleLv,
				// productId itemId and productName itemName. money is only checked and is not put
				// in the map.
				HashMap map =new HashMap<String, String>(); // 游戏接入透传参数
				map.put("cpOrderId", cpOrderId);		//cp订单号
				map.put("roleId", roleId);				//游戏内角色ID
				map.put("serverId", serverId);			//游戏服ID
				map.put("nickName", roleName);			//游戏内角色名
				map.put("roleLv", roleLevel);			//游戏内角色等级
				map.put("itemId", productId);			//道具ID
				map.put("itemName", productName);		//道具名
				map.put("uid", uid);					//用户id
				map.put("remark", remark);				//备注
				
				EyuPayModel model = new EyuPayModel();
				model.setPayModelWithMap(map);
				SolmeTorApi.Pay(_activity, eyuCallBack);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		

	}

	/**
	 * Expects {"eventName":…,"eventValues":{…}}. Each value is turned into a string, so {"lv":3}
	 * becomes lv → "3", and the flat map is sent with the name to reportToServer.
	 */
	public static void appsflyerUpLoad(String strInfo) {

		Log.i(SDKAcivity.TAG, "appsflyerUpLoad----------------"+strInfo);
		JSONObject obj = AndroidToUnity.StringToJsonObject(strInfo);
		if (obj == null) {
			return;
		}
		try {
			String eventName = obj.getString("eventName");
			JSONObject param = obj.getJSONObject("eventValues");
			
			Map<String, String> map = new HashMap<String, String>();
			Iterator it =param.keys();
			String eventValue = "";
			String keyTmp="",valueTmp = "";
			while(it.hasNext()){
				keyTmp = (String) it.next();
				valueTmp = param.getString(keyTmp);
				map.put(keyTmp, valueTmp);
				// Only builds a readable log line, with one key/value entry per line.
				eventValue +="key:"+keyTmp+",value:"+valueTmp+"\n";
			}
			
			Log.i(SDKAcivity.TAG, "appsflyerUpLoad---success:eventName:"+eventName+",eventValue:"+eventValue);
			SolmeTorApi.reportToServer(_activity, eventName, map);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Needs roleId, roleName, serverId and lang; a missing key aborts before the page opens, and
	 * the last flag passed is always false.
	 */
	public static void openFAQPage(String strInfo){
		
		JSONObject obj = AndroidToUnity.StringToJsonObject(strInfo);
		if (obj == null) {
			return;
		}
		try {
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String serverId = obj.getString("serverId");
			String lang = obj.getString("lang");
			
			SolmeTorApi.openFAQPage(_activity, roleId, roleName, serverId, lang,false);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Same inputs and handling as openFAQPage, but routed to openCustomPage.
	 */
	public static void openCustomPage(String strInfo){
		
		JSONObject obj = AndroidToUnity.StringToJsonObject(strInfo);
		if (obj == null) {
			return;
		}
		try {
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String serverId = obj.getString("serverId");
			String lang = obj.getString("lang");
			
			SolmeTorApi.openCustomPage(_activity, roleId, roleName, serverId, lang,false);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	

	/**
	 * Chooses by substring, in order: a url containing sdkurl_1, even "x_sdkurl_12", opens
	 * getPrivacyUrl. Otherwise one containing sdkurl_2 opens getProtocolUrl, and anything else
	 * opens as given. A null url throws at indexOf.
	 */
	public static void openSDKURL(String url){
		Log.i(SDKAcivity.TAG, "openSDKURL----------------"+url);
		String sdkurl = "";
		if (url.indexOf("sdkurl_1") >=0) {
			
			sdkurl = SolmeTorApi.getPrivacyUrl();
			Log.i(SDKAcivity.TAG, "openSDKURL--------------step1-"+sdkurl);
			SolmeTorApi.openPurposeUrl(_activity, sdkurl, true);
			
		}else if(url.indexOf("sdkurl_2") >=0){
			
			sdkurl = SolmeTorApi.getProtocolUrl();
			Log.i(SDKAcivity.TAG, "openSDKURL--------------step2-"+sdkurl);
			SolmeTorApi.openPurposeUrl(_activity, sdkurl, true);
		
		}else{
			
			Log.i(SDKAcivity.TAG, "openSDKURL---------------step3-"+url);
			SolmeTorApi.openPurposeUrl(_activity, url, true);
		}
	}
	
	/**
	 * Joins two string resources with "|". If a lookup throws, for example before init when
	 * _activity is null, an empty string is returned.
	 */
	public static String GetHealthTips() {
		String tips = "";
		try {
			tips = _activity.getString(R.string.healthtips1)+"|"+_activity.getString(R.string.healthtips2);

		} catch (Exception e) {
			Log.i(SDKAcivity.TAG, "GetHealthTips---------------"+"");
		}
		return tips;
	}
	
	/**
	 * Returns an empty string when the lookup fails, as GetHealthTips does.
	 */
	public static String GetAgeTips() {
		
		String age = "";
		try {

			age = _activity.getString(R.string.agetips);
			
		} catch (Exception e) {
			Log.i(SDKAcivity.TAG, "GetAgeTips  error");
		}
		return age;
	}
	
	/**
	 * Renames the camelCase keys from Unity to the snake_case keys the SDK receives; all six must
	 * be present or nothing is requested. Success forwards the SDK result as
	 * activityConfigCallback, and failure is only logged.
	 */
	public static void getActivityConfig(String strInfo){
		
		Log.i(SDKAcivity.TAG, "call getAtivityConfig function---------------!! "  + strInfo);
		
		JSONObject obj = AndroidToUnity.StringToJsonObject(strInfo);
		if (obj == null) {
			return;
		}
		try {
			
			HashMap param = new HashMap();
			param.put("server_id",obj.getString("serverId"));
			param.put("server_name", obj.getString("serverName"));
			param.put("role_id", obj.getString("roleId"));
			param.put("role_name",obj.getString("roleName"));
			param.put("role_level", obj.getString("roleLevel"));
			param.put("vip_level", obj.getString("vipLevel"));
			
			SolmeTorApi.getActivityConfig(_activity, param, new EyuApiCallback() {
				
				@Override
				public void EyuApiSuccessCallBack(JSONObject result) {
					String a2uStr = result.toString();
					Log.i(SDKAcivity.TAG, "get url success : a2uStr" +  a2uStr);
					AndroidToUnity.instance().SendSDKMessage("activityConfigCallback", a2uStr);
				}
				
				@Override
				public void EyuApiFailCallBack(Error error) {
					Log.i(SDKAcivity.TAG, "get url fail : a2uStr" +  error.toString());
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 打开活动页面
	public static void openActivityWeb(String strInfo){
		// The string from Unity is passed through without parsing, unlike the methods that take
		// JSON.
		Log.i(SDKAcivity.TAG, "openActivityWeb----------------"+ strInfo);
		SolmeTorApi.openActivityWeb(_activity, strInfo, true);
	}
	
	/**
	 * Returns the fixed string "unknow"; no identifier is looked up.
	 */
	public static String GetGoogleAdvertisingId() {
		return "unknow";
	}
}
