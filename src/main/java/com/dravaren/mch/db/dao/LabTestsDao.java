/*
 * Stores and queries the lab_tests table through the shared DBHelper, with every public method
 * serialised on DBHelper.lock. Each method opens the database for one statement or batch and
 * closes it before returning. deleteAll followed by insertLabTests refills the table. The insert
 * upper-cases and trims each name, and the lookups filter by lab_id, by exact name, by a LIKE
 * fragment, or return one row per distinct name. Read methods fill id, name, lab_id, phone, price,
 * duration and category but not is_active or the timestamps. Exceptions are logged rather than
 * thrown.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.LabTestModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LabTestsDao {
    private static final String TAG = LabTestsDao.class.getSimpleName();
    /**
     * Created lazily by getInstance; the context given on later calls has no effect.
     */
    private static LabTestsDao instance = null;
    private DBHelper dbHelper;
    public static final String TABLE_NAME = "lab_tests";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_LAB_ID = "lab_id";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";

    private static final String SELECT_ALL_ROWS_BY_LAB_ID = new StringBuffer(
            " select *").append(" from ").append(TABLE_NAME).append(" WHERE ")
            .append(FIELD_LAB_ID).append(" = ?").toString();

    /**
     * Compares name exactly, so the value bound here must match the stored form, which
     * insertLabTests upper-cases and trims.
     */
    private static final String SELECT_TEST_BY_LAB_ID_AND_TEST_NAME = new StringBuffer(
            " select *").append(" from ").append(TABLE_NAME).append(" WHERE ")
            .append(FIELD_LAB_ID).append(" = ?").append(" AND ")
            .append(FIELD_NAME).append(" = ?").toString();

    /**
     * The second parameter is bound as a LIKE pattern; getTests wraps the caller's text in % so it
     * matches anywhere in the name.
     */
    private static final String SELECT_TEST_BY_LAB_ID_AND_TEST_NAME_PARTIAL = new StringBuffer(
            " select *").append(" from ").append(TABLE_NAME).append(" WHERE ")
            .append(FIELD_LAB_ID).append(" = ?").append(" AND ")
            .append(FIELD_NAME).append(" LIKE ?").toString();

    /**
     * GROUP BY name returns a single row per distinct test name across all labs. For example,
     * "CBC" offered by three labs appears once in getAllLabTests.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(
            " select *").append(" from ").append(TABLE_NAME).append(" GROUP BY ")
            .append(FIELD_NAME).toString();

    private static final String DELETE_ALL = "delete from " + TABLE_NAME;

    public static LabTestsDao getInstance(Context context) {
        if (instance == null) {
            instance = new LabTestsDao(context);
        }

        return instance;
    }

    private LabTestsDao(Context context) {
        this.dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Removes every test row in one statement; errors are logged and the database is closed
     * regardless.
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

    public void insertLabTests(List<LabTestModel> labTests) {
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The whole list is written in one transaction. Any exception, for example from
                // getName or getPrice returning null, skips setTransactionSuccessful, and
                // endTransaction then rolls back every row of the batch. A row rejected by
                // db.insert returns -1 without throwing and does not stop the rest.
                db.beginTransaction();
                for (LabTestModel labTest : labTests) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, labTest.getId());
                    // Names are stored upper-cased and trimmed, so " cbc " is saved as "CBC".
                    // Exact lookups through getTest depend on this form.
                    values.put(FIELD_NAME, labTest.getName().toUpperCase().trim());
                    values.put(FIELD_LAB_ID, labTest.getLabId());
                    values.put(FIELD_PHONE, labTest.getPhone());
                    // Price is stored as a double and read back with BigDecimal.valueOf. For
                    // example, 12.50 goes in as 12.5 and returns as BigDecimal 12.5, so the
                    // original scale is not kept.
                    values.put(FIELD_PRICE, labTest.getPrice().doubleValue());
                    values.put(FIELD_DURATION, labTest.getDuration());
                    values.put(FIELD_CATEGORY, labTest.getCategory());
                    values.put(FIELD_IS_ACTIVE, labTest.getIsActive());
                    values.put(FIELD_CREATED_AT, labTest.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, labTest.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting labcategories.", e);
            } finally {
                // endTransaction runs before close, committing or rolling back the batch before
                // the database is released.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns every test row whose lab_id equals labId, or an empty list when there are none or a
     * read fails.
     */
    public List<LabTestModel> getLabTests(int labId) {
        List<LabTestModel> labTests = new ArrayList<LabTestModel>();

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = new StringBuffer(SELECT_ALL_ROWS_BY_LAB_ID).toString();
            Cursor result = db.rawQuery(sql, new String[]{String.valueOf(labId)});

            try {
                if (result.getCount() > 0) {
                    while (result.moveToNext()) {
                        LabTestModel labTestModel = new LabTestModel();

                        // The model is added to the list before its fields are read, so a column
                        // error leaves a partly filled entry behind.
                        labTests.add(labTestModel);

                        labTestModel.setId(result.getInt(result
                                .getColumnIndex(FIELD_ID)));

                        labTestModel.setName((result.getString(result
                                .getColumnIndex(FIELD_NAME))));

                        labTestModel.setLabId(result.getInt(result
                                .getColumnIndex(FIELD_LAB_ID)));

                        labTestModel.setPhone((result.getString(result
                                .getColumnIndex(FIELD_PHONE))));

                        // getDouble followed by BigDecimal.valueOf turns the stored double into a
                        // BigDecimal through its shortest decimal string.
                        labTestModel.setPrice(BigDecimal.valueOf(result
                                .getDouble(result.getColumnIndex(FIELD_PRICE))));

                        labTestModel.setDuration((result.getString(result
                                .getColumnIndex(FIELD_DURATION))));

                        labTestModel.setCategory(result.getString(result
                                .getColumnIndex(FIELD_CATEGORY)));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                result.close();
                db.close();
            }
        }
        return labTests;
    }

    /**
     * Lists one test per distinct name (see SELECT_ALL_ROWS), so lab_id and price in each entry
     * come from just one of the rows sharing that name.
     */
    public List<LabTestModel> getAllLabTests() {
        List<LabTestModel> labTests = new ArrayList<LabTestModel>();

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = new StringBuffer(SELECT_ALL_ROWS).toString();
            Cursor result = db.rawQuery(sql, null);

            try {
                if (result.getCount() > 0) {
                    while (result.moveToNext()) {
                        LabTestModel labTestModel = new LabTestModel();

                        labTests.add(labTestModel);

                        labTestModel.setId(result.getInt(result
                                .getColumnIndex(FIELD_ID)));

                        labTestModel.setName((result.getString(result
                                .getColumnIndex(FIELD_NAME))));

                        labTestModel.setLabId(result.getInt(result
                                .getColumnIndex(FIELD_LAB_ID)));

                        labTestModel.setPhone((result.getString(result
                                .getColumnIndex(FIELD_PHONE))));

                        labTestModel.setPrice(BigDecimal.valueOf(result
                                .getDouble(result.getColumnIndex(FIELD_PRICE))));

                        labTestModel.setDuration((result.getString(result
                                .getColumnIndex(FIELD_DURATION))));

                        labTestModel.setCategory(result.getString(result
                                .getColumnIndex(FIELD_CATEGORY)));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                result.close();
                db.close();
            }
        }
        return labTests;
    }

    /**
     * Returns null when no row matches. testName is compared exactly, so callers should pass the
     * upper-cased, trimmed form that insertLabTests stored.
     */
    public LabTestModel getTest(int labId, String testName) {
        LabTestModel labTestModel = null;

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Logs the query template with its ? placeholders, not the bound values.
            Log.d(TAG, "Query " + SELECT_TEST_BY_LAB_ID_AND_TEST_NAME);
            String sql = new StringBuffer(SELECT_TEST_BY_LAB_ID_AND_TEST_NAME)
                    .toString();
            Cursor result = db.rawQuery(sql, new String[]{String.valueOf(labId), testName});

            try {
                if (result.getCount() > 0) {
                    // Loops over every match but builds a fresh model each time, so when several
                    // rows share the lab and name, the last row read is returned.
                    while (result.moveToNext()) {
                        labTestModel = new LabTestModel();

                        labTestModel.setId(result.getInt(result
                                .getColumnIndex(FIELD_ID)));

                        labTestModel.setName((result.getString(result
                                .getColumnIndex(FIELD_NAME))));

                        labTestModel.setLabId(result.getInt(result
                                .getColumnIndex(FIELD_LAB_ID)));

                        labTestModel.setPhone((result.getString(result
                                .getColumnIndex(FIELD_PHONE))));

                        labTestModel.setPrice(BigDecimal.valueOf(result
                                .getDouble(result.getColumnIndex(FIELD_PRICE))));

                        labTestModel.setDuration((result.getString(result
                                .getColumnIndex(FIELD_DURATION))));

                        labTestModel.setCategory(result.getString(result
                                .getColumnIndex(FIELD_CATEGORY)));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                result.close();
                db.close();
            }
        }
        return labTestModel;
    }

    /**
     * Returns all tests of the lab whose name contains testName. Results are never null; the list
     * is empty on no match or error.
     */
    public List<LabTestModel> getTests(int labId, String testName) {
        List<LabTestModel> labTestModels = new ArrayList<LabTestModel>();

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = new StringBuffer(
                    SELECT_TEST_BY_LAB_ID_AND_TEST_NAME_PARTIAL).toString();
            // The text is wrapped as %text%, so "cbc" becomes "%cbc%" and matches "CBC PROFILE".
            // SQLite's LIKE ignores case for ASCII letters, so lower-case input still finds the
            // upper-cased stored names. An empty testName gives "%%", which matches every test of
            // the lab.
            Cursor result = db.rawQuery(sql, new String[]{String.valueOf(labId), "%" + testName + "%"});

            try {
                if (result.getCount() > 0) {
                    while (result.moveToNext()) {
                        LabTestModel labTestModel = new LabTestModel();

                        // Added before its fields are read, so a failing column read leaves a
                        // partly filled model in the returned list.
                        labTestModels.add(labTestModel);

                        labTestModel.setId(result.getInt(result
                                .getColumnIndex(FIELD_ID)));

                        labTestModel.setName((result.getString(result
                                .getColumnIndex(FIELD_NAME))));

                        labTestModel.setLabId(result.getInt(result
                                .getColumnIndex(FIELD_LAB_ID)));

                        labTestModel.setPhone((result.getString(result
                                .getColumnIndex(FIELD_PHONE))));

                        labTestModel.setPrice(BigDecimal.valueOf(result
                                .getDouble(result.getColumnIndex(FIELD_PRICE))));

                        labTestModel.setDuration((result.getString(result
                                .getColumnIndex(FIELD_DURATION))));

                        labTestModel.setCategory(result.getString(result
                                .getColumnIndex(FIELD_CATEGORY)));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading lab tests", e);
            } finally {
                result.close();
                db.close();
            }
        }
        return labTestModels;
    }
}
