/*
 * Keeps one SQLiteOpenHelper for the whole app, created on the first getInstance call, so all
 * callers share the same database. A newly created database gets the history_template table.
 */
package com.dalvonix.lockscreen.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvonix.lockscreen.AppConstants;

/**
 * The app's one SQLite database; it holds the history_template table of TemplateHistory.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, AppConstants.dbName, null, AppConstants.VERSION);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is held so that the static instance does not keep a
			// short-lived activity alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, so each template name has at most one row.
		db.execSQL("create table history_template(name text primary key, last_time integer, template_json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
