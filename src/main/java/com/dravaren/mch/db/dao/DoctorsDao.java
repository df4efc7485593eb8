/*
 * Reads single doctors by id and bulk-writes or clears the "doctors" table through the shared
 * DBHelper, holding DBHelper.lock for each call and closing the database handle in a finally
 * block. The model's name goes to and comes from the first_name column. Exceptions are logged and
 * not rethrown, so a failed lookup returns null and a failed write gives the caller no signal.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.DoctorsModel;

import java.util.List;

public class DoctorsDao {

    private static 	DoctorsDao instance = null;
    private DBHelper dbHelper;

    public static final String TAG  					= DoctorsDao.class.getSimpleName();
    public static final String TABLE_NAME   			= "doctors";
    public static final String FIELD_ID     			= "id";
    public static final String FIELD_FIRST_NAME     	= "first_name";
    public static final String FIELD_LAST_NAME      	= "last_name";
    public static final String FIELD_IMAGE_URL      	= "image_url";
    public static final String FIELD_CREATED_AT 		= "created_at";
    public static final String FIELD_UPDATED_AT 		= "updated_at";
    public static final String FIELD_IS_ACTIVE 			= "is_active";

    private static final String DELETE_ALL      		= "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from doctors WHERE id = ?"; the doctor id is bound, not
     * concatenated.
     */
    private static final String SELECT_ALL_ROWS_BY_DOCTOR_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).append(" WHERE ").append(FIELD_ID).append(" = ?")
            .toString();


    private DoctorsDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static DoctorsDao getInstance(Context context) {
        if(instance == null) {
            instance = new DoctorsDao(context);
        }
        return instance;
    }

    /**
     * Returns the doctor whose id equals doctor_id with id, name and image URL set, or null when
     * no row matches or reading throws. getDoctor(12) binds {"12"}; should several rows match, the
     * loop overwrites objDoctor and the last is returned.
     */
    public DoctorsModel getDoctor(int doctor_id) {

        DoctorsModel objDoctor = null;

        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS_BY_DOCTOR_ID);
            Cursor c = db.rawQuery(query.toString(), new String[] { String.valueOf(doctor_id) });
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        objDoctor = new DoctorsModel();
                        objDoctor.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        objDoctor.setName(c.getString(c.getColumnIndex(FIELD_FIRST_NAME)));
                        objDoctor.setImageUrl(c.getString(c.getColumnIndex(FIELD_IMAGE_URL)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Doctor table", e);
            } finally {
                c.close();
                db.close();
            }
            // Returning inside the synchronized block still runs the finally first, so the cursor
            // and handle are closed before the lock is released.
            return objDoctor;
        }
    }

    /**
     * Writes id, first_name, image URL, is_active and both timestamps per doctor in one
     * transaction; a thrown exception skips setTransactionSuccessful so endTransaction rolls back
     * all rows of the call, while a duplicate id only makes that insert return -1.
     */
    public void insertDoctors(List<DoctorsModel> lstDoctors) {
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for(DoctorsModel objDoctor : lstDoctors) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID,         		objDoctor.getId());
                    cv.put(FIELD_FIRST_NAME,        objDoctor.getName());
                    cv.put(FIELD_IMAGE_URL,         objDoctor.getImageUrl());
                    cv.put(FIELD_IS_ACTIVE,         objDoctor.getIsActive());
                    cv.put(FIELD_CREATED_AT, 		objDoctor.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, 		objDoctor.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Log.e(TAG,"Exception occured while inserting doctors.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Empties the doctors table, keeping its schema.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.execSQL(DELETE_ALL);
            }catch(Exception e) {
                Log.e(TAG, "Exception occured while deleting data  ", e);
            }finally {
                db.close();
            }
        }
    }
}
