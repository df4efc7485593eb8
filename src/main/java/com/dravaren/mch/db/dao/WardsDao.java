/*
 * Writes batches of wards into the wards table of the SQLite database from DBHelper. getInstance
 * returns one lazily created instance. insertWards holds DBHelper.lock for the whole write and
 * opens and closes its own database handle.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.WardModel;

import java.util.List;

public class WardsDao {
    private static final String TAG = WardsDao.class.getSimpleName();
    public static final String TABLE_NAME = "wards";

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_HOSPITAL_ID = "hospital_id";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";

    private static WardsDao instance = null;
    private DBHelper dbHelper;

    private WardsDao(Context context) {
        dbHelper = DBHelper.getInstance(context);

    }

    /**
     * The Context matters only on the first call; later calls return the existing instance.
     */
    public static WardsDao getInstance(Context context) {
        if (instance == null) {
            instance = new WardsDao(context);
        }
        return instance;
    }

    /**
     * All wards go in one transaction, and an exception rolls back the whole batch and is only
     * logged. A row that insert rejects by returning -1 is skipped while the others still commit.
     */
    public void insertWards(List<WardModel> wards) {
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (WardModel ward : wards) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID, ward.getId());
                    cv.put(FIELD_NAME, ward.getName());
                    cv.put(FIELD_HOSPITAL_ID, ward.getHospitalId());
                    cv.put(FIELD_IS_ACTIVE, ward.getIsActive());

                    cv.put(FIELD_CREATED_AT, ward.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, ward.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting pharmacies.", e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

}
