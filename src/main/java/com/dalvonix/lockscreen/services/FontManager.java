/*
 * Holds a fixed catalogue of fonts in one lazily created instance and turns entries into Typefaces
 * on demand. A name lookup falls back to the first entry, the plain system font. Each Typeface is
 * built once per font name and then reused from a map. Entries with an asset path load from the
 * app's assets, and the two entries without a path map to the system default or default bold.
 */
package com.dalvonix.lockscreen.services;

import android.content.Context;
import android.graphics.Typeface;

import com.dalvonix.lockscreen.activity.FontData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FontManager {
	static FontManager instance;
	private ArrayList<FontData> fontList = new ArrayList<FontData>();
	private Map<String,Typeface> cache = new HashMap<String, Typeface>();
	private FontManager()
	{
		// Order matters: index 0 is the fallback that getByName returns for any unknown name.
		fontList.add(new FontData("sys","默认",null));
		fontList.add(new FontData("sys_bold","粗体",null));
		fontList.add(new FontData("FZJingLeiS-R-GB","静蕾","fonts/jinglei.ttf"));
		fontList.add(new FontData("DFPLiJinHeiW8-GB","丽金黑","fonts/lijinw8.ttf"));
		fontList.add(new FontData("迷你简菱心","简菱心","fonts/jianlingxin.ttf"));
		fontList.add(new FontData("书法","书法","fonts/shufa.ttf"));
		fontList.add(new FontData("yuweij","禹卫书法","fonts/yuweij.ttf"));
		fontList.add(new FontData("chalk","Chalk","fonts/chalkduster.ttf"));
		fontList.add(new FontData("SnellRoundhana","SnellRoundhana","fonts/snellroundhand.ttc"));
		fontList.add(new FontData("HelveticaNeue-UltraLight","HelveticaNeue-UltraLight","fonts/helveticaneue.ttf"));
		fontList.add(new FontData("HelveticaNeue-CondensedBlack","HelveticaNeue-CondensedBlack","fonts/helveticaneue_blackcond.ttf"));
		fontList.add(new FontData("MarkerFelt-Wide","MarkerFelt-Wide","fonts/markerfelt.ttc"));
		fontList.add(new FontData("Helvetica-Light","Helvetica-Light","fonts/helvetica_light.ttf"));
		fontList.add(new FontData("GillSans-Italic","GillSans-Italic","fonts/gillsans_italic.otf"));
	}
	public static FontManager getInstance()
	{
		if(instance == null)
		{
			instance = new FontManager();
		}
		return instance;
	}
	
	public ArrayList<FontData> getFontList()
	{
		// Returns the live list rather than a copy, so callers that change it also change what
		// getByName searches.
		return fontList;
	}
	
	public FontData getByName(String fontName)
	{
		for(FontData fd : fontList)
		{
			if(fd.getName().equals(fontName))
			{
				return fd;
			}
		}
		// An unmatched or null name ends here, because equals(null) is false for every entry.
		return fontList.get(0);
	}
	
	public Typeface getTypeface(Context ctx,FontData fontData)
	{
		Typeface typeFace;
		// The cache is keyed by font name, so a fallback DEFAULT is cached too and the asset is
		// never loaded again.
		if(cache.containsKey(fontData.getName()))
		{
			typeFace = cache.get(fontData.getName());
		}
		else
		{
			typeFace = Typeface.DEFAULT;
			if(fontData.getPath() != null)
			{
				// If createFromAsset throws, typeFace stays DEFAULT and that value is what gets
				// cached.
				try{
					typeFace= Typeface.createFromAsset(ctx.getAssets(), fontData.getPath());
				}catch (Exception e) {

				}
			}
			else if(fontData.getName().equals("sys_bold"))
			{
				// "sys" also has no path but is not matched here, so it keeps Typeface.DEFAULT.
				typeFace = Typeface.DEFAULT_BOLD;
			}
			cache.put(fontData.getName(), typeFace);
		}
		return typeFace;
	}
	
	public Typeface getTypeFaceByName(Context ctx,String name)
	{
		return getTypeface(ctx,getByName(name));
	}
}
