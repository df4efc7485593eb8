/*
 * Manages the unit_doctors table, which links units to doctors and stores a level and parent id
 * for each link. insertUnitDoctors loads rows in one transaction, deleteAll removes them all, and
 * getUnitDoctors returns the rows for one unit. Every method locks on the static DBHelper.lock
 * shared with the other DAOs and closes the database when it finishes. getInstance lazily builds
 * the one instance.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.UnitDoctorModel;

import java.util.ArrayList;
import java.util.List;

public class UnitDoctorsDao {

    private static final String TAG = UnitDoctorsDao.class.getSimpleName();
    private static UnitDoctorsDao instance = null;
    public static final String TABLE_NAME = "unit_doctors";
    public static final String FIELD_ID = "id";
    public static final String FIELD_UNIT_ID = "unit_id";
    public static final String FIELD_DOCTOR_ID = "doctor_id";
    public static final String FIELD_LEVEL = "level";
    public static final String FIELD_PARENT_ID = "parent_id";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    private DBHelper dbHelper ;
    private static final String DELETE_ALL = "delete from "+ TABLE_NAME;

    private UnitDoctorsDao(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Lazy and unsynchronized. The context from the first call decides the DBHelper used.
     */
    public static UnitDoctorsDao getInstance(Context context){
        if( instance == null ){
            instance = new UnitDoctorsDao(context);
        }
        return instance;
    }

    /**
     * The unit id fills the single ? placeholder as a bound argument.
     */
    private static final String SELECT_ALL_ROWS_BY_UNIT_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .append(" WHERE ").append(FIELD_UNIT_ID).append(" = ?").toString();

    /**
     * Returns the rows whose unit_id matches, each with id, unit, doctor, level and parent id set.
     * A null parent_id column is read by getInt, which gives 0 on Android's SQLite cursor. Errors
     * are logged, so an empty list can mean no rows or a failed read.
     */
    public List<UnitDoctorModel> getUnitDoctors(int unitId) {
        List<UnitDoctorModel> unitDoctorModels = new ArrayList<>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_UNIT_ID).toString(), new String[]{String.valueOf(unitId)});
            try {
                // No matching rows skips the loop and returns the empty list.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        UnitDoctorModel unitDoctorModel = new UnitDoctorModel();
                        // Appended before its fields are set. A failing column lookup leaves this
                        // half-filled model in the list.
                        unitDoctorModels.add(unitDoctorModel);
                        unitDoctorModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        unitDoctorModel.setUnitId(cursor.getInt(cursor.getColumnIndex(FIELD_UNIT_ID)));
                        unitDoctorModel.setDoctorId(cursor.getInt(cursor.getColumnIndex(FIELD_DOCTOR_ID)));
                        unitDoctorModel.setLevel(cursor.getInt(cursor.getColumnIndex(FIELD_LEVEL)));
                        unitDoctorModel.setParentId(cursor.getInt(cursor.getColumnIndex(FIELD_PARENT_ID)));

                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Optimes", e);
            } finally {
                cursor.close();
                db.close();
            }
        }
        return unitDoctorModels;
    }

    /**
     * Deletes every link row regardless of unit. Failures are logged only.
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
     * Inserts the list in one transaction on top of any existing rows. An exception out of the
     * loop prevents setTransactionSuccessful, so endTransaction rolls back every row. A row that
     * insert refuses returns -1 and is skipped while the rest commit.
     */
    public void insertUnitDoctors(List<UnitDoctorModel> unitDoctors){
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (UnitDoctorModel unitDoctor : unitDoctors) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, unitDoctor.getId());
                    values.put(FIELD_DOCTOR_ID, unitDoctor.getDoctorId());
                    values.put(FIELD_LEVEL, unitDoctor.getLevel());
                    values.put(FIELD_PARENT_ID, unitDoctor.getParentId());
                    values.put(FIELD_UNIT_ID, unitDoctor.getUnitId());
                    values.put(FIELD_IS_ACTIVE, unitDoctor.getIsActive());
                    values.put(FIELD_CREATED_AT, unitDoctor.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, unitDoctor.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting unit doctors.", e);
            } finally {
                // Ends the transaction before closing the database, whether the batch succeeded or
                // threw.
                db.endTransaction();
                db.close();
            }
        }
    }
}
