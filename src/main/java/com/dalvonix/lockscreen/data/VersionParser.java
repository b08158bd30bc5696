/*
 * Parses the update record as one JSON object and returns it as a one-element list.
 */
package com.dalvonix.lockscreen.data;

import com.torrilin.network.AFData;
import com.torrilin.network.AFDataParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Turns the update record {"Version":code,"Download_Url":url} into one VersionData.
 */
public class VersionParser extends AFDataParser {

	@Override
	public ArrayList<AFData> parse(String content) throws Exception {
		JSONObject obj = new JSONObject(content);
		ArrayList<AFData> list = new ArrayList<AFData>();
		// A missing key, or a Version that can't be read as a number, throws JSONException out of
		// parse.
		list.add(new VersionData(obj.getInt("Version"), obj.getString("Download_Url")));
		return list;
	}
}
