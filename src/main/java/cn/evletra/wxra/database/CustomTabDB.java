/*
 * Stores tab columns in one SQLite table and reconciles them with a list supplied by the caller.
 * getAndUpList deletes stored rows whose id is absent from that list, inserts new ones and
 * refreshes the names of existing ones while keeping their stored sort and visibility, then
 * returns the visible rows; upCustomList also overwrites sort and visibility. Every write goes
 * through checkItem, which looks the id up with selectItem and then chooses insert or update.
 */
package cn.evletra.wxra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evletra.wxra.entity.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomTabDB extends SQLiteOpenHelper {

	/**
	 * Shared instance; every constructor call overwrites it, so getInstance returns the most
	 * recently constructed helper.
	 */
	private static CustomTabDB customTabDB;

	public CustomTabDB(Context context) {
		// Schema version 1; raising it runs onUpgrade, which discards every stored row.
		super(context, "customTab.db", null, 1);
		customTabDB = this;
	}

	public static CustomTabDB getInstance(Context context) {
		if (customTabDB == null) {
			customTabDB = new CustomTabDB(context);
		}

		return customTabDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE customTab_table " +
				"(id INTEGER primary key," +
				"name text," +
				"sort INTEGER," +
				"isShow INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table, so user-chosen order and visibility are lost on any
		// version change.
		String sql = "DROP TABLE IF EXISTS customTab_table";
		db.execSQL(sql);
		onCreate(db);
	}


	public List<ColumnEntity> getAndUpList(List<ColumnEntity> list) {
		List<ColumnEntity> localList = selectList(false);

		// With no stored rows the incoming list is returned untouched and nothing is written, so
		// this call never seeds an empty table; inserting into it happens through upCustomList.
		if (localList.size() != 0) {
			for (ColumnEntity lc : localList) {
				boolean needDelete = true;
				for (ColumnEntity c : list) {
					// Ids are compared with ==, and each stored row scans the whole incoming list;
					// for example, 5 stored and 8 incoming ids cost up to 40 comparisons.
					if (lc.getId() == c.getId()) {
						needDelete = false;
						break;
					}
				}

				if (needDelete) {
					deleteItem(lc);
				}
			}

			upList(list);

			// Re-reads only the visible rows, so the result carries the stored sort and isShow
			// values rather than the caller's.
			list = selectList(true);
		}

		return list;
	}


	/**
	 * 查询栏目列表
	 */
	public List<ColumnEntity> selectList(boolean onlyShow) {
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		Cursor cursor;
		SQLiteDatabase db = getReadableDatabase();

		String whereClause = "isShow=?";
		String[] whereArgs = {"1"};
		// Higher sort values come first; for example, sorts 3, 1, 2 come back as 3, 2, 1.
		String orderBy = "sort desc";
		if (onlyShow)
			cursor = db.query("customTab_table", null, whereClause, whereArgs, null, null, orderBy);
		else
			cursor = db.query("customTab_table", null, null, null, null, null, orderBy);

		// An empty result skips the do-while, which would otherwise read from a cursor that has no
		// row.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				ColumnEntity columnEntity = new ColumnEntity();
				columnEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
				columnEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
				columnEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
				columnEntity.setShow(cursor.getInt(cursor.getColumnIndex("isShow")));
				list.add(columnEntity);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}


	/**
	 * 更新所有栏目
	 */
	private void upList(List<ColumnEntity> list) {
		for (ColumnEntity c : list) {
			checkItem(c, false);
		}
	}

	/**
	 * 更新自定义的栏目
	 */
	public void upCustomList(List<ColumnEntity> list) {

		for (ColumnEntity c : list) {
			checkItem(c, true);
		}
	}

	private void addItem(ColumnEntity item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", item.getId());
		cv.put("name", item.getName());
		cv.put("isShow", item.isShow() ? 1 : 0);
		cv.put("sort", item.getSort());
		db.insert("customTab_table", null, cv);
	}

	private void upItem(ColumnEntity item, boolean isCustom) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		// Without isCustom only the name changes, which keeps the user's stored order and
		// visibility.
		if (isCustom) {
			values.put("sort", item.getSort());
			values.put("isShow", item.isShow() ? 1 : 0);
		}
		String whereClause = "id=?";
		String[] whereArgs = {item.getId() + ""};
		db.update("customTab_table", values, whereClause, whereArgs);
	}

	private void deleteItem(ColumnEntity item) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = "id=?";
		String[] whereArgs = {item.getId() + ""};
		db.delete("customTab_table", whereClause, whereArgs);
	}

	/**
	 * Fills only id and name; checkItem uses it just to test whether the id exists, with null
	 * meaning absent.
	 */
	private ColumnEntity selectItem(int id) {
		ColumnEntity columnEntity = null;
		SQLiteDatabase db = getReadableDatabase();
		String[] str_id = {id + ""};
		String[] resultColumns = null;
		Cursor cursor = db.query("customTab_table", resultColumns, "id=?", str_id, null, null, null, null);
		if (cursor.getCount() != 0) {
			columnEntity = new ColumnEntity();
			cursor.moveToFirst();
			columnEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			columnEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();

		return columnEntity;
	}

	private void checkItem(ColumnEntity item, boolean upCustom) {
		ColumnEntity columnEntity = selectItem(item.getId());
		if (columnEntity == null)
			addItem(item);
		else
			upItem(item, upCustom);
	}
}
