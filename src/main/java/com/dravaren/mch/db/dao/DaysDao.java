/*
 * Looks up, inserts and clears rows of the "days" table via the shared DBHelper, holding
 * DBHelper.lock for each call and closing the database handle afterwards. Errors are logged and
 * swallowed, so a failed lookup returns null and a failed insert or delete gives callers no
 * signal.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.DaysModel;

import java.util.List;

public class DaysDao {

    private static 	DaysDao 	 instance 	  = null;
    private DBHelper dbHelper;

    private static final String Tag             = DaysDao.class.getSimpleName();
    public  static final String TABLE_NAME      = "days";
    public  static final String FIELD_ID        = "id";
    public  static final String FIELD_DAY       = "day";
    public  static final String FIELD_CREATED_AT= "created_at";
    public  static final String FIELD_UPDATED_AT= "updated_at";

    private static final String DELETE_ALL      = "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from days WHERE id = ?", with the id bound as a parameter rather
     * than spliced into the SQL.
     */
    private static final String SELECT_ALL_ROWS_BY_DAY_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).append(" WHERE ").append(FIELD_ID).append(" = ?")
            .toString();

    private DaysDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static DaysDao getInstance(Context context) {
        if(instance == null) {
            instance = new DaysDao(context);
        }
        return instance;
    }

    /**
     * Returns the row whose id equals day_id with id and day set, or null if none matches or the
     * read throws. For getDays(3) the argument array is {"3"}; if several rows matched, each would
     * replace objDay and the last one would be returned.
     */
    public DaysModel getDays(int day_id) {
        DaysModel objDay = null;
        synchronized(DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS_BY_DAY_ID);
            Cursor c = db.rawQuery(query.toString(), new String[] { String.valueOf(day_id) });
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        objDay = new DaysModel();
                        objDay.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        objDay.setDay(c.getString(c.getColumnIndex(FIELD_DAY)));
                    }
                }
            } catch (Exception e) {
                Log.e(Tag, "Exception occured while reading days", e);
            } finally {
                c.close();
                db.close();
            }
        }
        return objDay;
    }


    /**
     * Empties the days table; errors are logged, not thrown.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.execSQL(DELETE_ALL);
            }catch(Exception e) {
                Log.e(Tag, "Exception occured while deleting data  ", e);
            }finally {
                db.close();
            }
        }
    }


    /**
     * Writes id, day and both timestamps for each model in a single transaction; endTransaction
     * commits only if setTransactionSuccessful was reached, so an exception in the loop rolls back
     * the whole batch. An empty list commits nothing.
     */
    public void insertDays(List<DaysModel> lstDays) {
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for(DaysModel objDay : lstDays) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID,         objDay.getId());
                    cv.put(FIELD_DAY,        objDay.getDay());
                    cv.put(FIELD_CREATED_AT, objDay.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, objDay.getUpdatedAt());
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
