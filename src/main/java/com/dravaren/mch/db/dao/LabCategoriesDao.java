/*
 * Reads and writes the lab_categories table through the shared DBHelper. Each public method takes
 * DBHelper.lock, opens the database, runs one statement or one batch, and closes the database
 * before it returns. A refill is done by calling deleteAll and then insertLabCategories. Reads
 * copy only id and name into LabCategoryModel objects. Exceptions are logged and never rethrown,
 * so on failure a caller gets an empty list, an empty model or an unchanged table.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.LabCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class LabCategoriesDao {
	private static final String TAG = LabCategoriesDao.class.getSimpleName();

	/**
	 * Created lazily by getInstance and then reused, so the context passed on any later call is
	 * ignored.
	 */
	private static LabCategoriesDao instance = null;

	private DBHelper dbHelper;

	public static final String TABLE_NAME = "lab_categories";
	public static final String FIELD_ID = "id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_IS_ACTIVE = "is_active";
	public static final String FIELD_CREATED_AT = "created_at";
	public static final String FIELD_UPDATED_AT = "updated_at";
	
	private static final String SELECT_ALL_ROWS = new StringBuffer(
			" select *").append(" from ").append(TABLE_NAME).toString();
	private static final String SELECT_ALL_ROWS_BY_ID = new StringBuffer(
			" select *").append(" from ").append(TABLE_NAME).append(" WHERE ")
			.append(FIELD_ID).append(" = ?").toString();
	private static final String DELETE_ALL = "delete from " + TABLE_NAME;

	public static LabCategoriesDao getInstance(Context context) {
		if (instance == null) {
			instance = new LabCategoriesDao(context);
		}

		return instance;
	}

	private LabCategoriesDao(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Removes every row in a single statement; a failure is only logged, and the database is
	 * closed either way.
	 */
	public void deleteAll() {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.execSQL(DELETE_ALL);
			} catch (Exception e) {
				Log.e(TAG, "Exception occured while deleting data  ", e);
			} finally {
				db.close();
			}
		}
	}
	
	public void insertLabCategories(List<LabCategoryModel> labCategories) {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// All rows go in one transaction. If a getter or put throws partway,
				// setTransactionSuccessful is skipped and endTransaction rolls back every row of
				// the batch. db.insert returns -1 for a rejected row instead of throwing, so that
				// row alone is dropped and the rest commit.
				db.beginTransaction();
				for (LabCategoryModel labCategory: labCategories) {
					ContentValues values = new ContentValues();
					values.put(FIELD_ID, labCategory.getId());
					values.put(FIELD_NAME, labCategory.getName());
					values.put(FIELD_IS_ACTIVE, labCategory.getIsActive());
					values.put(FIELD_CREATED_AT, labCategory.getCreatedAt());
					values.put(FIELD_UPDATED_AT, labCategory.getUpdatedAt());

					db.insert(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG,"Exception occured while inserting labcategories.", e);
			} finally {
				// The transaction must be ended, committing or rolling back, before the database
				// is closed.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public ArrayList<LabCategoryModel> getAllLabCategories(){
		ArrayList<LabCategoryModel> labCategories = new ArrayList<LabCategoryModel>();
		
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = new StringBuffer(SELECT_ALL_ROWS).toString();
			Cursor result = db.rawQuery(sql, null);

			try {
				// An empty table yields an empty list. Only id and name are read, so is_active and
				// the timestamps stay unset in the returned models.
				if (result.getCount() > 0) {
					while (result.moveToNext()) {
						LabCategoryModel labCategory = new LabCategoryModel();
						// The model is added before it is filled, so if a column read throws, a
						// half-filled model stays in the returned list.
						labCategories.add(labCategory);

						labCategory.setId(result.getInt(result
								.getColumnIndex(FIELD_ID)));
						labCategory.setName((result.getString(result
								.getColumnIndex(FIELD_NAME))));
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Exception occured while reading lab categories ", e);
			} finally {
				result.close();
				db.close();
			}
		}
		return labCategories;
	}
	
	public LabCategoryModel getLabCategory(int categoryId){
		// Starts as an empty model, so an unknown id returns an object with default fields rather
		// than null, unlike getLabLocation in LabLocationsDao.
		LabCategoryModel labCategory = new LabCategoryModel();
		
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = new StringBuffer(SELECT_ALL_ROWS_BY_ID).toString();
			Cursor result = db.rawQuery(sql, new String[] { String.valueOf(categoryId) });

			try {
				if (result.getCount() > 0) {
					// Only the first matching row is read, even if several rows share the id.
					if (result.moveToNext()) {
						labCategory = new LabCategoryModel();
						labCategory.setId(result.getInt(result
								.getColumnIndex(FIELD_ID)));
						labCategory.setName((result.getString(result
								.getColumnIndex(FIELD_NAME))));
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Exception occured while reading lab categories ", e);
			} finally {
				result.close();
				db.close();
			}
		}
		return labCategory;
	}
}
