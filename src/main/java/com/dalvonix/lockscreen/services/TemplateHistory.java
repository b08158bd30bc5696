/*
 * Keeps a recently-used list of templates backed by an SQLite table whose rows hold a name, a
 * last-use time and the template JSON. The single instance loads the newest rows on first access.
 * add() writes or touches a row, reloads the list from the database, then notifies the one
 * registered listener. getHistorySection wraps the in-memory list into a SectionData for display,
 * or returns null when it is empty.
 */
package com.dalvonix.lockscreen.services;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torrilin.tools.AFLog;
import com.dalvonix.lockscreen.data.SectionData;
import com.dalvonix.lockscreen.data.Template;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateHistory {
	private static TemplateHistory instance;
	private final String HISTORY_TABLE = "history_template";
	private final String ID = "name";
	private final String LAST_TIME = "last_time";
	private final String TEMPLATE_JSON = "template_json";
	private Context context;
	private List<Template> historyTemplate;
	HistoryChangeListener mListener;
	private TemplateHistory()
	{
		
	}
	
	/**
	 * Only the context from the first call is kept, and it is used for all later database access.
	 */
	public static TemplateHistory getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new TemplateHistory();
			instance.context = context;
			instance.init();
		}
		return instance;
	}
	
	public void init()
	{
		historyTemplate = new ArrayList<Template>();
		loadTemplatesFromDB();
	}
	private void loadTemplatesFromDB()
	{
		String[] col =  new String[] {
				ID, LAST_TIME, TEMPLATE_JSON
		};
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();
		// Sorted newest first and limited to 10 rows, so the in-memory list never holds more than
		// ten templates.
		Cursor cur = db.query(HISTORY_TABLE, col, null, null, null,null, "last_time desc", "10");
		// The list is cleared before refilling, so every reload replaces the previous contents
		// instead of appending.
		historyTemplate.clear();
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{
			String templateJson = cur.getString(cur.getColumnIndex(TEMPLATE_JSON));
			try {
				JSONObject obj = new JSONObject(templateJson);
				Template template = Template.parseJson(obj);
				historyTemplate.add(template);
			} catch (JSONException e) {
				// A row whose JSON fails to parse is logged and skipped, so the list can be
				// shorter than the row count.
				AFLog.d(e.getMessage());
			}
			cur.moveToNext();
		}
		cur.close();
		db.close();
		AFLog.d("history size:"+historyTemplate.size());
	}
	
	public void setListChangeListener(HistoryChangeListener l)
	{
		this.mListener = l;
	}

	public void notifyAdapter()
	{
		if(mListener != null)
		{
			mListener.onHistoryChanged();
		}	
	}
	public List<Template> getHistoryTemplates()
	{
		return historyTemplate;
	}
	public void add(Template template)
	{
		insert(template);
		loadTemplatesFromDB();
		notifyAdapter();
	}
	
	private void insert(Template template)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		String[] col =  new String[] {
				ID, LAST_TIME, TEMPLATE_JSON
		};
		Cursor cur = db.query(HISTORY_TABLE, col, "name=?", new String[] {
			template.getName()
		}, null, null, null);
		long time = new Date().getTime();
		String sql ;
		Object[] args;
		// A fresh cursor sits before the first row, and isAfterLast is false only when the name
		// matched. An existing name therefore gets only its time refreshed, and its stored JSON is
		// kept.
		if(!cur.isAfterLast())
		{
			sql = "update "+HISTORY_TABLE+" set "+
			LAST_TIME+"=? "+
			"where "+ID+"=?";
			args = new Object[] { time, template.getName() };
		}
		else
		{
			String json = template.getJson();
			sql = "insert into "
					+ HISTORY_TABLE
					+ "(name,last_time,template_json)"
					+ "values(?,?,?)";
			args = new Object[] { template.getName(), time, json };
		}
		cur.close();

		try{
			AFLog.d("insert: "+sql);
			db.execSQL(sql, args);
		}catch (SQLException e) { Log.e("E", "Failed to insert:" + sql); }
		db.close();		
	}
	
	public SectionData getHistorySection()
	{
		SectionData sectionData = null;
		if(!historyTemplate.isEmpty())
		{
			sectionData = new SectionData();
			sectionData.setTag("history");
			sectionData.setTitle("历史使用");
			// Copies at most ten entries into the section, which is not offered a "more" link.
			sectionData.getTemplates().addAll(historyTemplate.subList(0,Math.min(10,historyTemplate.size())));
			sectionData.setShowMore(false);
		}
		return sectionData;
	}
	public interface HistoryChangeListener{
		void onHistoryChanged();
	}
}
