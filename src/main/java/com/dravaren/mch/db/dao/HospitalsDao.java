/*
 * Reads all hospitals and bulk-writes or clears the "hospitals" table via the shared DBHelper
 * under DBHelper.lock. getHospitals maps only id and name, while insertHospitals also stores
 * is_active and both timestamps. Errors are logged and swallowed, so a failed read returns
 * whatever was gathered and a failed write gives no signal.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.HospitalModel;

import java.util.ArrayList;
import java.util.List;

public class HospitalsDao {
    /**
     * Created on the first getInstance call; any Context passed later is ignored.
     */
    private static 	HospitalsDao instance = null;
    private DBHelper dbHelper;

    public static final String TAG          = HospitalsDao.class.getSimpleName();
    public static final String TABLE_NAME   = "hospitals";
    public static final String FIELD_ID     = "id";
    public static final String FIELD_NAME   = "name";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";

    private static final String DELETE_ALL      = "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from hospitals"; the full table is read with no filter.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .toString();


    private HospitalsDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static HospitalsDao getInstance(Context context) {
        if(instance == null) {
            instance = new HospitalsDao(context);
        }
        return instance;
    }

    /**
     * Clears every hospital row using a handle from getWritableDatabase that is not closed in this
     * method.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock) {
            try {
                dbHelper.getWritableDatabase().execSQL(DELETE_ALL);
            }catch(Exception e) {
                Log.e(TAG, "Exception occured while deleting data  ", e);
            }
        }
    }

    /**
     * Returns every hospital row, in the order SQLite yields it, as HospitalModel objects with id
     * and name; an empty table gives an empty list. Models are appended before their setters, so a
     * failing column read leaves a partly filled entry as the last element.
     */
    public List<HospitalModel> getHospitals() {
        List<HospitalModel> arr = new ArrayList<HospitalModel>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS);
            Cursor c = db.rawQuery(query.toString(), null);
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        HospitalModel objHospital = new HospitalModel();
                        arr.add(objHospital);
                        objHospital.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        objHospital.setName(c.getString(c.getColumnIndex(FIELD_NAME)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                c.close();
                db.close();
            }
        }
        return arr;
    }


    /**
     * Writes each hospital in one transaction; a thrown exception bypasses
     * setTransactionSuccessful so endTransaction rolls back the batch, while a duplicate id makes
     * insert return -1 and only that row is skipped.
     */
    public void insertHospitals(List<HospitalModel> lstHospitals) {
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for(HospitalModel objHospital : lstHospitals) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID,         objHospital.getId());
                    cv.put(FIELD_NAME, 		 objHospital.getName());
                    cv.put(FIELD_IS_ACTIVE,  objHospital.getIsActive());
                    cv.put(FIELD_CREATED_AT, objHospital.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, objHospital.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Log.e(TAG,"Exception occured while updating categories.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
