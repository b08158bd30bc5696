/*
 * Fetches the theme catalogue from the server and keeps per-tag, per-sort pages of themes in
 * memory, along with the currently chosen template. getBannersAndSections fills the caller's lists
 * from the network and saves each successfully parsed response to a file named by the MD5 of the
 * URL. It reads that file back when the network is down or parsing fails. loadMore asks for the
 * next page of a tag and sort, deriving the page number from how many themes are already cached
 * under that key, and appends the results there.
 */
package com.dalvonix.lockscreen.services;

import android.content.Context;

import com.torrilin.network.AFData;
import com.torrilin.tools.AFLog;
import com.torrilin.tools.FileUtils;
import com.torrilin.tools.HttpUtils;
import com.torrilin.tools.NetWork;
import com.torrilin.tools.StringUtils;
import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.data.SectionData;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateSortType;
import com.dalvonix.lockscreen.utils.UrlParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateManager {
	static TemplateManager instance;
	private Template curTemplate;
	/**
	 * Keyed by tag + "_" + sort key, each list only grows through loadMore appending to it.
	 */
	private Map<String, ArrayList<AFData>> templateCaches = new HashMap<String, ArrayList<AFData>>();
	public static final int RESP_OK = 0;
	public static final int RESP_END = 1;
	public static final int RESP_FAIL = -1;
	public static TemplateManager getInstance() {
		if (instance == null) {
			instance = new TemplateManager();

		}
		return instance;
	}
	
	public void setCurTemplate(Template curTemplate) {
		this.curTemplate = curTemplate;
	}


	/**
	 * A null sort means SortHot. The list is created and stored on first request, so every caller
	 * shares the same mutable list that loadMore fills.
	 */
	public List<AFData> getCacheTemplates(TemplateSortType cat,String tag)
	{
		if(cat == null)
		{
			cat = TemplateSortType.SortHot;
		}
		String key = tag+"_"+cat.getKey();
		List<AFData> list;
		if(templateCaches.containsKey(key))
		{
			list = templateCaches.get(key);
		}
		else
		{
			list = new ArrayList<AFData>();
			templateCaches.put(key,(ArrayList<AFData>) list);
		}
		
		return list;
	}
	

	public boolean getBannersAndSections(Context ctx,List<Template> banners,List<SectionData> sections) {	
		String url = "http://api.themes.example/apiv3/themelist";
		String urlStr = url + "?" + UrlParams.getAppParams(ctx);
		String cacheFile = LockScreenApp.cacheDir + File.separator
				+ StringUtils.MD5(urlStr);
		boolean rtn = false;
		if (NetWork.isNetworkAvailable(ctx)) {
			JSONObject jsonObj = HttpUtils.request(urlStr);
			if (jsonObj != null) {
				// On this network path parseResponse appends to the caller's lists without
				// clearing them first.
				rtn = parseResponse(jsonObj,banners,sections);
			} 
			if(rtn)
			{
				// The cache file is written only after a full successful parse, so it always holds
				// a parseable response.
				FileUtils.writeString2SD(jsonObj.toString(), cacheFile);
			}
		}
		// fall back to the last cached response
		if (!rtn) {
			String jsonStr = FileUtils
					.readFromSD(cacheFile);
			if (jsonStr != null) {
				// Cleared first to drop anything a failed network parse had already added.
				banners.clear();
				sections.clear();
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If the cached text is not valid JSON, jsonObj stays null and parseResponse
				// returns false.
				rtn = parseResponse(jsonObj,banners,sections);
			} 
		}
		
		return rtn;
	}

	/**
	 * Returns true only when both the Banners and the Sections arrays parse. A JSONException
	 * part-way leaves the entries added so far in the lists.
	 */
	private boolean parseResponse(JSONObject jsonObj,List<Template> banners,List<SectionData> sections) {
		try {
			if (jsonObj != null) {
				JSONArray array = jsonObj.getJSONArray("Banners");
				for(int i = 0;i<array.length();i++)
				{
					JSONObject obj = array.getJSONObject(i).getJSONObject("Info");
					Template template = Template.parseJson(obj);
					if(template != null)
					{
						template.setBarImage(array.getJSONObject(i).getString("Banner_Image"));
						banners.add(template);
					}
					
				}
				
				JSONArray sectionArr = jsonObj.getJSONArray("Sections");
				for(int i = 0; i<sectionArr.length(); i++)
				{
					JSONObject obj = sectionArr.getJSONObject(i);
					SectionData section = SectionData.parseJson(obj);
					if(section!=null)
					{
						sections.add(section);
					}
				}
				
				return true;
			}
		} catch (JSONException e) {
			AFLog.e("Json parse error:" + e.getMessage());
		}
		return false;
	}
	
	public List<Template> getTemplates(String tag,int page, int sort)
	{
		List<Template> rtn = new ArrayList<Template>();
		return rtn;
	}

	public Template getCurTemplate()
	{
		return curTemplate;
	}


	/**
	 * Returns RESP_FAIL (-1) when offline, when the request or status fails, or when "themes" is
	 * absent. Otherwise it returns the count of themes appended, and 0 when "themes" is not an
	 * array.
	 */
	public int loadMore(Context context, TemplateSortType sort,String tag,int len) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://api.themes.example/apiv3/themelist");
		buf.append("?tags=" + tag);
		if (sort == null) {
			sort = TemplateSortType.SortHot;
		}
		buf.append("&sort=" + sort.getKey());
		buf.append("&count=" + len);
		// Requires len > 0. With 40 cached themes and len 20 the page is 40/20 + 1 = 3, and with
		// 45 cached the integer division still gives 3.
		int page = getCacheTemplates(sort,tag).size() / len + 1;
		buf.append("&page=" + page);
		buf.append("&" + UrlParams.getAppParams(context));
		String urlStr = buf.toString();
		int type = RESP_FAIL;
		if (NetWork.isNetworkAvailable(context)) {
			JSONObject jsonObj = HttpUtils.request(urlStr);
			String status = "";
			// A response with no "status" field skips the whole block and ends with RESP_FAIL.
			if (jsonObj != null && jsonObj.has("status")) {
				try {
					status = jsonObj.getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObj == null
						|| !"success".equals(status)) {
					return type;
				}
				
				if(!jsonObj.has("themes"))
				{
					return type;
				}
				JSONArray arrs;
				try{
					arrs = jsonObj.getJSONArray("themes");
				} catch (JSONException e) {
					return 0;
				}
				if (arrs == null) {
					return 0;
				}

				try{
					List<Template> templates = new ArrayList<Template>();
					for (int i = 0; i < arrs.length(); i++) {
						// If any entry throws, the loop aborts and nothing is appended, because
						// addAll runs only after every entry has parsed.
						templates.add(Template.parseJson(arrs.getJSONObject(i)));
					}
					
					getCacheTemplates(sort,tag).addAll(
							templates);
					return templates.size();

				} catch (JSONException e) {
					AFLog.e("Json parse error:" + e.getMessage());
				}
			}
		}
		return type;
	}
}
