/*
 * Stores and queries rows of the "departments" table, each linked to a hospital through
 * hospital_id, using the shared DBHelper under DBHelper.lock. Reads are filtered by hospital id
 * and map id, name, notes, doctors' notes and hospital id into DepartmentModel objects. Two insert
 * paths exist, one for a single model and one that writes a whole list in one transaction; both
 * write the same eight columns. Failures are logged and swallowed, so callers get an empty list or
 * a silent no-op.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.DepartmentModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsDao {
    private static 	DepartmentsDao instance = null;

    private DBHelper dbHelper;

    public static final String Tag          = DepartmentsDao.class.getSimpleName();
    public static final String TABLE_NAME   = "departments";
    public static final String FIELD_ID     = "id";
    public static final String FIELD_NAME   = "name";
    public static final String FIELD_NOTES  = "notes";
    public static final String FIELD_DOCTORS_NOTES = "doctors_notes";
    /**
     * Column that ties a department to its hospital and drives the filtered query below.
     */
    public static final String FIELD_HOSPITAL_ID = "hospital_id";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";

    private static final String DELETE_ALL      = "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from departments WHERE hospital_id = ?"; the hospital id is bound as
     * a string parameter.
     */
    private static final String SELECT_ALL_ROWS_BY_HOSPITAL_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).append(" WHERE ").append(FIELD_HOSPITAL_ID).append(" = ?")
            .toString();

    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .toString();


    private DepartmentsDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static DepartmentsDao getInstance(Context context) {
        if(instance == null) {
            instance = new DepartmentsDao(context);
        }
        return instance;
    }

    /**
     * Clears all departments; the handle from getWritableDatabase is used inline and not closed in
     * this method.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock) {
            try {
                dbHelper.getWritableDatabase().execSQL(DELETE_ALL);
            }catch(Exception e) {
                Log.e(Tag, "Exception occured while deleting data  ", e);
            }
        }
    }


    /**
     * Returns every department whose hospital_id equals the argument, e.g. getDepartments(7) binds
     * {"7"}; an unknown id gives an empty list. Each model is added before its setters run, so a
     * row that throws midway stays in the list partly filled.
     */
    public List<DepartmentModel> getDepartments(int hospital_id) {
        List<DepartmentModel> arr = new ArrayList<DepartmentModel>();
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS_BY_HOSPITAL_ID);
            Cursor c = db.rawQuery(query.toString(), new String[] { String.valueOf(hospital_id) });
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        DepartmentModel objDepartment = new DepartmentModel();
                        arr.add(objDepartment);
                        objDepartment.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        objDepartment.setName(c.getString(c.getColumnIndex(FIELD_NAME)));
                        objDepartment.setDoctorsNotes(c.getString(c.getColumnIndex(FIELD_DOCTORS_NOTES)));
                        objDepartment.setNotes(c.getString(c.getColumnIndex(FIELD_NOTES)));
                        objDepartment.setHospitalId(c.getInt(c.getColumnIndex(FIELD_HOSPITAL_ID)));
                    }
                }
            } catch (Exception e) {
                Log.e(Tag, "Exception occured while ", e);
            } finally {
                c.close();
                db.close();
            }
        }
        return arr;
    }


    /**
     * Inserts one department inside its own transaction; the transaction only matters for rollback
     * when a put or the insert throws, since a constraint clash makes insert return -1 without an
     * exception.
     */
    public void insertDepartment(DepartmentModel objDepartment) {
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put(FIELD_ID,objDepartment.getId());
                cv.put(FIELD_NAME, objDepartment.getName());
                cv.put(FIELD_NOTES, objDepartment.getNotes());
                cv.put(FIELD_DOCTORS_NOTES, objDepartment.getDoctorsNotes());
                cv.put(FIELD_HOSPITAL_ID, objDepartment.getHospitalId());
                cv.put(FIELD_IS_ACTIVE, objDepartment.getIsActive());
                cv.put(FIELD_CREATED_AT, objDepartment.getCreatedAt());
                cv.put(FIELD_UPDATED_AT, objDepartment.getUpdatedAt());
                db.insert(TABLE_NAME, null, cv);
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Log.e(Tag,"Exception occured while updating categories.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * Same column mapping as insertDepartment, applied to every model in one transaction, which
     * commits the whole batch at endTransaction or, if the loop throws, none of it.
     */
    public void insertDepartments(List<DepartmentModel> lstDepartments) {
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for(DepartmentModel objDepartment : lstDepartments) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID,objDepartment.getId());
                    cv.put(FIELD_NAME, objDepartment.getName());
                    cv.put(FIELD_NOTES, objDepartment.getNotes());
                    cv.put(FIELD_DOCTORS_NOTES, objDepartment.getDoctorsNotes());
                    cv.put(FIELD_HOSPITAL_ID, objDepartment.getHospitalId());
                    cv.put(FIELD_IS_ACTIVE, objDepartment.getIsActive());
                    cv.put(FIELD_CREATED_AT, objDepartment.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, objDepartment.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Log.e(Tag,"Exception occured while updating categories.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
