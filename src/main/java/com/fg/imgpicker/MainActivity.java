/*
 * Holds static state shared with the picker activities and gives Unity entry points. Each entry
 * point stores Unity's reply target and a path, then starts the image or audio picker on the UI
 * thread.
 */
package com.fg.imgpicker;

import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class MainActivity
{
	/**
	 * Set to the application context each time a picker is launched.
	 */
	static Context mContext = null ;

	public static String Path = "" ;
	public static String ObjName = "" ;								//Unity调用的对象名
	public static String FucName = "" ;								//Unity调用的函数名
	/**
	 * Default text, which SetLimitSizeTips replaces.
	 */
	public static String Tips = "文件大小不能超出3M";	//提示图片限制信息
	public static String CancelFunc = "" ;										//点击取消按钮的回传

	public static void SetOnCancelFunc(String pCancelFunc)
	{
		CancelFunc = pCancelFunc ;
	}

	public static void SetLimitSizeTips(String pTips)
	{
		Tips = pTips ;
	}

	//调用Android访问的接口
	public static void TakePhoto(final String pObjName,final String pFucName,final String pPath)
	{
		// Assigned on the caller's thread before posting, so the launched activity replies to
		// these values.
		ObjName = pObjName ;
		FucName = pFucName ;
		Path = pPath ;

		//进入主线程交互
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mContext = UnityPlayer.currentActivity.getApplicationContext();
				//跳转到加载界面
				Intent intent = new Intent(mContext, ImageViewActivity.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

	//选择音乐,过滤mp3,ogg,wav
	public static void PickerAudio(final String pObjName,final String pFucName,final String pPath)
	{
		ObjName = pObjName ;
		FucName = pFucName ;
		Path = pPath ;

		//进入主线程交互
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mContext = UnityPlayer.currentActivity.getApplicationContext();
				//跳转到加载界面
				Intent intent = new Intent(mContext, AudioViewActivity.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}
}
