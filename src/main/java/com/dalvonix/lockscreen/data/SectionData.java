/*
 * Holds one section of templates parsed from JSON, plus view state kept with it. parseJson fills
 * title, tag, decoration color and the template list, and it always sets showMore to true. It does
 * not read sort, featured, isReview or enabled, which stay 0 unless set later. scrollPos is not
 * set during parsing and starts at 0.
 */
package com.dalvonix.lockscreen.data;

import android.graphics.Color;

import com.torrilin.network.AFData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionData extends AFData {

	private int sort;
	private String title;
	private int featured;
	private int isReview;
	private int enabled;
	private int decoColor;
	private String tag;
	/**
	 * Starts as an empty list so getTemplates never returns null; parseJson replaces it with a new
	 * list only when a Templates array is present, and the getter hands out the live list.
	 */
	private List<Template> templates = new ArrayList<Template>();

	private boolean showMore;

	private float scrollPos;
	
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFeatured() {
		return featured;
	}

	public void setFeatured(int featured) {
		this.featured = featured;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getDecoColor() {
		return decoColor;
	}

	public void setDecoColor(int decoColor) {
		this.decoColor = decoColor;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<Template> getTemplates() {
		return templates;
	}

	private void setTemplates(List<Template> templates) {
		this.templates = templates;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	public float getScrollPos() {
		return scrollPos;
	}

	public void setScrollPos(float scrollPos) {
		this.scrollPos = scrollPos;
	}

	public static SectionData parseJson(JSONObject obj) throws JSONException {
		SectionData data = new SectionData();
		if(obj.has("Title")){
			data.setTitle(obj.getString("Title"));
		}
		
		if(obj.has("Tag")){
			data.setTag(obj.getString("Tag"));
		}
		
		if(obj.has("Deco_Color")){
			String colorStr = obj.getString("Deco_Color");
			String[] terms = colorStr.split(",");
			// Only an "r,g,b" string is used: "255,0,0" gives Color.rgb(255, 0, 0), an opaque red,
			// and any other part count leaves decoColor at 0.
			if(terms.length == 3){
				int r = Integer.parseInt(terms[0]);
				int g = Integer.parseInt(terms[1]);
				int b = Integer.parseInt(terms[2]);
				data.setDecoColor(Color.rgb(r, g, b));
			}
		}
		
		if (obj.has("Templates")) {
			JSONArray templateArray = obj.getJSONArray("Templates");
			List<Template> templates = new ArrayList<Template>();
			// Array order is kept; an entry that is not an object makes getJSONObject throw, which
			// aborts the whole section parse.
			for (int i = 0; i < templateArray.length(); i++) {
				JSONObject templateObj = templateArray.getJSONObject(i);
				templates.add(Template.parseJson(templateObj));
			}
			data.setTemplates(templates);
		}
		
		data.setShowMore(true);
		return data;
	}

}
