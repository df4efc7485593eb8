/*
 * Mirrors the pharmacies table as lists of PharmacyModel. insertPharmacies adds a batch in one
 * transaction, deleteAll wipes the table, and getAllPharmacies reads every row back. All three
 * methods run under the static DBHelper.lock used by the other DAOs, open the database themselves
 * and close it in finally. The lazily made singleton holds the one DBHelper reference.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.PharmacyModel;

import java.util.ArrayList;
import java.util.List;

public class PharmaciesDao {

    private static final String TAG = PharmaciesDao.class.getSimpleName();
    private static PharmaciesDao instance = null;
    public static final String TABLE_NAME = "pharmacies";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_IMAGE_URL = "image_url";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    private DBHelper dbHelper ;
    private static final String DELETE_ALL = "delete from "+ TABLE_NAME;

    private PharmaciesDao(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Unsynchronized lazy creation. The first context given decides which DBHelper instance is
     * used.
     */
    public static PharmaciesDao getInstance(Context context){
        if( instance == null ){
            instance = new PharmaciesDao(context);
        }
        return instance;
    }

    /**
     * An unfiltered select of all columns.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).toString();


    /**
     * Clears the table in one statement. An exception is logged and not rethrown.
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
     * Reads every pharmacy row into a model, setting only id, name, image URL and description.
     * Read errors are logged, so the result may be empty or hold only the rows read before the
     * failure.
     */
    public List<PharmacyModel> getAllPharmacies() {
        List<PharmacyModel> pharmacies = new ArrayList<>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS).toString(), null);
            try {
                // With no rows the loop is skipped and an empty list is returned.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        PharmacyModel pharmacyModel = new PharmacyModel();
                        // Added to the list before it is filled. A throwing column lookup leaves
                        // this model partly set in the result.
                        pharmacies.add(pharmacyModel);
                        pharmacyModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        pharmacyModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        pharmacyModel.setImageUrl(cursor.getString(cursor.getColumnIndex(FIELD_IMAGE_URL)));
                        pharmacyModel.setDescription(cursor.getString(cursor.getColumnIndex(FIELD_DESCRIPTION)));


                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading pharmacies", e);
            } finally {
                cursor.close();
                db.close();
            }
        }
        return pharmacies;
    }

    /**
     * Adds the list in one transaction, keeping existing rows. An exception in the loop means
     * setTransactionSuccessful is never called, so endTransaction undoes the batch. A row refused
     * by insert returns -1 and is simply skipped.
     */
    public void insertPharmacies(List<PharmacyModel> pharmacies){
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (PharmacyModel pharmacy : pharmacies) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, pharmacy.getId());
                    values.put(FIELD_NAME, pharmacy.getName());
                    values.put(FIELD_DESCRIPTION, pharmacy.getDescription());
                    values.put(FIELD_IMAGE_URL, pharmacy.getImageUrl());
                    values.put(FIELD_IS_ACTIVE, pharmacy.getIsActive());
                    values.put(FIELD_CREATED_AT, pharmacy.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, pharmacy.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting pharmacies.", e);
            } finally {
                // endTransaction must precede close so the batch is committed or rolled back in
                // every path.
                db.endTransaction();
                db.close();
            }
        }
    }

}
