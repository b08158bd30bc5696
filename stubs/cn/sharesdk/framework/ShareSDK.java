/*
 * Builds five platforms per call; returns the one named, else null.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry class: hands out the platform of a name.
 */
public class ShareSDK {
	public static Platform getPlatform(Context context, String name) {
		Platform[] platforms = { new SinaWeibo(), new Wechat(), new WechatMoments(), new QQ(), new QZone() };
		for (Platform platform : platforms) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}
}
