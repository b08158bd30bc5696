/*
 * Settings screen that lists three sections of rows: cache size, a push-notification toggle, and
 * actions for update check, feedback, rating and help. update runs on every resume, rebuilding the
 * rows and list adapter from preferences, then sizes the cache on a worker thread that posts the
 * result back to the UI thread. Row taps arrive through onSetItemClick and toggle changes through
 * onToggleStateChange, both dispatched by row id. The update check runs a network request task
 * whose listener callbacks close the shared progress dialog and, when the remote version code is
 * higher than the installed one, offer to download the new package through the system
 * DownloadManager.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.torrilin.network.AFData;
import com.torrilin.network.WWRequestTask;
import com.torrilin.network.WWRequestTask.RequestTaskListener;
import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.FileUtils;
import com.torrilin.tools.NetWork;
import com.appdao.android.feedback.FeedBack;
import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.AFInfoSetItem;
import com.dalvonix.lockscreen.data.AFSectionItemAdapter;
import com.dalvonix.lockscreen.data.AFSectionListAdapter;
import com.dalvonix.lockscreen.data.AFSetEventListener;
import com.dalvonix.lockscreen.data.AFSetItem;
import com.dalvonix.lockscreen.data.AFSetItem.ItemType;
import com.dalvonix.lockscreen.data.AFCheckSetItem;
import com.dalvonix.lockscreen.data.VersionData;
import com.dalvonix.lockscreen.data.VersionParser;
import com.flurry.android.FlurryAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements
		OnClickListener, RequestTaskListener, AFSetEventListener {
	/**
	 * Row ids passed to the row constructors and matched in onSetItemClick and
	 * onToggleStateChange; the cache and push rows use 1xx ids, the action rows 2xx ids.
	 */
	private static final int ITEM_CACHE = 101;
	private static final int ITEM_PUSH = 102;
	private static final int ITEM_IMG_SHOW = 103;
	
	private static final int ITEM_CHECK_VERSION = 201;
	private static final int ITEM_RATING = 202;
	private static final int ITEM_FEEDBACK = 203;
	private static final int ITEM_FONT = 204;
	private static final int ITEM_HELP = 205;
	
	private static final int MSG_CLEAR_CACHE = 501;
	private static final int MSG_COMPUTE_CACHE = 502;
	
	/**
	 * Replaced by each update call; the worker threads in computeCache and clearCache read this
	 * field and cacheItem only when their UI runnable runs, so they refresh whichever rows are
	 * current.
	 */
	private AFSectionListAdapter adapter; 
	private ArrayList<AFSetItem> cache;
	private ArrayList<AFSetItem> base;
	private ArrayList<AFSetItem> others;
	
	private AFInfoSetItem cacheItem;
	private AFSetItem notifyItem;
	
	/**
	 * Created once and reused by showProgressDlg for both the update check and cache clearing.
	 */
	private ProgressDialog progressDialog;
	
	final int minLen = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and Android throws if one is
		// requested after content is added, so this call comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configuration);
		
		findViewById(R.id.set_back).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate rereads the push preference and measures the
		// cache again each time the screen returns to the foreground.
		update();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so each visible period counts as one analytics
		// session.
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	public void update(){
		Resources res = getResources();
		// Each call builds fresh lists and items and drops the previous ones, so rows never pile
		// up across resumes.
		cache = new ArrayList<AFSetItem>();
		// The row first shows a placeholder text until computeCache replaces it with the measured
		// size.
		cacheItem = new AFInfoSetItem(ITEM_CACHE, ItemType.INFO_ITEM, this, 
				res.getString(R.string.setting_cache), R.drawable.setting_cache, 
				res.getString(R.string.computing_cache)); 
		cache.add(cacheItem);
		
		base = new ArrayList<AFSetItem>();
		SharedPreferences settings = getSharedPreferences(
				ConfigManager.GetInstance().getSetting(),
				Context.MODE_PRIVATE);
		// Push counts as on when the key has never been written.
		boolean push = settings.getBoolean(AppConstants.KeyPushNotify, true);
		notifyItem = new AFCheckSetItem(ITEM_PUSH, ItemType.TOGGLE_ITEM, this, 
				res.getString(R.string.setting_open_push), R.drawable.setting_push, push);
		base.add(notifyItem);
		
		others = new ArrayList<AFSetItem>();
		others.add(new AFSetItem(ITEM_CHECK_VERSION, ItemType.SIMPLE_ITEM, this, 
				res.getString(R.string.setting_checking_update), R.drawable.setting_update));
		others.add(new AFSetItem(ITEM_FEEDBACK, ItemType.SIMPLE_ITEM, this, 
				res.getString(R.string.setting_feedback), R.drawable.setting_feedback));
		others.add(new AFSetItem(ITEM_RATING, ItemType.SIMPLE_ITEM, this, 
				res.getString(R.string.setting_suggest), R.drawable.setting_rate));
		others.add(new AFSetItem(ITEM_HELP, ItemType.SIMPLE_ITEM, this, 
				res.getString(R.string.setting_helper), R.drawable.setting_helper));
		
		// The three section titles are blank strings that differ only in length.
		adapter = new AFSectionListAdapter(this);
		adapter.addSection("", new AFSectionItemAdapter(this, cache));
		adapter.addSection(" ", new AFSectionItemAdapter(this, base));
		adapter.addSection("  ", new AFSectionItemAdapter(this, others));
		((ListView)findViewById(R.id.set_list)).setAdapter(adapter);
		
		// Runs after the adapter is attached, so the worker's notifyDataSetChanged refreshes the
		// list on screen.
		computeCache();
	}
	
	private void computeCache(){
		// Directory sizing walks the file system, so it runs on a plain thread to keep the UI
		// thread free.
		new Thread(){
			public void run(){
				int size = FileUtils.getDirSize(LockScreenApp.cacheDir, 
						System.currentTimeMillis());
				// Integer division by 100000 keeps one decimal digit of millions before the float
				// divide: 2345678 becomes 23, then 2.3f, shown as "2.3M", and anything below
				// 100000 shows "0.0M".
				final String cacheSize = size/100000 / 10.0f + "M"; 
				
				// Views and the adapter may only be touched on the UI thread, so the label update
				// is posted back.
				runOnUiThread(new Runnable() {
					public void run() {
						cacheItem.setInfo(cacheSize);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
	
	public void checkVersion(){
		// Without a connection no request or progress dialog starts, only a toast appears.
		if (NetWork.isNetworkAvailable(this)) {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("https://updates.example/");
			strBuilder.append("/public/android/xyzm.json");
			String urlString = strBuilder.toString();
			
			// The dialog is shown before the task starts and is closed by whichever callback,
			// finish, fail or cancel, ends the request.
			showProgressDlg(R.string.checking_update);
			WWRequestTask task;
			task = new WWRequestTask(getApplicationContext(), urlString);
			// Results come back to this activity in onRequestFinish, which expects a VersionData
			// as the first item.
			task.setListener(this);
			task.setParser(new VersionParser());
			task.execute();
		} else {
			Toast.makeText(this, R.string.check_update_no_network, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showProgressDlg(int titleId){
		// Created lazily on first use and afterwards only given a new message, so repeated calls
		// reuse one dialog.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		String msg = getResources().getString(titleId);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	public void dismissProgressDlg(){
		// Does nothing when no dialog was created yet or it is already hidden, so every request
		// callback can call it unconditionally.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	// 弹出是否需要更新的 Dialog
	public void showUpdateDialog(final VersionData version) {
		// Closes the checking spinner before the choice dialog appears.
		dismissProgressDlg();
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
			// The download URL comes from the parsed version data, and after enqueue the system
			// DownloadManager fetches it in the background, apart from this activity.
			String url = version.getDownloadUrl();
			Uri resource = Uri.parse(url);
			DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Request request = new Request(resource);
			// 指定下载路径和下载文件名
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xianyou.apk");
			// 设置下载的MimeType
			request.setMimeType("application/vnd.android.package-archive");
			// 在通知栏中显示
			request.setShowRunningNotification(true);
			// Also lists the download in the system Downloads app.
			request.setVisibleInDownloadsUi(true);
			downloadManager.enqueue(request);
								}
							}).setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {
							// Later only closes the dialog; the check runs again the next time the
							// row is tapped.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
		String title = getString(R.string.set_update_title);
		builder.setTitle(title);
		builder.create().show();
	}
	
	//http request task
	@Override
	public void onRequestCancel(String url) {
		// Cancel and failure show no message; they only close the spinner.
		dismissProgressDlg();
	}

	@Override
	public void onRequestFail(String url, int error) {
		dismissProgressDlg();
	}

	@Override
	public void onRequestProgress(long elapsed) {
		
	}

	@Override
	public void onRequestFinish(String url, ArrayList<AFData> resultArray,
			int totalnum) {
		// resultArray is read without a null check, so the task must pass a list, possibly empty.
		AFLog.d("result size:"+resultArray.size());
		dismissProgressDlg();
		// An empty result, or a first item that is not VersionData, closes the spinner and shows
		// nothing else.
		if (resultArray.size() > 0) {
			AFData data = resultArray.get(0);
			if (data instanceof VersionData) {
				PackageManager manager = getPackageManager();  
				// If the package lookup fails the installed version stays 0, so any positive
				// remote version offers an update.
				int version = 0;
				try {
					version = manager.getPackageInfo(getPackageName(), 0).versionCode;
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				} // get apk version
				VersionData ver = (VersionData) data;
				// Compares integer version codes: installed 12 and remote 13 opens the update
				// dialog, while remote 12 or lower shows the up-to-date toast.
				if (ver.getVersion() > version) { // has new version
					showUpdateDialog(ver);
				} else{
					dismissProgressDlg();
					Toast.makeText(this, R.string.is_new_version, Toast.LENGTH_SHORT).show();
				}
					
			} 
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in onCreate.
		switch(v.getId()){
		case R.id.set_back:
			finish();
			break;
		}
	}

	@Override
	public void onSetItemClick(View view, int itemId) {
		// The push row is not handled here; its changes arrive through onToggleStateChange.
		switch(itemId){
		case ITEM_CHECK_VERSION:
			checkVersion();
			break;
		case ITEM_RATING:{
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse(AppConstants.AppUrl));
			startActivity(intent);
			break;
		}
		case ITEM_FEEDBACK:{
			Intent intent = new Intent(this, FeedBack.class);
			startActivity(intent);
		}break;
		// Tapping the cache row clears the cache instead of opening a screen.
		case ITEM_CACHE:{
			clearCache();
			
		}break;
		case ITEM_HELP:{
			Intent intent = new Intent(this, HelperActivity.class);
			startActivity(intent);
		}break;
		}
	}
	
	private void clearCache(){
		// File deletion runs on a worker thread while the progress dialog is shown, and the UI
		// runnable closes it when done.
		showProgressDlg(R.string.clearing_cache);
		new Thread(){
			public void run(){
				// Each directory is emptied only if it exists, covering the temporary directory as
				// well as the measured cache directory.
				if(FileUtils.isFileExist(LockScreenApp.tmpDir)){
					FileUtils.delAllFile(LockScreenApp.tmpDir);
				}
				if(FileUtils.isFileExist(LockScreenApp.cacheDir)){
					FileUtils.delAllFile(LockScreenApp.cacheDir);
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						dismissProgressDlg();
						Toast.makeText(SettingActivity.this, 
								R.string.finish_cache, Toast.LENGTH_SHORT).show();
						// The label is set straight to zero instead of measuring the directories
						// again.
						cacheItem.setInfo("0 M");
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
	
	@Override
	public void onToggleStateChange(View view, boolean toggle, int id) {
		switch(id){
		case ITEM_PUSH:{
			// Uses the same preferences file and key that update reads, so the toggle state
			// survives the next rebuild.
			SharedPreferences settings = getSharedPreferences(
					ConfigManager.GetInstance().getSetting(),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean(AppConstants.KeyPushNotify, toggle);
			// commit writes synchronously and returns only after the value is stored.
			edit.commit();
			// Turning the toggle on registers with the push service; turning it off unregisters.
			if(toggle){
				MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			}
			else{
				MiPushClient.unregisterPush(this);
			}
		}break;
		}
	}
	
	private boolean shouldInit() {
	    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
	    List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	    String mainProcessName = getPackageName();
	    int myPid = android.os.Process.myPid();
	    for (RunningAppProcessInfo info : processInfos) {
	        if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	            return true;
	        }
	    }
	    return false;
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_CLEAR_CACHE:{
				
			}break;
			case MSG_COMPUTE_CACHE:{
				
			}break;
			}
		}
	};
}
