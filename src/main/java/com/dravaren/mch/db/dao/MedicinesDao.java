/*
 * Keeps medicines in a local SQLite table. insertMedicines stores a batch in one transaction,
 * getMedicines reads the medicines of one pharmacy, and deleteAll empties the table. Each method
 * holds DBHelper.lock while it opens, uses and closes the database from the shared DBHelper, and
 * errors are logged rather than thrown. Prices travel as BigDecimal in the model but are stored as
 * double.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.MedicineModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MedicinesDao {
    private static MedicinesDao instance = null;
    //Fields
    public static final String TABLE_NAME = "medicines";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_PHARMACY_ID = "pharmacy_id";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_DOSE = "dose";
    //Querries
    private static final String SELECT_ALL_ROWS_BY_PHARMACY_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).append(" WHERE ")
            .append(FIELD_PHARMACY_ID).append(" = ?").toString();

    private static final String DELETE_ALL = "delete from " + TABLE_NAME;

    private static final String TAG = MedicinesDao.class.getSimpleName();

    private DBHelper dbHelper;

    private MedicinesDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the stored
     * instance.
     */
    public static MedicinesDao getInstance(Context context) {

        if (instance == null) {
            instance = new MedicinesDao(context);
        }
        return instance;
    }

    /**
     * Removes every medicine row; the table itself stays.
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
     * The parameter is a pharmacy id, bound to the ? in the pharmacy query, so 7 returns every
     * medicine stored with pharmacy_id 7. Only id, name, dose and price are copied into each
     * model; pharmacy id, active flag and timestamps are left unset. An unmatched id gives an
     * empty list.
     */
    public List<MedicineModel> getMedicines(int id) {

        List<MedicineModel> resultList = new ArrayList<>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_PHARMACY_ID).toString(),
                    new String[]{String.valueOf(id)});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        MedicineModel medicineModel = new MedicineModel();
                        resultList.add(medicineModel);
                        medicineModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        medicineModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        medicineModel.setDose(cursor.getString(cursor.getColumnIndex(FIELD_DOSE)));
                        // BigDecimal.valueOf goes through Double.toString, so a stored 12.5 comes
                        // back as 12.5 and 0.1 as 0.1, not as the long exact binary expansion that
                        // new BigDecimal(double) would give.
                        medicineModel.setPrice(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex(FIELD_PRICE))));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while ", e);
            } finally {
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

    /**
     * All rows are inserted in one transaction. A throw in the loop, such as a null price at
     * doubleValue(), is logged and rolls back the whole batch, because setTransactionSuccessful is
     * skipped.
     */
    public void insertMedicines(List<MedicineModel> medicines) {

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (MedicineModel medicine : medicines) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, medicine.getId());
                    values.put(FIELD_NAME, medicine.getName());
                    values.put(FIELD_PHARMACY_ID, medicine.getPharmacyId());
                    values.put(FIELD_DOSE, medicine.getDose());
                    // The price is narrowed to double for storage, so digits beyond double
                    // precision are lost; 19.99 is stored as the nearest double and reads back as
                    // 19.99.
                    values.put(FIELD_PRICE, medicine.getPrice().doubleValue());
                    values.put(FIELD_IS_ACTIVE, medicine.getIsActive());
                    values.put(FIELD_CREATED_AT, medicine.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, medicine.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);

                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting labcategories.", e);
            } finally {
                // Commits only if setTransactionSuccessful ran, and must come before close.
                db.endTransaction();
                db.close();
            }
        }
    }
}
