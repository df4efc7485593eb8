/*
 * Holds the refreshments table in sync with lists of RefreshmentModel. insertRefreshments writes a
 * batch in one transaction, deleteAll removes every row, and getRefreshments returns all rows.
 * Each call synchronizes on the static DBHelper.lock shared with the other DAOs, then opens and
 * closes the database itself. One lazily created instance is reused.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.RefreshmentModel;

import java.util.ArrayList;
import java.util.List;

public class RefreshmentsDao {

    private static final String TAG = RefreshmentsDao.class.getSimpleName();
    private static RefreshmentsDao instance = null;
    public static final String TABLE_NAME = "refreshments";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_IMAGE_URL = "image_url";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    private DBHelper dbHelper ;
    private static final String DELETE_ALL = "delete from "+ TABLE_NAME;

    private RefreshmentsDao(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Not synchronized. Only the first context passed is handed to DBHelper.getInstance.
     */
    public static RefreshmentsDao getInstance(Context context){
        if( instance == null ){
            instance = new RefreshmentsDao(context);
        }
        return instance;
    }

    /**
     * Unfiltered and unordered, so rows come back in SQLite's own order.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).toString();



    /**
     * Empties the table. Any exception is logged and swallowed.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock) {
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

    /**
     * Writes the batch inside one transaction without deleting earlier rows. An exception from the
     * loop leaves the transaction unmarked, so endTransaction rolls back all of it. insert signals
     * a refused row by returning -1, and that row is skipped.
     */
    public void insertRefreshments(List<RefreshmentModel> refreshments){
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (RefreshmentModel refreshment : refreshments) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, refreshment.getId());
                    values.put(FIELD_NAME, refreshment.getName());
                    values.put(FIELD_DESCRIPTION, refreshment.getDescription());
                    values.put(FIELD_IMAGE_URL, refreshment.getImageUrl());
                    values.put(FIELD_IS_ACTIVE, refreshment.getIsActive());
                    values.put(FIELD_CREATED_AT, refreshment.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, refreshment.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);
                }
                // Marks the batch for commit only after every insert returned normally.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting pharmacies.", e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Maps each row to a model with id, name, description and image URL. The is_active and
     * timestamp columns stay unread. On a read error the list so far is returned, which can be
     * empty.
     */
    public List<RefreshmentModel> getRefreshments(){
        List<RefreshmentModel> refreshmentModels = new ArrayList<>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS).toString(), null);
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RefreshmentModel refreshmentModel = new RefreshmentModel();
                        // Listed before its setters run. If a column lookup throws, this partly
                        // filled model remains in the result.
                        refreshmentModels.add(refreshmentModel);
                        refreshmentModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        refreshmentModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        refreshmentModel.setDescription(cursor.getString(cursor.getColumnIndex(FIELD_DESCRIPTION)));
                        refreshmentModel.setImageUrl(cursor.getString(cursor.getColumnIndex(FIELD_IMAGE_URL)));


                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while ", e);
            } finally {
                // Closing here means the next DAO call reopens the database through DBHelper.
                cursor.close();
                db.close();
            }
        }
        return refreshmentModels;
    }
}
