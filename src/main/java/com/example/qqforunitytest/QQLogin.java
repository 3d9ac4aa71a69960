/*
 * Static bridge between Unity and the Tencent QQ login and Unipay payment SDKs, with all session
 * state held in static fields that every call shares. Login runs the QQ login on the UI thread; on
 * success it stores openid, pay token, pf, pfkey, expiry and access token. LoginCallBack then
 * forwards the raw response to Unity and requests the nickname. SetPaymentEnvironment creates and
 * binds the payment API, encodes a coin icon as PNG bytes and fills fixed session values. Recharge
 * uses those values together with the login tokens. Results reach Unity through UnitySendMessage
 * on QQLoginObj.
 */
package com.example.qqforunitytest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends UnityPlayerActivity {
    public static Tencent mTencent;
	/**
	 * This is read when Login creates the Tencent instance and when SetPaymentEnvironment sets the
	 * offer id, so SetAPPID has to run before either of them.
	 */
	public static String APP_ID="YOUR_APP_ID";//默认APPID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The login values below are written by doComplete in Login and read by Recharge; each stays
     * empty until a login response is parsed.
     */
    static String openid="";
    static String paytoken="";
    static String pf="";
    static String expiresin="";
    static String pfKey="";
    static String accesstoken="";

    //腾讯支付
    private static String sessionId = "";
    private static String sessionType="";
    private static String zoneId = "1"; //分区ID值
    private static String acctType = "";
    private static int resId = 0;
    private static byte[] appResData = null;
    private static String pay_environment = "test";
    private static UnipayPlugAPI unipayAPI = null;
	/**
	 * This Binder callback is set on the payment API in SetPaymentEnvironment. It packs resultMsg,
	 * resultCode and saveNum into a JSON string, for example resultCode 0 and saveNum 10 with the
	 * SDK's message, and sends it to RechargeCallBack; payChannel, payState, providerState and
	 * extendInfo are dropped.
	 */
	static IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
		
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			
		}
		
		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
				int providerState, int saveNum, String resultMsg, String extendInfo)
				throws RemoteException {
			
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("resultMsg", resultMsg);
				jsonObject.put("resultCode", resultCode);
				jsonObject.put("saveNum", saveNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}   
			UnityPlayer.UnitySendMessage("QQLoginObj", "RechargeCallBack", jsonObject.toString());
			Log.i("UnitySend",jsonObject.toString());
		}
	};
    /**
     * Login
     */
    public static void Login()
    {
    	final Activity _activity = UnityPlayer.currentActivity;
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run()
        {
        	try {
            mTencent = Tencent.createInstance(APP_ID, _activity.getApplicationContext());
            // With a session already valid, this branch only logs out; a login is started only
            // when no valid session exists.
            if (mTencent.isSessionValid())
            {
            	mTencent.logout(_activity);
            }
            else{
            	IUiListener  listener=new IUiListener() { 
                    @Override 
                    public void onError(UiError e) { 
                        Toast.makeText(_activity, "登录错误:code:"+e.errorCode+e.errorMessage+e.errorDetail, Toast.LENGTH_LONG).show(); 
                    } 

                    @Override 
                    public void onComplete(Object response) { 
                        Toast.makeText(_activity, "登录成功", Toast.LENGTH_LONG).show(); 
                        // The response is cast straight to JSONObject, so a response of another
                        // type throws ClassCastException here.
                        doComplete((JSONObject)response); 
                    } 
                    protected void doComplete(JSONObject values)
                    {	 
                    	String s=values.toString();
                    	// The keys are read in order, and the first missing key throws
                    	// JSONException, so every later field keeps its value from before.
                    	try {
                			openid=values.getString("openid");
                			pf=values.getString("pf");
                			Log.i("Unity","pf:"+pf);
                			paytoken=values.getString("pay_token");
                			Log.i("Unity","pay_token received");
                			expiresin=values.getString("expires_in");
                			Log.i("Unity","expires_in:"+expiresin);
                			pfKey=values.getString("pfkey");
                			Log.i("Unity","pfkey received");
                			accesstoken=values.getString("access_token");
                			Log.i("Unity","access_token received");
                		} catch (JSONException e) {
                			e.printStackTrace();
                		}	            
                    	// LoginCallBack runs only when openid and accesstoken are non-empty;
                    	// because these fields are static, values left from an earlier login also
                    	// pass this check.
                    	if(!openid.equals("")&&!accesstoken.equals("")&&!s.equals("'"))
                    	{
                    		LoginCallBack(s);
                    	}                  	               	
                    } 

                    @Override 
                    public void onCancel() { 
                    } 
                }; 
                mTencent.login(_activity, "all",listener);
            	
            }
        	}
            catch(Exception e) {
            	Log.i("Error",e.toString());
            }
        }
    });
    }
    /**
     * SetAPPID
     */
    public static void SetAPPID(String appid){
    	APP_ID=appid;
    }
    
    /**
     * SetPaymentEnvironment
     */
    public static void SetPaymentEnvironment(String str)
    {
    	if("release".equals(str))
    	{
    		pay_environment=str;
    	}else{pay_environment="test";}
    	
    	// Every call creates and binds a new payment API and replaces the one held in unipayAPI.
    	unipayAPI = new UnipayPlugAPI(UnityPlayer.currentActivity);
    	unipayAPI.setCallBack(unipayStubCallBack);
		unipayAPI.bindUnipayService();
		
		resId = R.drawable.acg_coins_001;

		// The coin drawable is decoded and re-encoded as PNG; PNG ignores the quality value 100.
		// The bytes become appResData, which Recharge passes to the payment call.
		Bitmap bmp = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), resId);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		appResData = baos.toByteArray();
		unipayAPI.setEnv(pay_environment);
		unipayAPI.setOfferId(APP_ID);
		unipayAPI.setLogEnable(true);
		// The session fields are filled last, so they hold their fixed values before any Recharge.
		SetParams();
    }
    
    
    /**
     * Recharge
     */
    public static void Recharge()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	try 
            	{
            		Log.i("TencentPay","openid, sessionId, sessionType, zoneId, pf, acctType====" + openid +","+ sessionId +","+ sessionType +","+zoneId+","+ pf +","+ acctType);
					// unipayAPI stays null until SetPaymentEnvironment runs, so this call needs
					// that method first; only RemoteException is caught, and the amount is left
					// for the payment UI to choose.
					unipayAPI.SaveGameCoinsWithoutNum(openid, paytoken, sessionId, sessionType, zoneId, pf, pfKey, acctType, appResData);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    /**
     * SetParams
     */
    public static void SetParams()
    {
    	// This is called by SetPaymentEnvironment; calling it again only restores these same
    	// constant values.
    	sessionId = "openid";//手Q固定填值
		sessionType = "kp_actoken";
		
        zoneId = "1";//分区ID值
		acctType = "common";//填common
    }
    /**
     * LoginCallBack
     */
    
    public static void LoginCallBack(String str)
    {
    	// This needs mTencent as set by Login. The raw login JSON goes to LoginSuccessCallBack
    	// first, then a user info request starts, and its nickname arrives later in
    	// BaseUIListener.
    	Log.i("UnitySend", mTencent.getOpenId());
    	UnityPlayer.UnitySendMessage("QQLoginObj","LoginSuccessCallBack",str);

    	String username="";
    	Log.i("UnityGet","nickName:"+username);
    	IUiListener listener = new BaseUIListener();
    	Log.i("UnityGet","nickName:"+username);
    	UserInfo info = new UserInfo(UnityPlayer.currentActivity, mTencent.getQQToken());
    	info.getUserInfo(listener);
		
    }
    
    /**
     * Handles the user info reply: only the nickname field is sent to QQNameCallBack. Errors and
     * cancel are ignored, and a reply without nickname just prints a stack trace.
     */
    private static class BaseUIListener implements IUiListener {
    	
		    @Override
		    public void onComplete(Object o) {
		    	String username="";
		            JSONObject object = (JSONObject)o;
		            try {
		            	username=object.getString("nickname");
		            	Log.i("UnityGet","nickName:"+username);
		            	UnityPlayer.UnitySendMessage("QQLoginObj","QQNameCallBack",username);
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		    }
		
		    @Override
		    public void onError(UiError uiError) {
		
		        
		    }
		
		    
		    @Override
		    public void onCancel() {
		       
		    }
		}

    
    
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the menu inflated from R.menu.main visible.
        return true;
    }
    
}
