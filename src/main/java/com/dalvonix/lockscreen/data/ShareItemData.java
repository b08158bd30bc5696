/*
 * Describes one share target as an icon resource, a localized title and a platform name, and
 * builds the fixed list of targets offered. getAllShare reads each title from the context's
 * resources and takes platform names from the sharing library's NAME constants.
 */
package com.dalvonix.lockscreen.data;

import android.content.Context;
import android.content.res.Resources;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrilin.network.AFData;
import com.dalvonix.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemData extends AFData {

	private int icon;
	private String name;
	private String title;
	
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Parameters come as icon, title, name, while fields are declared icon, name, title; swapping
	 * the two strings still compiles.
	 */
	public ShareItemData(int icon, String title, String name) {
		this.icon = icon;
		this.title = title;
		this.name = name;
	}
	
	public static List<ShareItemData> getAllShare(Context context){
		Resources rs = context.getResources();
		List<ShareItemData> rtn = new ArrayList<ShareItemData>();
		rtn.add(new ShareItemData(R.drawable.sina, rs.getString(R.string.share_sina), SinaWeibo.NAME));
		rtn.add(new ShareItemData(R.drawable.wechat, rs.getString(R.string.share_wechat), Wechat.NAME));
		rtn.add(new ShareItemData(R.drawable.wechat_friend, rs.getString(R.string.share_wechat_friend), WechatMoments.NAME));
		rtn.add(new ShareItemData(R.drawable.qq, rs.getString(R.string.share_qq), QQ.NAME));
		rtn.add(new ShareItemData(R.drawable.qzone, rs.getString(R.string.share_qzone), QZone.NAME));
		// The last entry has a null name; each call returns a new list of six items in this order.
		rtn.add(new ShareItemData(R.drawable.share_more, rs.getString(R.string.share_more), null));
		return rtn;
	}
	
}
