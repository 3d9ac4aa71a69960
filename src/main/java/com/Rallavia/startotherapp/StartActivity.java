/*
 * Static helpers called from Unity that query the package manager about other installed apps and
 * launch them. Each helper works through UnityPlayer.currentActivity, not through an instance.
 * FindAPackage reports whether a package is present as 1 or 0. The two listing methods each build
 * one slash-terminated string of package names: one covers every installed app, the other only
 * non-system apps. OpenPackage starts an installed app. When the package is absent, it posts a
 * dialog to the UI thread that offers to open a download URL.
 */
package com.Rallavia.startotherapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class StartActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("OverrideActivity", "onCreate called!");

	}
	
	/**
	 * The result is an int: 1 when getPackageInfo finds the name, and 0 when it throws
	 * NameNotFoundException; other exceptions are not caught here.
	 */
	public static int FindAPackage(String findpackage)
	{
		int findresult = 0;
		try
		{
		 UnityPlayer.currentActivity.getPackageManager().getPackageInfo(findpackage,0);
		 findresult = 1;
        }
		catch (PackageManager.NameNotFoundException e2)
		{
			findresult = 0;
		}
		return findresult;
		}
		
		public static String InstalledAllPackages()
		{
			// Each name gets a trailing slash, so the packages a.b and c.d give "a.b/c.d/"; if the
			// query throws, whatever was built so far is returned, possibly an empty string.
			String coms = "";
			Activity _activity = UnityPlayer.currentActivity;
			try
			{
				List<PackageInfo> packages= _activity.getPackageManager().getInstalledPackages(0);
				   for(int i=0;i<packages.size();i++) {
				    PackageInfo pak = packages.get(i);
				    Log.v("app", "Name:"+pak.applicationInfo.loadLabel(_activity.getPackageManager()).toString()+" Package:"+pak.packageName);
				    coms += pak.packageName+"/";
				   }
			}
			catch(Exception e1)
			{
				 Log.v("FindPackage", "Failed");
			}
			return coms;
		}
		public static String InstalledPackages()
		{
			String coms = "";
			Activity _activity = UnityPlayer.currentActivity;
			try
			{	
				List<PackageInfo> packages=  _activity.getPackageManager().getInstalledPackages(0);
				   for(int i=0;i<packages.size();i++) {
				    PackageInfo pak = packages.get(i);
				    // Only apps without FLAG_SYSTEM pass: the masked value is 0 for a non-system
				    // app and the flag's positive bit for a system app.
				    if ( (pak.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) <= 0 )
				    {
				    Log.v("app", "Name:"+pak.applicationInfo.loadLabel(_activity.getPackageManager()).toString()+" Package:"+pak.packageName);
				    coms += pak.packageName+"/";
				    }
				   }
			}
			catch(Exception e1)
			{
				 Log.v("FindPackage", "Failed");
			}
			return coms;
		}


		public static void OpenPackage(String openpackage,final String url) {
			final Activity _activity = UnityPlayer.currentActivity;
			Log.v("Unity",openpackage);
			 // packageinfo stays null only when getPackageInfo throws, and that null alone decides
			 // whether the download dialog is shown below.
			 PackageInfo packageinfo = null;
			  try {
			   packageinfo = _activity.getPackageManager().getPackageInfo(openpackage, 0);
			   Intent intent = _activity.getPackageManager().getLaunchIntentForPackage(openpackage);
			   // An installed package with no launch intent starts nothing, and no dialog appears
			   // either, because packageinfo is already set.
			   if (intent != null)
			   {
				   _activity.startActivity(intent);
			   }
			  }
			  catch (PackageManager.NameNotFoundException e)
			  {
				  Log.v("Unity",e.toString()+"   "+e.getStackTrace());
			  }

			  // not installed: offer to open the download URL
			  if (packageinfo == null)
			  {
				    // An AlertDialog has to be built and shown on the UI thread, so the work is
				    // posted there with runOnUiThread.
				    _activity.runOnUiThread(new Runnable() {
				        @Override
				        public void run()
				        {					
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { 
								@Override 
								public void onClick(DialogInterface dialog, int which) { 
									// url is parsed only when the button is tapped, and the
									// ACTION_VIEW intent hands it to whichever app handles that
									// URI.
									Uri uri = Uri.parse(url); 
									Intent it = new Intent(Intent.ACTION_VIEW, uri); 
									_activity.startActivity(it);
								} 
							}; 
							// Only the negative button ("确定") carries the listener that opens url;
							// the positive button just closes the dialog.
							AlertDialog dialog = new AlertDialog.Builder(_activity) 
								.setTitle("提示") 
								.setIcon(android.R.drawable.ic_dialog_info) 
								.setMessage("该应用未安装，是否下载？") 
								.setNegativeButton("确定", listener) 
								.setPositiveButton("取消", null) 
								.show(); 
				        }
				    });
			  }

		}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.start, menu);
        // Returning true makes the menu inflated from R.menu.start visible.
        return true;
    }
    
}
