/*
 * Reads, writes and clears the units table of the SQLite database reached through DBHelper. One
 * lazily created instance serves all callers. Each data method takes DBHelper.lock, opens a
 * database handle, does its work and closes the handle before leaving the lock. Reads map rows to
 * UnitModel by column name, while inserts write all nine columns in one transaction. Exceptions
 * inside each try block are logged, not thrown.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.UnitModel;

import java.util.ArrayList;
import java.util.List;

public class UnitsDao {
    private static final String TAG = UnitsDao.class.getSimpleName();

    /**
     * These names are used by the select statements, the cursor lookups and the insert
     * ContentValues alike, so a change here reaches all three.
     */
    public static final String TABLE_NAME = "units";

    public static final String FIELD_ID = "id";
    public static final String FIELD_DEPARTMENT_ID = "department_id";
    public static final String FIELD_FEMALE_WARD = "female_ward";
    public static final String FIELD_MALE_WARD = "male_ward";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_NOTES = "notes";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";

    /**
     * There is no WHERE clause, so every row is removed.
     */
    private static final String DELETE_ALL = "delete from " + TABLE_NAME;
    /**
     * The ? is bound to the id, passed as a string, when the query runs.
     */
    private static final String SELECT_ALL_ROWS_BY_UNIT_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .append(" WHERE ").append(FIELD_ID)
            .append(" = ?").toString();

    private static final String SELECT_ALL_ROWS_BY_DEPARTMENT_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .append(" WHERE ").append(FIELD_DEPARTMENT_ID)
            .append(" = ?").toString();


    /**
     * Created by the first getInstance call, with the DBHelper fetched from that call's Context.
     */
    private static UnitsDao instance = null;
    private DBHelper dbHelper;

    private UnitsDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static UnitsDao getInstance(Context context) {
        if (instance == null) {
            instance = new UnitsDao(context);
        }
        return instance;
    }

    // Full delete
    public void deleteAll() {
        // Errors are only logged, so a caller cannot tell whether the table was emptied; the
        // handle is closed either way.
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

    /**
     * Returns the units whose department_id equals the argument. If no row matches, the result is
     * an empty list, not null.
     */
    public List<UnitModel> getUnitsByDepartmentId(int departmentId) {

        List<UnitModel> unitModels = new ArrayList<UnitModel>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_DEPARTMENT_ID).toString(), new String[]{String.valueOf(departmentId)});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        // The model is added before its fields are set. If reading a row throws,
                        // that partial model stays in the result and later rows are not read.
                        UnitModel unitModel = new UnitModel();
                        unitModels.add(unitModel);

                        // is_active, created_at and updated_at are written on insert but are not
                        // read back here.
                        unitModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        unitModel.setDepartmentId(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENT_ID)));
                        unitModel.setMaleWard(cursor.getString(cursor.getColumnIndex(FIELD_MALE_WARD)));
                        unitModel.setFemaleWard(cursor.getString(cursor.getColumnIndex(FIELD_FEMALE_WARD)));
                        unitModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        unitModel.setNotes(cursor.getString(cursor.getColumnIndex(FIELD_NOTES)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Optimes", e);
            } finally {
                cursor.close();
                db.close();
            }

            return unitModels;

        }
    }


    /**
     * Returns null when no row has this id. If several rows match, each one overwrites the model,
     * so two rows with id 3 yield the second.
     */
    public UnitModel getUnits(int unitId) {
        UnitModel unitModel = null;
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_UNIT_ID).toString(), new String[]{String.valueOf(unitId)});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        unitModel = new UnitModel();

                        unitModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        unitModel.setDepartmentId(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENT_ID)));
                        unitModel.setMaleWard(cursor.getString(cursor.getColumnIndex(FIELD_MALE_WARD)));
                        unitModel.setFemaleWard(cursor.getString(cursor.getColumnIndex(FIELD_FEMALE_WARD)));
                        unitModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        unitModel.setNotes(cursor.getString(cursor.getColumnIndex(FIELD_NOTES)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Optimes", e);
            } finally {
                cursor.close();
                db.close();
            }

            return unitModel;

        }
    }


    /**
     * A thrown exception skips setTransactionSuccessful, so endTransaction rolls back the whole
     * batch. SQLiteDatabase.insert signals a rejected row by returning -1 instead of throwing, so
     * that row is dropped and the rest commit. An empty list commits nothing; a null list throws
     * inside the try and is only logged.
     */
    public void insertUnits(List<UnitModel> units) {
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (UnitModel unit : units) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID, unit.getId());
                    cv.put(FIELD_DEPARTMENT_ID, unit.getDepartmentId());
                    cv.put(FIELD_FEMALE_WARD, unit.getFemaleWard());
                    cv.put(FIELD_MALE_WARD, unit.getMaleWard());
                    cv.put(FIELD_NAME, unit.getName());
                    cv.put(FIELD_NOTES, unit.getNotes());
                    cv.put(FIELD_IS_ACTIVE, unit.getIsActive());
                    cv.put(FIELD_CREATED_AT, unit.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, unit.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                // Reached only when no insert call threw.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting units.", e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
