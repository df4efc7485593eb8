/*
 * Keeps a local SQLite copy of labs and answers lookups on it. One insert batch writes LabModel
 * rows and deleteAll empties the table. Several readers map rows back into LabModel lists: all
 * labs, the labs of one category, or labs joined to lab_tests and filtered by test name and
 * category. Every method holds DBHelper.lock for its whole database use, opens the database from
 * the shared DBHelper and closes it in finally, so calls from different threads run one after
 * another. Errors are logged and swallowed: writers give no sign of failure, and readers return
 * whatever rows they had mapped, possibly none.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.LabCategoryModel;
import com.dravaren.mch.db.models.LabLocationModel;
import com.dravaren.mch.db.models.LabModel;
import com.dravaren.mch.db.models.LabTestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtained only through getInstance, since the constructor is private.
 */
public class LabsDao {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LabsDao instance = null;
    //Fields
    public static final String TABLE_NAME = "labs";
    /**
     * Column names used both as ContentValues keys on insert and with getColumnIndex on read, so
     * renaming one here changes both sides at once.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_HOSPITAL_ID = "hospital_id";
    public static final String FIELD_CATEGORY_ID = "category_id";
    public static final String FIELD_LOCATION_ID = "location_id";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_WORKING_HOURS = "working_hours";
    public static final String FIELD_TIPS = "tips";
    //Querries
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).toString();
    /**
     * The single ? is bound to the category id in getAllLabs(int); for example, 4 is passed as the
     * argument "4" against category_id = ?.
     */
    private static final String SELECT_ALL_ROWS_BY_CATEGORY_ID = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).append(" WHERE ")
            .append(FIELD_CATEGORY_ID).append(" = ?").toString();

    /**
     * Removes every row but keeps the table, so a later insertLabs can refill it.
     */
    private static final String DELETE_ALL = "delete from " + TABLE_NAME;

    public static final String TAG = LabsDao.class.getSimpleName();

    private DBHelper dbHelper;

    /**
     * Stores the helper that DBHelper.getInstance returns for this context; every method opens its
     * database through it.
     */
    private LabsDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the stored
     * instance and ignore their argument.
     */
    public static LabsDao getInstance(Context context) {

        if (instance == null) {
            instance = new LabsDao(context);
        }
        return instance;
    }

    /**
     * Writes all labs in one transaction, so the batch is committed at once; an empty list commits
     * nothing. If a statement throws, such as trim() on a null name, the catch logs it and
     * endTransaction rolls back every row of this call, because setTransactionSuccessful was never
     * reached. A row that SQLite refuses inside insert itself, for example on a constraint
     * conflict, only makes insert return -1, so that row is skipped while the others still commit.
     */
    public void insertLabs(List<LabModel> labs) {

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (LabModel lab : labs) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, lab.getId());
                    // Names are stored without leading or trailing spaces, so " City Lab " becomes
                    // "City Lab".
                    values.put(FIELD_NAME, lab.getName().trim());
                    values.put(FIELD_HOSPITAL_ID, lab.getHospitalId());
                    values.put(FIELD_CATEGORY_ID, lab.getCategoryId());
                    values.put(FIELD_LOCATION_ID, lab.getLocationId());
                    values.put(FIELD_IS_ACTIVE, lab.getIsActive());
                    values.put(FIELD_CREATED_AT, lab.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, lab.getUpdatedAt());
                    values.put(FIELD_WORKING_HOURS, lab.getWorkingHours());
                    values.put(FIELD_TIPS, lab.getTips());

                    db.insert(TABLE_NAME, null, values);

                }
                // Reached only when every insert call returned without throwing; without it,
                // endTransaction discards the batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting labcategories.", e);
            } finally {
                // endTransaction must run before close, and it commits or rolls back depending on
                // whether setTransactionSuccessful ran.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns the labs whose category_id equals the given id, in the order SQLite yields them, or
     * an empty list when none match. Only id, name, category, hospital, location, working hours
     * and tips are copied; is_active and the timestamps are left unset on the models.
     */
    public List<LabModel> getAllLabs(int categoryId) {

        List<LabModel> resultList = new ArrayList<>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS_BY_CATEGORY_ID).toString(),
                    new String[]{String.valueOf(categoryId)});
            try {
                // On an empty cursor the loop is skipped and the list stays empty.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LabModel labModel = new LabModel();
                        // The model is added before its fields are filled. The list holds the same
                        // reference, so the model ends up complete unless a getter throws midway,
                        // in which case a partly filled model stays in the result.
                        resultList.add(labModel);
                        // getColumnIndex returns -1 for an absent column, which makes the getter
                        // throw; the catch then keeps the rows already mapped.
                        labModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        labModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        labModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(FIELD_CATEGORY_ID)));
                        labModel.setHospitalId(cursor.getInt(cursor.getColumnIndex(FIELD_HOSPITAL_ID)));
                        labModel.setLocationId(cursor.getInt(cursor.getColumnIndex(FIELD_LOCATION_ID)));
                        labModel.setWorkingHours(cursor.getString(cursor.getColumnIndex(FIELD_WORKING_HOURS)));
                        labModel.setTips(cursor.getString(cursor.getColumnIndex(FIELD_TIPS)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                // The cursor is closed before the database it reads from.
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

    /**
     * Same mapping as the category reader, but over every row of labs and with no bound arguments.
     */
    public List<LabModel> getAllLabs() {

        List<LabModel> resultList = new ArrayList<>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ALL_ROWS).toString(), null);
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LabModel labModel = new LabModel();
                        resultList.add(labModel);
                        labModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        labModel.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
                        labModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(FIELD_CATEGORY_ID)));
                        labModel.setHospitalId(cursor.getInt(cursor.getColumnIndex(FIELD_HOSPITAL_ID)));
                        labModel.setLocationId(cursor.getInt(cursor.getColumnIndex(FIELD_LOCATION_ID)));
                        labModel.setWorkingHours(cursor.getString(cursor.getColumnIndex(FIELD_WORKING_HOURS)));
                        labModel.setTips(cursor.getString(cursor.getColumnIndex(FIELD_TIPS)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading labs", e);
            } finally {
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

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
     * Finds labs offering at least one test whose name contains searchQuery. For "sugar" the bound
     * pattern is "%sugar%", which matches a test named "Blood Sugar" because SQLite LIKE ignores
     * ASCII case. An empty query becomes "%%" and matches every lab that has a test with a
     * non-null name. Labs with no lab_tests rows never appear, because the join is an inner join.
     */
    public List<LabModel> filterLabs(String searchQuery) {
        List<LabModel> resultList = new ArrayList<>();

        StringBuffer buffer = new StringBuffer("SELECT ").append(LabsDao.TABLE_NAME)
                .append(".* FROM ").append(LabsDao.TABLE_NAME);
        buffer.append(" JOIN ").append("lab_tests")
                .append(" ON ").append(LabsDao.TABLE_NAME).append(".").append(LabsDao.FIELD_ID)
                .append("=").append("lab_tests").append(".").append("lab_id")
                .append(" WHERE ").append("lab_tests")
                .append(".").append("name")
                .append(" LIKE ?");
        // A lab with several matching tests produces several joined rows; grouping on labs.id
        // returns it once.
        buffer.append(" GROUP BY ").append(LabsDao.TABLE_NAME).append(".id");
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The wildcards are added around the bound argument rather than into the SQL, so
            // searchQuery stays data; a % or _ inside it still acts as a LIKE wildcard.
            Cursor cursor = db.rawQuery(new StringBuffer(buffer).toString(),
                    new String[]{"%" + searchQuery + "%"});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LabModel labModel = new LabModel();
                        resultList.add(labModel);
                        labModel.setId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_ID)));
                        labModel.setName(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_NAME)));
                        labModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_CATEGORY_ID)));
                        labModel.setHospitalId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_HOSPITAL_ID)));
                        labModel.setLocationId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_LOCATION_ID)));
                        labModel.setWorkingHours(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_WORKING_HOURS)));
                        labModel.setTips(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_TIPS)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

    /**
     * Same text search, restricted to one category. categoryId is an int written straight into the
     * SQL, so 3 gives "... LIKE ? AND labs.category_id=3 GROUP BY labs.id".
     */
    public List<LabModel> filterLabs(String searchQuery, int categoryId) {
        List<LabModel> resultList = new ArrayList<>();

        StringBuffer buffer = new StringBuffer("SELECT ").append(LabsDao.TABLE_NAME)
                .append(".* FROM ").append(LabsDao.TABLE_NAME);
        buffer.append(" JOIN ").append("lab_tests")
                .append(" ON ").append(LabsDao.TABLE_NAME).append(".").append(LabsDao.FIELD_ID)
                .append("=").append("lab_tests").append(".").append("lab_id")
                .append(" WHERE ").append("lab_tests")
                .append(".").append("name")
                .append(" LIKE ?")
                .append(" AND ")
                .append(LabsDao.TABLE_NAME)
                .append(".").append(LabsDao.FIELD_CATEGORY_ID)
                .append("=").append(categoryId);
        buffer.append(" GROUP BY ").append(LabsDao.TABLE_NAME).append(".id");
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(buffer).toString(),
                    new String[]{"%" + searchQuery + "%"});
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LabModel labModel = new LabModel();
                        resultList.add(labModel);
                        labModel.setId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_ID)));
                        labModel.setName(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_NAME)));
                        labModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_CATEGORY_ID)));
                        labModel.setHospitalId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_HOSPITAL_ID)));
                        labModel.setLocationId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_LOCATION_ID)));
                        labModel.setWorkingHours(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_WORKING_HOURS)));
                        labModel.setTips(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_TIPS)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

    /**
     * Each non-null model adds one filter. With both labCategoryModel and labTestModel null, the query
     * returns every lab once. labLocationModel is not read here.
     */
    public  List<LabModel> filterLabs(LabCategoryModel labCategoryModel,LabLocationModel labLocationModel,LabTestModel labTestModel){

        List<LabModel> resultList = new ArrayList<>();

        StringBuffer buffer = new StringBuffer("SELECT ").append(LabsDao.TABLE_NAME)
                .append(".* FROM ").append(LabsDao.TABLE_NAME);

        // Stays null when no test filter is set; the query then has no ? and rawQuery accepts null
        // arguments.
        String[] selectionArgs = null;

        // Matches the test name exactly with =, unlike the LIKE search in the other overloads.
        // With a test named "CBC" and a category of id 2, the final SQL is "SELECT labs.* FROM
        // labs JOIN lab_tests ON labs.id=lab_tests.lab_id WHERE lab_tests.name = ? AND
        // labs.category_id=2 GROUP BY labs.id ORDER BY lab_tests.price ASC", with "CBC" bound.
        if (labTestModel != null) {
            buffer.append(" JOIN ").append("lab_tests")
                    .append(" ON ").append(LabsDao.TABLE_NAME).append(".").append(LabsDao.FIELD_ID)
                    .append("=").append("lab_tests").append(".").append("lab_id")
                    .append(" WHERE ").append("lab_tests")
                    .append(".").append("name")
                    .append(" = ?");
            selectionArgs = new String[]{String.valueOf(labTestModel.getName())};
        }
        if (labCategoryModel != null) {

            // The WHERE clause exists only when the lab test join was added
            if (labTestModel == null) {
                buffer.append(" WHERE ").append(LabsDao.TABLE_NAME)
                        .append(".").append(LabsDao.FIELD_CATEGORY_ID)
                        .append("=").append(labCategoryModel.getId());
            }
            else{
                buffer.append(" AND  ").append(LabsDao.TABLE_NAME)
                        .append(".").append(LabsDao.FIELD_CATEGORY_ID)
                        .append("=").append(labCategoryModel.getId());
            }

        }



        // Without the join each labs.id is already unique, so grouping changes nothing. With the
        // join, each lab appears once even if it has several tests of that name.
        buffer.append(" GROUP BY ").append(LabsDao.TABLE_NAME).append(".id");

        // Added only with the join, since lab_tests.price is not in scope otherwise; labs with a
        // lower price for the chosen test come first.
        if(labTestModel!=null)
            buffer.append(" ORDER BY ").append("lab_tests").append(".").append("price").append(" ASC");

        // Logs the SQL text at debug level; the bound test name is not part of it.
        Log.d(TAG, "Query - " + buffer);
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(buffer).toString(), selectionArgs);
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LabModel mLabModel = new LabModel();
                        resultList.add(mLabModel);
                        mLabModel.setId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_ID)));
                        mLabModel.setName(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_NAME)));
                        mLabModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_CATEGORY_ID)));
                        mLabModel.setHospitalId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_HOSPITAL_ID)));
                        mLabModel.setLocationId(cursor.getInt(cursor.getColumnIndex(LabsDao.FIELD_LOCATION_ID)));
                        mLabModel.setWorkingHours(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_WORKING_HOURS)));
                        mLabModel.setTips(cursor.getString(cursor.getColumnIndex(LabsDao.FIELD_TIPS)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading hospitals", e);
            } finally {
                cursor.close();
                db.close();
            }
        }

        return resultList;
    }

}
