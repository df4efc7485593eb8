/*
 * Stores news items in a local SQLite table and reads them back joined to doctors, so each item
 * carries its author's first name. insertNews writes a batch inside one transaction, deleteAll
 * empties the table, and getAllNews returns every item that has a matching doctor. All three hold
 * DBHelper.lock while they open, use and close the database from the shared DBHelper, and they log
 * errors instead of throwing.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.models.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

    private static NewsDao instance = null;
    //Fields
    public static final String TABLE_NAME = "news";
    public static final String FIELD_ID = "id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_DOCTOR_ID = "doctor_id";
    public static final String FIELD_IMAGE_URL = "image_url";
    public static final String FIELD_IS_ACTIVE = "is_active";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";


    //Querries
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
            .append(" from ").append(TABLE_NAME).toString();


    /**
     * Clears news only; the doctors table used by getAllNews is not touched.
     */
    private static final String DELETE_ALL = "delete from " + TABLE_NAME;

    private static final String TAG = NewsDao.class.getSimpleName();

    private DBHelper dbHelper;

    private NewsDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the stored
     * instance.
     */
    public static NewsDao getInstance(Context context) {

        if (instance == null) {
            instance = new NewsDao(context);
        }
        return instance;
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
     * Returns every news row joined with its doctor, in whatever order SQLite yields them, since
     * no ORDER BY is given. The query built here is "SELECT news.*,doctors.first_name FROM news
     * JOIN doctors ON news.doctor_id=doctors.id". The inner join drops a news item whose doctor_id
     * matches no doctors.id, and a doctor id present twice in doctors would return the item twice.
     */
    public List<NewsModel> getAllNews() {

        List<NewsModel> resultList = new ArrayList<>();

        // Only first_name is taken from doctors, so the result has a single id column and FIELD_ID
        // below reads news.id; selecting doctors.* would add a second id column and make that
        // lookup ambiguous.
        StringBuffer buffer = new StringBuffer("SELECT ").append(NewsDao.TABLE_NAME)
                .append(".*,").append("doctors").append(".").append("first_name")
                .append(" FROM ").append(NewsDao.TABLE_NAME);
        buffer.append(" JOIN ").append("doctors").append(" ON ").append(NewsDao.TABLE_NAME)
                .append(".").append(NewsDao.FIELD_DOCTOR_ID).append("=")
                .append("doctors").append(".").append("id");


        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(new StringBuffer(buffer).toString(),null);
            try {
                // On an empty result the loop is skipped and an empty list is returned.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        NewsModel newsModel = new NewsModel();
                        resultList.add(newsModel);
                        // A column missing from the result makes getColumnIndex return -1 and the
                        // getter throw; the catch then keeps the items already mapped.
                        newsModel.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
                        newsModel.setTitle(cursor.getString(cursor.
                                getColumnIndex(FIELD_TITLE)));
                        newsModel.setDescription(cursor.getString(cursor.
                                getColumnIndex(FIELD_DESCRIPTION)));
                        newsModel.setImageUrl(cursor.getString(cursor.
                                getColumnIndex(FIELD_IMAGE_URL)));
                        newsModel.setDoctorId(cursor.getInt(cursor.
                                getColumnIndex(FIELD_DOCTOR_ID)));
                        // The author is the doctor's first_name only; is_active and the timestamps
                        // are not copied into the model.
                        newsModel.setAuthor(cursor.getString(cursor.
                                getColumnIndex("first_name")));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading contacts ", e);
            } finally {
                cursor.close();
                db.close();
            }

        }
        return resultList;
    }

    /**
     * Inserts the whole list in one transaction. An exception thrown in the loop is logged, and
     * with setTransactionSuccessful skipped, endTransaction rolls back every row of the call. A
     * row SQLite refuses inside insert, such as on a constraint conflict, makes insert return -1
     * and is skipped while the rest commit.
     */
    public void insertNews(List<NewsModel> news) {

        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (NewsModel newsModel : news) {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_ID, newsModel.getId());
                    values.put(FIELD_TITLE, newsModel.getTitle());
                    values.put(FIELD_DESCRIPTION, newsModel.getDescription());
                    values.put(FIELD_DOCTOR_ID, newsModel.getDoctorId());
                    values.put(FIELD_IMAGE_URL, newsModel.getImageUrl());
                    values.put(FIELD_IS_ACTIVE, newsModel.getIsActive());
                    values.put(FIELD_CREATED_AT, newsModel.getCreatedAt());
                    values.put(FIELD_UPDATED_AT, newsModel.getUpdatedAt());

                    db.insert(TABLE_NAME, null, values);

                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting news.", e);
            } finally {
                // Commits or rolls back before the database is closed.
                db.endTransaction();
                db.close();
            }
        }
    }
}
