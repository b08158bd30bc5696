/*
 * Lets the user customise the current lock-screen template and then save, share or apply the
 * result. onCreate picks a CanvasView subclass from the template's local class name, resets label
 * defaults and wires the buttons, while the canvas receives the template data only on first window
 * focus. Element taps on the canvas open PhotoCropActivity or LabelEditActivity, and their results
 * are written back into the canvas at the index held in selected. Saving and the wallpaper and
 * lock actions render the canvas through getBitmap and report back through handler, which closes
 * the progress dialog and shows a toast.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.torrilin.data.AFListAdapter;
import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.FileUtils;
import com.torrilin.tools.WWScreenUtils;
import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.LabelElement;
import com.dalvonix.lockscreen.data.LocalShapeTemplateData;
import com.dalvonix.lockscreen.data.ShareItemData;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateElement;
import com.dalvonix.lockscreen.lock.LockWallpaper;
import com.dalvonix.lockscreen.lock.live.LiveLauncher;
import com.dalvonix.lockscreen.services.FeedbackTools;
import com.dalvonix.lockscreen.services.TemplateHistory;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.dalvonix.lockscreen.utils.HardCode;
import com.dalvonix.lockscreen.utils.ImageHelper;
import com.dalvonix.lockscreen.utils.ToastUtils;
import com.dalvonix.lockscreen.view.CanvasView;
import com.dalvonix.lockscreen.view.ShareGridItem;
import com.dalvonix.lockscreen.view.template.PwdLockCanvasView;
import com.dalvonix.lockscreen.view.template.ShapeTextCanvasView;
import com.dalvonix.lockscreen.view.template.Template16CanvasView;
import com.dalvonix.lockscreen.view.template.Template174CanvasView;
import com.dalvonix.lockscreen.view.template.Template17CanvasView;
import com.dalvonix.lockscreen.view.template.Template1CanvasView;
import com.dalvonix.lockscreen.view.template.Template42CanvasView;
import com.dalvonix.lockscreen.view.template.Template46CanvasView;
import com.dalvonix.lockscreen.view.template.Template49CanvasView;
import com.dalvonix.lockscreen.view.template.Template9CanvasView;
import com.dalvonix.lockscreen.view.template.TemplateLensCanvasView;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 完成定制作业的Activity.
 */
public class ProcessActivity extends Activity implements View.OnClickListener, CanvasView.OnElementClickListener, PlatformActionListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a cropped photo
	 * from edited label text.
	 */
	private static final int ADD_PHOTO = 201;
	private static final int UPDATE_TEXT = 202;
	/**
	 * Message codes for handler: the delayed first-run hint, plus a success and failure pair for
	 * each of the gallery save, lock-screen and wallpaper threads.
	 */
	private static final int MSG_POP_HINT = 203;
	private static final int MSG_SAVE_OK = 101;
	private static final int MSG_SAVE_FAIL = 102;
	private static final int MSG_LOCK_OK = 103;
	private static final int MSG_LOCK_FAIL = 104;
	private static final int MSG_WALLPAPER_OK = 105;
	private static final int MSG_WALLPAPER_FAIL = 106;

	private CanvasView canvasView = null;
	
	private static final float W = 320.0f;

	/**
	 * Set when a crop or text edit result is applied; back() asks before discarding while it is
	 * true.
	 */
	private boolean modify = false;
	/**
	 * Index of the last canvas element the user tapped, -1 before any tap; onActivityResult and
	 * the gallery/camera buttons act on this index.
	 */
	private int selected = -1;
	/**
	 * Guards onWindowFocusChanged so the canvas gets the template data once, not on every focus
	 * change.
	 */
	private boolean inited = false;
	/**
	 * Panel holding the share grid; showShareBar and hideShareBar only toggle its visibility, and
	 * the back key and element taps close it first when it is open.
	 */
	private View shareBar;
	private AFListAdapter shareAdapter;
	
	/**
	 * Taken from TemplateManager in onCreate; its name tags every FeedbackTools event sent from
	 * this screen.
	 */
	private Template curTemplate; //当前模版
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.process_layout);
		
		// Created before the template check so the click handlers and handler reuse one progress
		// dialog for every long-running action.
		dialog = new ProgressDialog(this);
		// 获取当前模版
		curTemplate = TemplateManager.getInstance().getCurTemplate();
		
		// With no current template the layout stays empty: no canvas, button listeners or share
		// grid are set up.
		if (curTemplate != null) {
			AFLog.d("name: " + curTemplate.getName());

			// The local class name chooses which canvas subclass draws the template; a null or
			// unrecognised name falls back to the plain CanvasView.
			String localClass = curTemplate.getLocalClass();
			
			//没有class字段
			if (localClass == null) {
				canvasView = new CanvasView(this);
			}
			//第一套本地心形模版，第二个是星星，第三个是logo
			else if (localClass.equals("SharpHeartViewController")) {
				canvasView = new ShapeTextCanvasView(this, LocalShapeTemplateData.ShapeHeartTemplate);
			}
			else if (localClass.equals("SharpStarViewController")) {
				canvasView = new ShapeTextCanvasView(this, LocalShapeTemplateData.ShapeStarTemplate);
			}
			else if (localClass.equals("SharpLogoViewController")) {
				canvasView = new ShapeTextCanvasView(this, LocalShapeTemplateData.ShapeLogoTemplate);
			}
			else if(localClass.equals("PwdLockTemplateViewController")){
				canvasView = new PwdLockCanvasView(this);
			}
            else if(localClass.equals("Template1ViewController")){
                canvasView = new Template1CanvasView(this);
            }
            else if(localClass.equals("Template42ViewController")){
                canvasView = new Template42CanvasView(this);
            }
            else if(localClass.equals("Template9ViewController")){
                canvasView = new Template9CanvasView(this);
            }
            else if(localClass.equals("Template46ViewController")){
                canvasView = new Template46CanvasView(this);
            }
            else if(localClass.equals("Template16ViewController")){
                canvasView = new Template16CanvasView(this);
            }
            else if(localClass.equals("Template17ViewController")){
                canvasView = new Template17CanvasView(this);
            }
            else if(localClass.equals("Template49ViewController")){
                canvasView = new Template49CanvasView(this);
            }
            else if(localClass.equals("Template174ViewController")){
                canvasView = new Template174CanvasView(this);
            }
            else if(localClass.equals("LensTemplateViewController")){
            	canvasView = new TemplateLensCanvasView(this);                
            }
			else {
				canvasView = new CanvasView(this);
			}

			LinearLayout wrap = (LinearLayout) findViewById(R.id.canvas_wrap);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			wrap.addView(canvasView, params);

			canvasView.setOnElementClickListener(this);
			
			// Every label is reset to its default colour, font and text, so each editing session
			// starts from the defaults rather than from values set on the template earlier.
			if (curTemplate.getElements() != null) {
				for (TemplateElement element : curTemplate.getElements()) {
					//设置label的默认颜色和字体
					if (element instanceof LabelElement) {
						LabelElement e = (LabelElement)element;
						e.setTextColor(e.getDefaultTextColor());
						e.setFontName(e.getDefaultFontName());
						e.setText(e.getDefaultText());
					}
				}
			}
			
			//适配做的操作
			HardCode.adjust(curTemplate);
			
			findViewById(R.id.action_ok).setOnClickListener(this);
			findViewById(R.id.action_back).setOnClickListener(this);
			findViewById(R.id.action_share).setOnClickListener(this);
			findViewById(R.id.action_lock).setOnClickListener(this);
			findViewById(R.id.action_wallpaper).setOnClickListener(this);
			
			findViewById(R.id.process_gallery).setOnClickListener(this);
			findViewById(R.id.process_camera).setOnClickListener(this);
			// The photo choose bar starts hidden; onImageClick slides it in when an image element
			// is tapped.
			findViewById(R.id.process_choose_bar).setVisibility(View.GONE);

			LockWallpaper locker  = LockWallpaper.Create(this); 
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			int wallpaperWidth = wallpaperManager.getDesiredMinimumWidth();
			
			// The wallpaper button appears only when the lock wallpaper is enabled and the desired
			// minimum wallpaper width equals the screen height in pixels; otherwise the action
			// stays hidden.
			if (locker.isEnable() && wallpaperWidth ==
				WWScreenUtils.getInstance(this).getHeightByPX()) {
				findViewById(R.id.action_wallpaper).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.action_wallpaper).setVisibility(View.GONE);
			}

			inited = false;

			shareBar = findViewById(R.id.share_bar);
			shareAdapter = new AFListAdapter(ProcessActivity.this, ShareGridItem.class);
			GridView gridView = (GridView) findViewById(R.id.share_grid);
			gridView.setAdapter(shareAdapter);

			// The grid lists every entry from ShareItemData.getAllShare; onItemClick turns a tap
			// into a system share or a ShareSDK share.
			shareAdapter.addAll(ShareItemData.getAllShare(this));
			gridView.setOnItemClickListener(this);

			// popHint may queue MSG_POP_HINT to show two seconds later.
			popHint();
			
			// The template is recorded in history and a click event is posted each time onCreate
			// runs with a template.
			TemplateHistory.getInstance(this.getApplicationContext()).add(curTemplate);
			FeedbackTools.postClick(this, curTemplate.getName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Data is applied here rather than in onCreate, where the canvas has not yet been
		// measured; inited limits it to the first focus gain.
		if (canvasView != null && !inited) {
			canvasView.updateData(curTemplate);
			inited = true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The bars are reset even when the child activity was cancelled, returning the screen to
		// the action bar state.
		hideChooseBar();
		showActionBar();

		// A cancelled result or a missing canvas leaves the template and modify untouched.
		if (canvasView == null || resultCode != RESULT_OK) {
			return;
		}

		modify = true;

		if (requestCode == ADD_PHOTO) {
			String bitmapStr = data.getStringExtra("bitmap");
			
			// A null "bitmap" extra is ignored, though modify has already been set.
			if (bitmapStr != null) {
				canvasView.setImage(selected, bitmapStr);
			}
		}
		else if (requestCode == UPDATE_TEXT) {
			String text = data.getStringExtra("text");
			// A missing colour extra arrives as 0.
			int color = data.getIntExtra("color", 0);
			String font = data.getStringExtra("font");

			canvasView.updateText(selected, text, color, font);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			back();
		}
		else if(v.getId() == R.id.action_ok) {
			dialog.setMessage(getResources().getString(R.string.saving_gallery));
			dialog.show();
			
			// The canvas is rendered on the UI thread here and only the file write runs on
			// GenThread.
			new GenThread(getBitmap()).start();
		}
		else if (v.getId() == R.id.action_share) {
			showShareBar();
		}
		else if (v.getId() == R.id.action_wallpaper) {
			dialog.setMessage(getResources().getString(R.string.setting_wallpaper));
			dialog.show();
			new SetWallpaperThread().start();
			
		}
		else if (v.getId() == R.id.action_lock) {
			
			LockWallpaper locker = LockWallpaper.Create(this);
			
			// With the lock wallpaper disabled, the image is saved synchronously into the temp
			// folder under a name built from the current time, and LiveLauncher is started with
			// that path as the "wallpaper" extra; otherwise SetLockThread does the work behind the
			// progress dialog.
			if (!locker.isEnable()) {
				Intent intent = new Intent();
				intent.setClass(this, LiveLauncher.class);
				Bitmap bitmap = getBitmap();
				//获取当前时间
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String curTime = format.format(new Date());
				String path = LockScreenApp.tmpDir + File.separator + curTime + ".jpg";
				
				FileUtils.saveBitmap2SD(bitmap, path);
				intent.putExtra("wallpaper", path);

				startActivity(intent);
			}
			else {
				//否则保存图片
				dialog.setMessage(getResources().getString(R.string.setting_lock));
				dialog.show();
				new SetLockThread().start();	
			}
			
			// The make event is posted whichever branch ran.
			FeedbackTools.postMake(this, curTemplate.getName());
		}
		else if (v.getId() == R.id.process_gallery || v.getId() == R.id.process_camera) {
			// The crop screen gets the selected image slot's size as w and h and a type of 0 for
			// gallery or 1 for camera; its result comes back as ADD_PHOTO.
			Pair<Float, Float> size = canvasView.getImageSize(selected);
			Intent intent = new Intent();
					
			intent.putExtra("w", size.first);
			intent.putExtra("h", size.second);
			
			int type = 0;
			
			if (v.getId() == R.id.process_camera) {
				type = 1;
			}
			
			intent.putExtra("type", type);
			intent.setClass(this, PhotoCropActivity.class);

			startActivityForResult(intent, ADD_PHOTO);
		}
	}
	
    ProgressDialog dialog;
    /**
     * Created during construction on the main thread, so worker threads hand their outcome here
     * for dialog and toast work; every message first dismisses the shared progress dialog.
     */
    private Handler handler = new Handler(){
    	@Override public void handleMessage(Message msg){
			dialog.dismiss();

    		if (msg.what == MSG_SAVE_OK) {
    			// After a successful gallery save, back() finishes without asking.
    			modify = false;
    			ToastUtils.showToast(ProcessActivity.this, R.string.save_gallery);
    		}
    		/* 保存到Sdcard失败 */
    		else if(msg.what == MSG_SAVE_FAIL) {
				AFLog.d("download fail");
				ToastUtils.showToast(ProcessActivity.this, R.string.save_gallery_fail);
			}
    		else if (msg.what == MSG_LOCK_OK) {
				ToastUtils.showToast(ProcessActivity.this, R.string.set_lock_success);
			}
    		else if (msg.what == MSG_LOCK_FAIL) {
				ToastUtils.showToast(ProcessActivity.this, R.string.set_lock_fail);
			}
    		else if (msg.what == MSG_POP_HINT) {
    			// The hint arrives two seconds after onCreate, so the activity may already be
    			// finishing; the dialog is then skipped.
    			if (!ProcessActivity.this.isFinishing()) {
    		    	AlertDialog.Builder builder = new AlertDialog.Builder(ProcessActivity.this).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int whichButton) {
    						dialog.dismiss();
    					}
    		    	});
    		    	builder.setMessage(R.string.process_hint);
    		    	Dialog dlg = builder.create();
    		    	dlg.setCanceledOnTouchOutside(true);
    		    	dlg.show();
    			}
    		}
    		else if (msg.what == MSG_WALLPAPER_OK) {
    			ToastUtils.showToast(ProcessActivity.this, R.string.set_wallpaper_success);
			}
    		else if (msg.what == MSG_WALLPAPER_FAIL){
				ToastUtils.showToast(ProcessActivity.this, R.string.set_wallpaper_fail);
			}
    	}    
    };

	/**
	 * Writes an already-rendered bitmap through ImageHelper.saveImage as sample_ plus a time stamp
	 * and .jpg, sending MSG_SAVE_OK when a path comes back and MSG_SAVE_FAIL when it is null.
	 */
	private class GenThread extends Thread {
		Bitmap bitmap = null;

		public GenThread(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
		public void run() {
			if (handler == null || bitmap == null) {
				return;
			}
			
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");   
			
			String curTime = format.format(new Date());
			String path = ImageHelper.saveImage(ProcessActivity.this, bitmap, "sample_" + curTime + ".jpg");
			
			Message msg = handler.obtainMessage();

			if (path != null) {
				msg.what = MSG_SAVE_OK;
			}
			else {
				msg.what = MSG_SAVE_FAIL;
			}
			
			handler.sendMessage(msg);			
		}
	}

	/**
	 * Returns true only when WallpaperManager.setBitmap completes without an IOException; the
	 * exception itself is dropped.
	 */
	public boolean setAsWallpaper(Bitmap bitmap)
	{
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		boolean set = false;

		try {
			wallpaperManager.setBitmap(bitmap);
			set=true;
		} catch (IOException e) {
		}
		
		return set;
	}

    /**
     * Renders the canvas and sets it as the system wallpaper off the UI thread, reporting
     * MSG_WALLPAPER_OK or MSG_WALLPAPER_FAIL.
     */
    private class SetWallpaperThread extends Thread {
		public void run() {
			if (handler == null) {
				return;
			}
			
			Bitmap bitmap = getBitmap();

			if (setAsWallpaper(bitmap)) {
				handler.sendEmptyMessage(MSG_WALLPAPER_OK);
			}
			else {
				handler.sendEmptyMessage(MSG_WALLPAPER_FAIL);
			}
		}
	}
	
	/**
	 * Renders the canvas, writes it as a time-stamped JPEG in the app temp folder and hands that
	 * file to LockWallpaper; on success the path travels with MSG_LOCK_OK in the message data
	 * under "path".
	 */
	private class SetLockThread extends Thread {
		public void run() {
			if (handler == null) {
				return;
			}
			
			Bitmap bitmap = getBitmap();
			//保存到tmp文件夹下
			//获取当前时间
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String curTime = format.format(new Date());
			String path = LockScreenApp.tmpDir + File.separator +  curTime + ".jpg";

			// set holds the save result; setWallpaperByFile runs only if the file was written.
			boolean set = FileUtils.saveBitmap2SD(bitmap, path);
			
			LockWallpaper locker = LockWallpaper.Create(ProcessActivity.this);
			File bitmapFile = new File(path);
			// A failed save or an exception from setWallpaperByFile is reported as MSG_LOCK_FAIL.
			try {
				if (set)
					locker.setWallpaperByFile(bitmapFile, true, false);
			} catch (Exception e) {
				e.printStackTrace();
				set = false;
			}
			Message msg = handler.obtainMessage();

			if (set) {
				msg.what = MSG_LOCK_OK;
				Bundle data = new Bundle();
				data.putString("path", path);
				msg.setData(data);
			}
			else {
				msg.what = MSG_LOCK_FAIL;
			}
			
			handler.sendMessage(msg);			
		}
	}
	
	/**
	 * Rasterises the canvas at its current on-screen size into a new ARGB_8888 bitmap, so a 720 by
	 * 1280 view gives 720 x 1280 x 4 = 3,686,400 bytes. Every save, share and wallpaper path in
	 * this activity renders through this method.
	 */
	public Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvasView.draw(canvas);

		return bitmap;
	}
	
	/**
	 * Makes the top action bar visible and slides it down from one bar height above its place over
	 * 300 ms.
	 */
	private void showActionBar() {
		View view = findViewById(R.id.action_bar);
		
		view.setVisibility(View.VISIBLE);

    	TranslateAnimation animation = new TranslateAnimation(0,  0,  -view.getHeight(), 0);
    	animation.setDuration(300);

    	view.startAnimation(animation);
	}
	
	/**
	 * Slides the action bar up by its own height and marks it GONE only when the animation ends,
	 * so isActionBarVisible still reports VISIBLE during the 300 ms slide.
	 */
	private void hideActionBar() {
		final View view = findViewById(R.id.action_bar);

    	TranslateAnimation animation = new TranslateAnimation(0,  0,  0, -view.getHeight());
    	animation.setDuration(300);
    	animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});

    	view.startAnimation(animation);
	}
	
	private boolean isActionBarVisible() {
		return findViewById(R.id.action_bar).getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Pops both choose buttons from half to full size around their centres over 400 ms while the
	 * bar slides up from one bar height below.
	 */
	private void showChooseBar() {
    	ScaleAnimation showBtn1 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);

    	ScaleAnimation showBtn2 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	
    	showBtn1.setDuration(400);
    	showBtn2.setDuration(400);

		findViewById(R.id.process_gallery_img).startAnimation(showBtn1);
		findViewById(R.id.process_camera_img).startAnimation(showBtn2);

		View view = findViewById(R.id.process_choose_bar);
		
		view.setVisibility(View.VISIBLE);

    	TranslateAnimation animation = new TranslateAnimation(0,  0,  view.getHeight(), 0);
    	animation.setDuration(300);

    	view.startAnimation(animation);
	}
	
	/**
	 * Reverses showChooseBar's slide: moves the bar down by its height and sets it GONE when the
	 * animation finishes.
	 */
	private void hideChooseBar() {
		final View view = findViewById(R.id.process_choose_bar);
		TranslateAnimation animation = new TranslateAnimation(0,  0,  0, view.getHeight());
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});

    	view.startAnimation(animation);
	}
	
	/**
	 * Opens LabelEditActivity with the label's current values and its line and length limits; the
	 * edited text, colour and font come back through onActivityResult as UPDATE_TEXT.
	 */
	private void editText(String text, int color, String font, int maxLines, int maxLength) {
		Intent intent = new Intent();
		
		intent.setClass(this, LabelEditActivity.class);
		intent.putExtra("text", text);
		intent.putExtra("font", font);
		intent.putExtra("color", color);
		intent.putExtra("max_lines", maxLines);
		intent.putExtra("max_length", maxLength);

		startActivityForResult(intent, UPDATE_TEXT);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtils.showToast(this, R.string.share_cancel);
	}
	
	/**
	 * The toast is posted through runOnUiThread so it shows on the UI thread whatever thread
	 * delivers the callback.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		runOnUiThread(new Runnable() {
			public void run() {
				ToastUtils.showToast(ProcessActivity.this, R.string.share_sucess);
			}
		});
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		runOnUiThread(new Runnable() {
			public void run() {
				ToastUtils.showToast(ProcessActivity.this, R.string.share_fail);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An entry without a name opens the system share sheet: the canvas is saved and sent as an
		// image/jpeg stream through a chooser. Named entries go to share().
		ShareItemData data = (ShareItemData) shareAdapter.getItem(position);
		
		if (data.getName() == null) {			
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String curTime = format.format(new Date());
			Bitmap bitmap = getBitmap();
			String path = ImageHelper.saveImage(this, bitmap, "sample_" + curTime);
		
			// If the image could not be saved, the method returns before hiding the bar or posting
			// the share event.
			if (path == null) {
				return;
			}
			
			Intent shareIntent = new Intent();
			  
			shareIntent.setAction(Intent.ACTION_SEND);  
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));  
			shareIntent.setType("image/jpeg");  
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_title)));
		}
		else {
			share(data.getName());
		}

		hideShareBar();
		
		FeedbackTools.postShare(this, curTemplate.getName());
	}

	/**
	 * Looks up the ShareSDK platform by name and registers this activity for its callbacks;
	 * rendering and saving run on a new thread, and plat.share is posted back to the UI thread
	 * once the params are built.
	 */
	private void share(final String name) {		
		final Platform plat = ShareSDK.getPlatform(this, name);
		plat.setPlatformActionListener(this);
		
		new Thread() {
			public void run() {
				final Bitmap bitmap = getBitmap();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String curTime = format.format(new Date());
				String path = ImageHelper.saveImage(ProcessActivity.this, bitmap, "sample_" + curTime);
		
				// A failed save shows the share-fail toast and stops before any params are built.
				if (path == null) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.showToast(ProcessActivity.this, R.string.share_fail);
						}
					});
					return;
				}
				
				final Platform.ShareParams params = new Platform.ShareParams();

				final String title = "自己动手做手机壁纸，玩得不亦乐乎～#示例桌面#http://share.example/app/";
				
				params.setText(title);
				params.setTitle("示例桌面");
				params.setTitleUrl("http://share.example/app/");
				params.setShareType(2);
				params.setImageData(bitmap);
				params.setImagePath(path);
				params.setUrl("http://share.example/app/");
				params.setSite("示例科技");
				params.setSiteUrl("http://share.example/app/");

				runOnUiThread(new Runnable() {
					public void run() {
						plat.share(params);
					}
				});

				
			}
		}.start();
		
	}
	
	private void showShareBar() {
		shareBar.setVisibility(View.VISIBLE);
	}
	
	private void hideShareBar() {
		shareBar.setVisibility(View.GONE);
	}
			    
    /**
     * The back key is handled here and never reaches super: an open share bar is closed first,
     * otherwise back() runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bVal;

    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (shareBar != null && shareBar.getVisibility() == View.VISIBLE) {
    			hideShareBar();
    		}
    		else {
    			this.back();
    		}

    		bVal = false;
    	}
    	else {
    		bVal = super.onKeyDown(keyCode, event);
    	}		
		
		return bVal;
	}
    
    /**
     * With unsaved changes a dialog offers to abandon them and finish, or to cancel and stay;
     * without changes the activity finishes at once.
     */
    private void back() {
    	if (modify) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(R.string.abandon, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ProcessActivity.this.finish();
				}
        	}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int whichButton) {
 				}
         	});
         
        	builder.setMessage(R.string.abandon_modify);
        	builder.create().show();
    	}
    	else {
    		finish();
    	}
    }
		
	/**
	 * Tapping an image toggles between the action bar and the photo choose bar. With the action
	 * bar showing, tapping image 2 hides it and shows the choose bar; tapping image 2 again finds
	 * the bar hidden and the same index, so the action bar returns. Tapping image 3 instead keeps
	 * the choose bar up for the new index. An open share bar is only closed.
	 */
	@Override
	public void onImageClick(int index) {
		int oldSelect = selected;
		selected = index;

		if (shareBar.getVisibility() == View.VISIBLE) {
			hideShareBar();
		}
		else {
			if (!isActionBarVisible() && oldSelect == selected) {
				showActionBar();
				hideChooseBar();
			}
			else {
				hideActionBar();
				showChooseBar();
			}
		}
	}
		
	/**
	 * Text taps open the label editor at once; if the action bar is already hidden, the choose bar
	 * is closed first because it may be open for an image.
	 */
	@Override
	public void onTextClick(int index, String text, int color, String font, int maxLine, int maxLength) {
		selected = index;
		
		if (shareBar.getVisibility() == View.VISIBLE) {
			hideShareBar();
		}
		else {
			if (!isActionBarVisible()) {
				hideChooseBar();
			}
			
			hideActionBar();
			editText(text, color, font, maxLine, maxLength);
		}
	}
	
	/**
	 * Elements that may not be changed only get a toast, after the action bar is restored if the
	 * choose bar was open.
	 */
	@Override
	public void onDisableInterClick(int index) {
		this.selected = index;

		if (shareBar.getVisibility() == View.VISIBLE) {
			hideShareBar();
		}
		else {
			if (findViewById(R.id.process_choose_bar).getVisibility() == View.VISIBLE) {
				showActionBar();
				hideChooseBar();
			}
			
			ToastUtils.showToast(this, R.string.disable_change_background);
		}
	}

	private void popHint() {
		SharedPreferences settings;

		// The preferences file name comes from ConfigManager.getSetting(), and the open count is
		// kept under AppConstants.KeyOpenTime.
		settings = getSharedPreferences(ConfigManager.GetInstance().getSetting(), Context.MODE_PRIVATE);

		// The hint is shown on the first three opens only. Stored counts 0, 1 and 2 each schedule
		// it and are bumped to 3; from then on nothing is scheduled.
		int openTime = settings.getInt(AppConstants.KeyOpenTime, 0);
		
		if (openTime < 3) {
			handler.sendEmptyMessageDelayed(MSG_POP_HINT, 2000);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putInt(AppConstants.KeyOpenTime, openTime + 1);
			editor.commit();
		}
	}
}
