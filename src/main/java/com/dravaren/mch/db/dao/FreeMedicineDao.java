/*
 * Manages the "medicine_frees" table, whose rows carry id, name, dose, is_active and timestamps:
 * deleteAll clears it, insertMedicines writes a batch, and getMedicines reads everything back as
 * MedicineModel objects. Every call holds DBHelper.lock and closes its database handle in a
 * finally block; errors are logged and swallowed.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.MedicineModel;

import java.util.ArrayList;
import java.util.List;

public class FreeMedicineDao {

    private static 	FreeMedicineDao instance = null;
    private DBHelper dbHelper;

    private static final String TAG = FreeMedicineDao.class.getSimpleName();

    public static final String TABLE_NAME       = "medicine_frees";
    public static final String FIELD_ID         = "id";
    public static final String FIELD_NAME       = "name";
    public static final String FIELD_DOSE       = "dose";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_IS_ACTIVE  = "is_active";

    private static final String DELETE_ALL      = "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from medicine_frees", with no WHERE clause, so rows are returned
     * whatever their is_active value.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME)
            .toString();


    private FreeMedicineDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static FreeMedicineDao getInstance(Context context) {
        if(instance == null) {
            instance = new FreeMedicineDao(context);
        }
        return instance;
    }

    /**
     * Deletes all rows; failures are only logged.
     */
    public void deleteAll(){
        synchronized(DBHelper.lock)  {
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

    /**
     * Maps every row to a MedicineModel with id, name and dose set; an empty table gives an empty
     * list. Each model is added before its fields are set, so if a column read throws, the list
     * keeps that partial model and stops there.
     */
    public List<MedicineModel> getMedicines() {
        List<MedicineModel> lstMedicines = new ArrayList<>();
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS);
            Cursor c = db.rawQuery(query.toString(), null);
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        MedicineModel medicine = new MedicineModel();
                        lstMedicines.add(medicine);
                        medicine.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        medicine.setName(c.getString(c.getColumnIndex(FIELD_NAME)));
                        medicine.setDose(c.getString(c.getColumnIndex(FIELD_DOSE)));

                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while ", e);
            } finally {
                c.close();
                db.close();
            }
            // The return sits in the synchronized block, but finally still closes the cursor and
            // handle before it leaves.
            return lstMedicines;
        }
    }


    /**
     * Inserts all medicines in one transaction with id, name, dose, is_active and timestamps. An
     * exception in the loop skips setTransactionSuccessful, and endTransaction then discards every
     * row of this call; a duplicate id instead makes insert return -1 and only that row is lost.
     */
    public void insertMedicines(List<MedicineModel> medicines) {
        synchronized(DBHelper.lock) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                for(MedicineModel medicine : medicines) {

                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID,         medicine.getId());
                    cv.put(FIELD_NAME, 		 medicine.getName());
                    cv.put(FIELD_DOSE,       medicine.getDose());
                    cv.put(FIELD_IS_ACTIVE,  medicine.getIsActive());
                    cv.put(FIELD_CREATED_AT, medicine.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, medicine.getUpdatedAt());

                    db.insert(TABLE_NAME, null, cv);
                }

                db.setTransactionSuccessful();

            } catch(Exception e) {
                Log.e(TAG,"Exception occured while inserting free medicines.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
