/*
 * Stores saved pages in one SQLite table and hands them back as Person objects. The constructor
 * opens a writable database and creates the table on first use. After that, add, query and delete
 * all work on the same open handle until closeDB is called.
 */
package com.valmelia.mysql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据库
 */
public class DBManager {
	private static final String TABLE = "person";
	private SQLiteDatabase db;

	/**
	 * The database opens here, so creating a DBManager already touches the disk, and the table is
	 * only created when the database file is new.
	 */
	public DBManager(Context context) {
		db = new SQLiteOpenHelper(context, "valmelia.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, url TEXT, share_id TEXT, img TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void add(List<Person> persons) {
		// Every insert runs in one transaction, so an exception partway through the loop rolls
		// back the rows added earlier in the same call.
		db.beginTransaction();
		try {
			for (Person person : persons) {
				ContentValues values = new ContentValues();
				values.put("title", person.title);
				values.put("content", person.content);
				values.put("url", person.url);
				values.put("share_id", person.id);
				values.put("img", person.img);
				// insert returns the new _id, or -1 on failure, and that value is written back
				// into the caller's Person.
				person.myid = (int) db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<Person> query() {
		List<Person> persons = new ArrayList<>();
		// Ordering by the autoincrement _id returns the rows in the order they were saved.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			Person person = new Person(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("content")),
					cursor.getString(cursor.getColumnIndex("url")), cursor.getString(cursor.getColumnIndex("share_id")), cursor.getString(cursor.getColumnIndex("img")));
			person.myid = cursor.getInt(cursor.getColumnIndex("_id"));
			persons.add(person);
		}
		cursor.close();
		return persons;
	}

	public boolean delete(int myid) {
		// Returns true only when a row with that _id existed and was removed.
		return db.delete(TABLE, "_id = ?", new String[]{String.valueOf(myid)}) > 0;
	}

	/**
	 * Closes the shared handle, so this manager can't be used again once it has been closed.
	 */
	public void closeDB() {
		db.close();
	}
}
