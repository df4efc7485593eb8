/*
 * Keeps the others table in step with lists of OthersModel. deleteAll empties the table,
 * insertOthers refills it in one transaction, and getOthers reads all of it back. Each method
 * holds the static DBHelper.lock shared with the other DAOs and closes the database when done.
 * getInstance creates the single instance lazily.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.OthersModel;

import java.util.ArrayList;
import java.util.List;

public class OthersDao {

    private static final String TAG = OthersDao.class.getSimpleName();
    private static OthersDao instance = null;
    public static final String TABLE_NAME = "others";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_IMAGE_URL = "image_url";
    public static final String FIELD_IS_ACTIVE = "is_active";
    private DBHelper dbHelper ;
    private static final String DELETE_ALL = "delete from "+ TABLE_NAME;

    private OthersDao(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * The null check is not synchronized. Only the context from the first call is passed to
     * DBHelper.getInstance.
     */
    public static OthersDao getInstance(Context context){
        if( instance == null ){
            instance = new OthersDao(context);
        }
        return instance;
    }

    /**
     * Selects every row with no filter and no ordering, so the list order is whatever SQLite
     * returns.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).toString();

    /**
     * Removes all rows. Errors are logged and swallowed, so the caller cannot tell whether the
     * table was emptied.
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
     * Inserts the batch inside one transaction and does not clear old rows first. An exception in
     * the loop skips setTransactionSuccessful, so endTransaction rolls back every row. A row that
     * insert rejects only returns -1 and is skipped while the others commit.
     */
    public void insertOthers(List<OthersModel> others){
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (OthersModel othersModel : others) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, othersModel.getId());
                    values.put(FIELD_NAME, othersModel.getName());
                    values.put(FIELD_DESCRIPTION, othersModel.getDescription());
                    values.put(FIELD_IMAGE_URL, othersModel.getImageUrl());
                    values.put(FIELD_IS_ACTIVE, othersModel.getIsActive());
                    values.put(FIELD_CREATED_AT, othersModel.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, othersModel.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);
                }
                // Only reached when every insert call returned without throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting other details.", e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns one model per row with id, name, description and image URL set. The is_active and
     * timestamp columns are not copied back. An empty table or a failed read gives an empty list.
     */
    public List<OthersModel> getOthers(){
        List<OthersModel> othersModels = new ArrayList<>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS).toString(), null);
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        OthersModel othersModel = new OthersModel();
                        // The model joins the list before its setters run. A column lookup that
                        // throws leaves this partly filled model in the result.
                        othersModels.add(othersModel);
                        othersModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        othersModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        othersModel.setDescription(cursor.getString(cursor.getColumnIndex(FIELD_DESCRIPTION)));
                        othersModel.setImageUrl(cursor.getString(cursor.getColumnIndex(FIELD_IMAGE_URL)));


                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while ", e);
            } finally {
                // The database is closed after each call and reopened by the next one.
                cursor.close();
                db.close();
            }
        }
        return othersModels;
    }


}
