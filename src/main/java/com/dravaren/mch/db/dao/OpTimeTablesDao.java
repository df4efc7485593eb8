/*
 * Stores and reads operating-time rows in the op_time_tables table of the SQLite database obtained
 * from DBHelper. Every method takes the static DBHelper.lock and opens the database. It does its
 * work and closes the database in a finally block, so calls from the DAOs that share this lock run
 * one at a time. insertOpTimeTable writes rows from model lists and deleteAll clears them.
 * getOptimeTables reads rows back for one department. getOpTime joins rows with the days table to
 * build one text summary for a unit.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.OpTimeTableModel;

import java.util.ArrayList;
import java.util.List;

public class OpTimeTablesDao {

    private static final String TAG = OpTimeTablesDao.class.getSimpleName();
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static OpTimeTablesDao instance = null;
    public static final String TABLE_NAME = "op_time_tables";
    public static final String FIELD_ID = "id";
    public static final String FIELD_DAY_ID = "day_id";
    public static final String FIELD_DEPARTMENT_ID = "department_id";
    public static final String FIELD_OPTIME = "op_time";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_UNIT_ID = "unit_id";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    private DBHelper dbHelper;
    private static final String DELETE_ALL = "delete from " + TABLE_NAME;

    private OpTimeTablesDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Lazy singleton with an unsynchronized check. Only the context given on the first call
     * reaches DBHelper.getInstance; later contexts are ignored.
     */
    public static OpTimeTablesDao getInstance(Context context) {
        if (instance == null) {
            instance = new OpTimeTablesDao(context);
        }
        return instance;
    }

    /**
     * The department id is bound to the ? placeholder, so the value is never spliced into the SQL
     * text.
     */
    private static final String SELECT_ALL_ROWS_BY_DEPARTMENT_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .append(" WHERE ").append(FIELD_DEPARTMENT_ID).append(" = ?").toString();

    // Joins each op time with its day name from the days table
    private static final String SELECT_OPTIME_BY_UNIT_ID = new StringBuffer(" select ")
            .append(FIELD_OPTIME).append(",")
            .append(FIELD_DAY_ID).append(",")
            .append("days").append(".").append("day")
            .append(" from ").append(TABLE_NAME)
            .append(" JOIN ").append("days").append(" ON ")
            .append(FIELD_DAY_ID).append("=").append("days").append(".").append("id")
            .append(" WHERE ").append(FIELD_UNIT_ID).append(" = ?").toString();

    /**
     * Returns one model per matching row, with id, department, unit, day and op time copied from
     * the row. Other model fields keep their defaults. Errors are logged, not thrown, so an empty
     * list means either no matching rows or a failed read.
     */
    public List<OpTimeTableModel> getOptimeTables(int departmentId) {
        List<OpTimeTableModel> opTimeTableModels = new ArrayList<>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_DEPARTMENT_ID).toString(), new String[]{String.valueOf(departmentId)});
            try {
                // An empty cursor skips the loop, and the method returns the empty list.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        OpTimeTableModel opTimeTableModel = new OpTimeTableModel();
                        // The model is added before its fields are set. If a column lookup throws
                        // part-way through, that half-filled model stays in the list along with
                        // the rows read before it.
                        opTimeTableModels.add(opTimeTableModel);
                        opTimeTableModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        opTimeTableModel.setDepartmentId(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENT_ID)));
                        opTimeTableModel.setUnitId(cursor.getInt(cursor.getColumnIndex(FIELD_UNIT_ID)));
                        opTimeTableModel.setDayId(cursor.getInt(cursor.getColumnIndex(FIELD_DAY_ID)));
                        opTimeTableModel.setOpTime(cursor.getString(cursor.getColumnIndex(FIELD_OPTIME)));

                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Optimes", e);
            } finally {
                // The database is closed after every call; the next call reopens it through
                // DBHelper.
                cursor.close();
                db.close();
            }
        }
        return opTimeTableModels;
    }

    /**
     * Deletes every row with no filter. A failure is only logged.
     */
    public void deleteAll() {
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
     * Writes the whole list in one transaction without removing existing rows first. An exception
     * thrown out of the loop rolls back the batch. SQLiteDatabase.insert reports a rejected row by
     * returning -1, which is ignored here, so that row is skipped and the rest still commit.
     */
    public void insertOpTimeTable(List<OpTimeTableModel> opTimeTables) {
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (OpTimeTableModel opTimeTable : opTimeTables) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, opTimeTable.getId());
                    values.put(FIELD_DAY_ID, opTimeTable.getDayId());
                    values.put(FIELD_DEPARTMENT_ID, opTimeTable.getDepartmentId());
                    values.put(FIELD_OPTIME, opTimeTable.getOpTime());
                    values.put(FIELD_UNIT_ID, opTimeTable.getUnitId());
                    values.put(FIELD_IS_ACTIVE, opTimeTable.getIsActive());
                    values.put(FIELD_CREATED_AT, opTimeTable.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, opTimeTable.getUpdatedAt());


                    db.insert(TABLE_NAME, null, values);
                }
                // Reached only if the loop finishes without throwing. Without this mark,
                // endTransaction discards every insert in the batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting optimetable.", e);
            } finally {
                // Runs before close so the transaction is always committed or rolled back, even
                // after an exception.
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * Builds a comma-separated list of "day opTime" pairs for one unit, in whatever order the join
     * returns rows, since the query has no ORDER BY. Returns null if the unit has no rows or the
     * read fails before the first row.
     */
    public String getOpTime(int unitId) {
        String opDetail = null;
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            Log.d(TAG, "Query " + SELECT_OPTIME_BY_UNIT_ID);
            Log.d(TAG, "unitId " + unitId);
            cursor = db.rawQuery(new StringBuffer(SELECT_OPTIME_BY_UNIT_ID).toString(), new String[]{String.valueOf(unitId)});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // The joined column days.day is read under its bare name, day.
                        String opDay = cursor.getString(cursor.getColumnIndex("day"));
                        String opTime = cursor.getString(cursor.getColumnIndex(FIELD_OPTIME));
                        // The first pair starts the string and each later pair is appended after a
                        // comma. For example, rows (Mon, 9-12) and (Wed, 14-17) give "Mon 9-12,Wed
                        // 14-17".
                        if(opDetail!=null) {
                            opDetail += "," + opDay + " " + opTime;
                        }else {
                            opDetail = opDay + " " + opTime;
                        }
                        Log.d(TAG, "opTime " + opDetail);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading Optimes", e);
            } finally {
                cursor.close();
                db.close();
            }
        }
        return opDetail;
    }
}
