/*
 * Shows a paged grid of templates for one sort type and tag, growing the list one page at a time
 * from TemplateManager. A background DownloadListThread fetches a page with retries and reports
 * the outcome to a Handler. The Handler refreshes the adapter, hides the loading views and marks
 * loading as finished. isFinished is the shared flag that keeps a second page request from
 * starting while one is running. Tapping a template either asks the user to rate or share to
 * unlock it, or hands it to TemplateManager and opens ProcessActivity.
 */
package com.dalvonix.lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrilin.data.AFListAdapter;
import com.torrilin.network.AFData;
import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateSortType;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.dalvonix.lockscreen.utils.ToastUtils;
import com.dalvonix.lockscreen.view.GridItem;
import com.dalvonix.lockscreen.view.SharePopDialog;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "ValidFragment", "HandlerLeak", "NewApi" })
public class FlowFragment extends Fragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener, PlatformActionListener {
	// Page size requested from TemplateManager, also used to detect the last page. A short page,
	// or an item count that is not a multiple of it, means nothing more is available.
	private static final int PageCount = 12;
	private List<AFData> imageList;
	private GridView gridView;
	private TextView clickMsgView;
	private AFListAdapter listAdapter;
	private View initLoadProgress;
	// One past the index of the last visible row; together with totalItem it is recorded by
	// onScroll for the end-of-list check.
	private int lastVisibleItem;
	private int totalItem;
	private View loadView;
	private View clickLoadView;
	// True when no page download is in flight. loadMore and the download thread set it to false,
	// and the handler sets it back to true.
	boolean isFinished = true;
	private static final int MSG_DOWNLOAD_OK = 201;
	private static final int MSG_DOWNLOAD_END = 202;
	private static final int MSG_DOWNLOAD_FAIL = 203;
	private TemplateSortType sort;
	private String tag;

	// Created without a looper argument, so messages are handled on the looper of the thread that
	// constructs the fragment, where the views can be touched.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AFLog.d("image list:" + imageList.size());
			if (msg.what == MSG_DOWNLOAD_OK) {
				listAdapter.notifyDataSetChanged();
				AFLog.d("update view");
				clickLoadView.setVisibility(View.GONE);
				clickMsgView.setVisibility(View.GONE);
			} else if (msg.what == MSG_DOWNLOAD_END) {
				if (getActivity() != null) {
					ToastUtils.showToast(getActivity(), R.string.load_end);
				}
				listAdapter.notifyDataSetChanged();
				clickLoadView.setVisibility(View.GONE);
				clickMsgView.setVisibility(View.GONE);
			} else if (msg.what == MSG_DOWNLOAD_FAIL) {
				AFLog.d("download fail");	
				if (getActivity() != null) {
					ToastUtils.showToast(getActivity(), R.string.load_fail);
				}
				// The retry prompt appears only when nothing has loaded at all. A failed later
				// page leaves the existing grid unchanged.
				if (imageList.size() == 0) {
					clickLoadView.setVisibility(View.VISIBLE);
					clickMsgView.setVisibility(View.VISIBLE);
					clickMsgView.setText(R.string.click_load_more);
				}
			}
			// Every outcome, failure included, ends here, so the spinners disappear and another
			// page request may start.
			initLoadProgress.setVisibility(View.GONE);
			loadView.setVisibility(View.GONE);
			isFinished = true;
		}
	};

	// sort and tag are kept as plain fields and reused by the cache lookup and by every page
	// download.
	public static FlowFragment newInstance(TemplateSortType sort,String tag) {
		FlowFragment f = new FlowFragment();
		f.sort = sort;
		f.tag = tag;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container the fragment has no view to show, so no layout is inflated.
		if (container == null) {
			return null;
		}
		AFLog.d("create view");
		// The list is a field and survives view recreation, so the cache is consulted only the
		// first time a view is built.
		if (imageList == null) {
			imageList = TemplateManager.getInstance().getCacheTemplates(sort, tag);
		}
		View v = inflater.inflate(R.layout.flow, container, false);
		listAdapter = new AFListAdapter(getActivity(), GridItem.class);
		gridView = (GridView) v.findViewById(R.id.image_grid);
		gridView.setAdapter(listAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		gridView.setVisibility(View.VISIBLE);
		initLoadProgress = v.findViewById(R.id.flow_loading);
		clickLoadView = v.findViewById(R.id.click_load_more);
		clickLoadView.setVisibility(View.GONE);
		clickMsgView = (TextView) v.findViewById(R.id.click_load_msg);
		clickMsgView.setVisibility(View.GONE);
		v.findViewById(R.id.click_load_wrap).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initLoadProgress.setVisibility(View.VISIBLE);
						new DownloadListThread().start();
						clickLoadView.setVisibility(View.GONE);
						clickMsgView.setVisibility(View.GONE);
					}
				});
		TextView loadingMsg = (TextView) v
				.findViewById(R.id.flow_loading_msg);
		loadingMsg.setText("鲜柚桌面");
		loadView = v.findViewById(R.id.footer_view_layout);
		// Keeps the footer spinner showing only if a download was already running when the view
		// was rebuilt.
		if (isFinished) {
			loadView.setVisibility(View.GONE);
		}
		listAdapter.setList(imageList);
		// An empty cache triggers the first page download immediately, with the full-screen
		// progress shown.
		if (imageList.size() == 0) {
			initLoadProgress.setVisibility(View.VISIBLE);
			new DownloadListThread().start();
		}
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		AFLog.d("fragment on resume");
	}

	public void longClickFlow(int position) {
		
	}
	
	// Ignored while a download is running. Otherwise the list and the adapter are both emptied, so
	// loadMore sees a count of zero and fetches the first page again.
	public void refresh(){
		if (isFinished) {
			imageList.clear();
			listAdapter.clear();
			listAdapter.setList(imageList);
			loadMore();
		}		
	}
	
	public void loadMore(){
		// A count that is not a multiple of PageCount means the last page came back short. For
		// example, 24 items gives 24 % 12 = 0 and loads more, while 30 items gives 6 and shows the
		// end toast. An empty list gives 0 and loads.
		if(listAdapter.getCount()%PageCount != 0){
			ToastUtils.showToast(getActivity(), R.string.load_end);
			return;
		}
		isFinished  = false;
		// The first page uses the full-screen progress, and later pages use the footer spinner.
		if (imageList.isEmpty()) {
			initLoadProgress.setVisibility(View.VISIBLE);
		} else {
			loadView.setVisibility(View.VISIBLE);
		}
		new DownloadListThread().start();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// lastVisibleItem equals totalItem only when the final row is on screen, e.g. first 20
			// plus 4 visible against 24 rows. The "> 0" test excludes an empty grid, and the same
			// check runs again while flinging.
			if (lastVisibleItem > 0
					&& (lastVisibleItem == totalItem)) {
				//重新加载更多
				if (isFinished) {
					loadMore();
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		case SCROLL_STATE_FLING:
			if (lastVisibleItem > 0
					&& (lastVisibleItem == totalItem)) {
				if (isFinished) {
					loadMore();
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		totalItem = totalItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlock checks run in order, rate lock first and then share lock. A template opens only
		// when neither lock blocks it, with the flags read from the preference file that
		// ConfigManager names.
		final Template template = (Template) listAdapter.getItem(position);
		final SharedPreferences settings = getActivity().getSharedPreferences(
				ConfigManager.GetInstance().getSetting(), Context.MODE_PRIVATE);
		boolean hasRating  = settings.getBoolean(AppConstants.KeyRating, false);
		boolean hasShare = settings.getBoolean(AppConstants.KeyShare, false);
		if (template.isLockForRate() && !hasRating) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						//评分去锁
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The rating flag is stored as soon as the store page is launched,
							// whether or not a rating is actually left. The adapter is then
							// notified so its rows are redrawn.
							getActivity().startActivity(
									new Intent(Intent.ACTION_VIEW,
											Uri.parse(AppConstants.AppUrl)));
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean(AppConstants.KeyRating, true);
							editor.commit();
							listAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setMessage(R.string.rating_unlock);
			builder.create().show();
		} else if (template.isLockForShare() && !hasShare) {
			SharePopDialog.SharePopDialogListener sListener = new SharePopDialog.SharePopDialogListener() {

				@Override
				public void onShare() {
					share();
				}
			};
			SharePopDialog dialog = new SharePopDialog(getActivity(), sListener);
			dialog.show();
		} else {
			// The chosen template is passed through TemplateManager rather than the intent, so it
			// has to be set before the activity starts.
			Intent intent = new Intent(getActivity(), ProcessActivity.class);
			TemplateManager.getInstance().setCurTemplate(
					template);
			startActivity(intent);			
		}
	}

	public void share() {
		// Registering this fragment as the listener routes the result to onComplete, onError or
		// onCancel.
		Platform plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		plat.setPlatformActionListener(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("[个性锁屏制作]想要与众不同？轻松制作最个性的专属壁纸>>;壁纸千篇一律太乏味？自己做点新鲜的—>");
		sp.setShareType(4);
		sp.setUrl(AppConstants.SiteUrl);
		sp.setSite("鲜柚桌面");
		sp.setSiteUrl(AppConstants.SiteUrl);
		plat.share(sp);
	}
	
	public boolean isLoading(){
		return !this.isFinished;
	}
	
	// Runs on its own thread and sends its result to the handler, since the views are changed only
	// there.
	private class DownloadListThread extends Thread {

		@Override
		public void run() {
			if (handler == null) {
				return;
			}
			isFinished = false;
			int resp = -1;
			// Makes up to three calls to TemplateManager.loadMore, where -1 marks a failed call
			// and triggers another try. The loop also stops early once the fragment has lost its
			// activity, leaving resp at -1.
			int max = 3;
			int cur = 0;
			// The message is obtained once before the loop and sent once afterwards.
			Message msg = handler.obtainMessage();
			while (resp == -1) {
				cur ++;
				if (cur > max || TemplateManager.getInstance() == null || getActivity() == null) {
					break;
				}
				resp = TemplateManager.getInstance().loadMore(getActivity(),sort,tag,PageCount);
			}
			if (resp == -1) {
				msg.what = MSG_DOWNLOAD_FAIL;
			} else if (resp < PageCount) {
				msg.what = MSG_DOWNLOAD_END;
			} else {
				msg.what = MSG_DOWNLOAD_OK;
			}
			// The handler clears isFinished once the grid is updated.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		final SharedPreferences settings = activity.getSharedPreferences(
				ConfigManager.GetInstance().getSetting(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// One flag covers every share-locked template, so a single completed share passes the
		// share lock for all of them.
		editor.putBoolean(AppConstants.KeyShare, true);
		editor.commit();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Share callbacks may arrive off the main thread, so the toast and the grid refresh above
		// are posted to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(activity, R.string.share_fail);
			}
		});
	}

	// Finds the first item whose name ends with "Web" plus the id and moves it to the top of the
	// adapter. For example, id 7 matches a name ending in Web7. When nothing matches, i equals the
	// count and the list is left alone.
	public void scrollToId(int templateId) {
		AFData data = null;
		int i = 0;
		for (;i<listAdapter.getCount(); i++) {
			data = listAdapter.getItem(i);
			if (((Template)data).getName().endsWith("Web" + templateId)) {
				break;
			}
		}
		if (i != listAdapter.getCount()) {
			data = listAdapter.getItem(i);
			listAdapter.remove(data);
			listAdapter.insert(data, 0);
			listAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
