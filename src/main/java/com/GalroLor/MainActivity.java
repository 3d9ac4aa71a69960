/*
 * Static methods that Unity script calls to start the SMS billing SDK, to request an SMS payment
 * of a given amount, and to check whether the device has a connected network. SDK callbacks never
 * return values to the caller. Instead they are sent back to Unity as strings, through the SmsMsg
 * method of the object named SmsFeesPay(Clone), so that object must exist when the callbacks fire.
 */
package com.GalroLor;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.gogaming.sms.sdk.openapi.GoGameSmsSDK;
import cn.gogaming.sms.sdk.openapi.SdkInitListener;
import cn.gogaming.sms.sdk.openapi.SmsPayResultListener;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
   
	//初始化
		public static void initSDK()
		{
			  GoGameSmsSDK.initSDK(UnityPlayer.currentActivity, new SdkInitListener() {

					@Override
					public void onSdkInitFinish()
					{
					   Log.i("SmsSDKDemo", "initSDK-->onSdkInitFinish");
					   UnityPlayer.UnitySendMessage("SmsFeesPay(Clone)", "SmsMsg", "onSdkInitFinish");
					}

					@Override
					public void onSdkInitFailed(int errorCode, String msg)
					{
					  Log.i("SmsSDKDemo", "initSDK-->onSdkInitFailed()");
					  String result="";
					  // Known codes become names, so errorCode -1002 sends CODE_NOT_APPNAME as the
					  // SmsMsg payload; the SDK's msg text is never forwarded.
					  switch (errorCode) {
					case -1003:
						result="CODE_NOT_CHANNEL";
						break;
					case -1002:
						result="CODE_NOT_APPNAME";
						break;
					case -1001:
						result="CODE_NOT_IMSI";
						break;
					default:
						// other codes are not reported to Unity
						return;
					}
					  UnityPlayer.UnitySendMessage("SmsFeesPay(Clone)", "SmsMsg", result);
					}

					
				});
		}
		//支付Unity3d调用到安卓代码
		public static void Pay(int money)
		{
			Log.i("Horace", "价格-->"+money);
			// The amount is echoed to Unity before the payment starts, so this message arrives
			// even when the payment later fails.
			UnityPlayer.UnitySendMessage("SmsFeesPay(Clone)", "SmsMsg", "支付价格-->"+money);
			
			// The result comes later through the listener and not as a return value; failure code
			// -1005 is reported to Unity as SDK_NOT_INIT.
			GoGameSmsSDK.getDefaultSDK().smsPay(UnityPlayer.currentActivity, money, new SmsPayResultListener() {
				
				@Override
				public void onSmsPayFinish()
				{
				  UnityPlayer.UnitySendMessage("SmsFeesPay(Clone)", "SmsMsg","onSmsPayFinish");
				}
				
				@Override
				public void onSmsPayFailture(int errorCode, String msg)
				{
					String result="";
					  switch (errorCode) {
					case -1005:
						result="SDK_NOT_INIT";
						break;
					case -1004:
						result="PAY_FAIL";
						break;
					default:
						// other codes are not reported to Unity
						return;
					}
					 UnityPlayer.UnitySendMessage("SmsFeesPay(Clone)", "SmsMsg",result );
					
				}
			});
		}




		//判断安卓是否连接网络，已连接返回true,未连接返回false
		public static boolean checkNet()
		{
			// This starts false and only turns true when the active network is both isConnected
			// and in the CONNECTED state; a null service, no active network or any exception
			// leaves it false.
			boolean netStatus = false;
			try {
				ConnectivityManager cwjManager

				= (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);

				if(cwjManager!=null){

				NetworkInfo info = cwjManager.getActiveNetworkInfo();

				if (info != null && info.isConnected()) {

				if (info.getState() == NetworkInfo.State.CONNECTED) {

				netStatus = true;

				} }

				}} catch (Exception e) {

				}

				return netStatus;

		}
}
