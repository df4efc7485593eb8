/*
 * Reads and writes rows of the "contacts" SQLite table through the shared DBHelper obtained in the
 * constructor. Each public method takes DBHelper.lock, opens a database handle, runs its statement
 * and closes the handle in a finally block, so calls on the same lock run one at a time. Read
 * failures are logged and yield whatever rows were mapped before the error; write failures are
 * logged and not rethrown, so callers see no exception.
 */
package com.dravaren.mch.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.entities.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {

    /**
     * Created lazily by getInstance; later calls ignore their Context argument and return the
     * first instance.
     */
    private static 	ContactDao 	 instance 	  = null;
    private 		DBHelper     dbHelper;

    private static final String TAG             = ContactDao.class.getSimpleName();

    public static final String TABLE_NAME       = "contacts";
    public static final String FIELD_ID         = "id";
    public static final String FIELD_NAME       = "name";
    public static final String FIELD_PHONE      = "phone";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_IS_ACTIVE  = "is_active";

    /**
     * Removes every row but keeps the table and its schema.
     */
    private static final String DELETE_ALL      = "delete from " + TABLE_NAME;

    /**
     * Evaluates to " select * from contacts", with no filter; the leading space is harmless to
     * SQLite.
     */
    private static final String SELECT_ALL_ROWS = new StringBuffer(" select *")
                                                    .append(" from ").append(TABLE_NAME)
                                                    .toString();


    private ContactDao(Context context)   {
        dbHelper = DBHelper.getInstance(context);
    }

    public static ContactDao getInstance(Context context) {
        if(instance == null) {
            instance = new ContactDao(context);
        }
        return instance;
    }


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
     * Maps each row to a Contact with only id, name and phone set; an empty table gives an empty
     * list, never null.
     */
    public List<Contact> getAllContacts(){
        List<Contact> contactlist = new ArrayList<>();
        synchronized (DBHelper.lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer query = new StringBuffer(SELECT_ALL_ROWS);
            Cursor c = db.rawQuery(query.toString(), null);
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        Contact contact = new Contact();
                        // Adding before the setters means a row that throws midway still appears
                        // in the list, partly filled, because the catch below keeps the list.
                        contactlist.add(contact);
                        contact.setId(c.getInt(c.getColumnIndex(FIELD_ID)));
                        contact.setName(c.getString(c.getColumnIndex(FIELD_NAME)));
                        contact.setNumber(c.getString(c.getColumnIndex(FIELD_PHONE)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while reading contacts ", e);
            } finally {
                c.close();
                db.close();
            }
            return contactlist;
        }
    }


    /**
     * Inserts all contacts in one transaction, writing id, name, phone and both timestamps.
     * SQLiteDatabase.insert returns -1 instead of throwing on a constraint clash, so a duplicate
     * id skips only that row.
     */
    public void insertContacts(List<Contact> contacts) {
        synchronized(DBHelper.lock)  {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for(Contact contact : contacts) {
                    ContentValues cv = new ContentValues();
                    cv.put(FIELD_ID, contact.getId());
                    cv.put(FIELD_NAME, contact.getName());
                    cv.put(FIELD_PHONE, contact.getNumber());
                    cv.put(FIELD_CREATED_AT, contact.getCreatedAt());
                    cv.put(FIELD_UPDATED_AT, contact.getUpdatedAt());
                    db.insert(TABLE_NAME, null, cv);
                }
                // Reached only if the loop finished without throwing; otherwise endTransaction
                // rolls back every row of this call.
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Log.e(TAG,"Exception occured while inserting contacts.", e);
            }finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
