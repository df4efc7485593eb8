/*
 * Reads and writes the lab_locations table through the shared DBHelper, with each public method
 * serialised on DBHelper.lock. Each method opens the database for one statement or batch and
 * closes it afterwards. Locations are refilled with deleteAll followed by insertLabLocations. They
 * are read back one at a time by id or as a list with one entry per distinct name, filling only id
 * and name. Exceptions are logged and swallowed.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.LabLocationModel;

import java.util.ArrayList;
import java.util.List;

public class LabLocationsDao {
	private static final String TAG = LabLocationsDao.class.getSimpleName();
	/**
	 * Built lazily by getInstance; later calls return this same object whatever context they pass.
	 */
	private static LabLocationsDao instance = null;
	private DBHelper dbHelper;
	public static final String TABLE_NAME = "lab_locations";
	public static final String FIELD_ID = "id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_IS_ACTIVE = "is_active";
	public static final String FIELD_CREATED_AT = "created_at";
	public static final String FIELD_UPDATED_AT = "updated_at";
	
	private static final String SELECT_ALL_ROWS_BY_ID = new StringBuffer(
			" select *").append(" from ").append(TABLE_NAME).append(" WHERE ")
			.append(FIELD_ID).append(" = ?").toString();
	
	/**
	 * GROUP BY name collapses rows that share a name, so the full list holds one location per
	 * distinct name. For example, two rows named "Central" come back as a single model.
	 */
	private static final String SELECT_ALL_ROWS = new StringBuffer(
			" select *").append(" from ").append(TABLE_NAME).append(" GROUP BY ")
					.append(FIELD_NAME).toString();

	private static final String DELETE_ALL = "delete from " + TABLE_NAME;

	public static LabLocationsDao getInstance(Context context) {
		if (instance == null) {
			instance = new LabLocationsDao(context);
		}

		return instance;
	}

	private LabLocationsDao(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Deletes every row with one statement. A failure is only logged, and the database is still
	 * closed.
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
	
	public void insertLabLocations(List<LabLocationModel> labLocations) {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// One transaction covers the whole list, so an exception from any row rolls back
				// all rows inserted before it. A row that db.insert rejects returns -1 without
				// throwing, so only that row is lost.
				db.beginTransaction();
				for (LabLocationModel labLocation: labLocations) {
					ContentValues values = new ContentValues();
					values.put(FIELD_ID, labLocation.getId());
					values.put(FIELD_NAME, labLocation.getName());
					values.put(FIELD_IS_ACTIVE, labLocation.getIsActive());
					values.put(FIELD_CREATED_AT, labLocation.getCreatedAt());
					values.put(FIELD_UPDATED_AT, labLocation.getUpdatedAt());

					db.insert(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG,"Exception occured while inserting lablocations.", e);
			} finally {
				// The transaction is ended before close, so it is either committed or rolled back
				// first.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public LabLocationModel getLabLocation(int locationId) {
		// Stays null when no row has the given id, so callers must check for null.
		LabLocationModel locationModel = null;
		
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = new StringBuffer(SELECT_ALL_ROWS_BY_ID).toString();
			Cursor result = db.rawQuery(sql,new String[] { String.valueOf(locationId) });

			try {
				if (result.getCount() > 0) {
					// Only the first matching row is used; only id and name are copied into the
					// model.
					if (result.moveToNext()) {
						locationModel = new LabLocationModel();
						locationModel.setId(result.getInt(result
								.getColumnIndex(FIELD_ID)));
						
						locationModel.setName(result.getString(result
								.getColumnIndex(FIELD_NAME)));
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Exception occured while reading lablocations ", e);
			} finally {
				result.close();
				db.close();
			}
		}
		return locationModel;
	}
	
	public List<LabLocationModel> getAllLabLocations() {
		List<LabLocationModel> locations = new ArrayList<LabLocationModel>();

		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = new StringBuffer(SELECT_ALL_ROWS).toString();
			Cursor result = db.rawQuery(sql, null);

			try {
				// An empty result leaves the list empty rather than null.
				if (result.getCount() > 0) {
					while (result.moveToNext()) {
						LabLocationModel location = new LabLocationModel();
						// Added before its fields are set, so a failed column read leaves a partly
						// filled model in the list.
						locations.add(location);

						location.setId(result.getInt(result
								.getColumnIndex(FIELD_ID)));
						location.setName((result.getString(result
								.getColumnIndex(FIELD_NAME))));
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Exception occured while reading lablocations ", e);
			} finally {
				result.close();
				db.close();
			}
		}
		return locations;
	}
}
