/*
 * Defines and owns the app's local SQLite schema through one shared helper obtained from
 * getInstance. Android's SQLiteOpenHelper chooses the callback on the first real open: onCreate
 * when the file does not exist yet, onUpgrade when the version stored in the file is lower than
 * DB_VERSION_NO. onCreate builds nineteen tables, each statement assembled with a StringBuilder
 * and run through execSQL. onUpgrade drops those same nineteen tables and then calls onCreate, so
 * the drop list and the create list must stay in step. No table declares a primary key, a foreign
 * key or any check beyond column defaults.
 */
package com.dravaren.mch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's databases directory; changing it makes the helper create a fresh
     * empty file and leaves the old file untouched.
     */
    private static final String DB_NAME = "myform.db";

    /**
     * Stored inside the database file and compared on every open: a copy created at version 1 and
     * opened after this is raised to 2 goes through onUpgrade and loses every row.
     */
    private static final int DB_VERSION_NO = 1;

    /**
     * Simple class name, so log lines read DBHelper.
     */
    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static DBHelper mInstance = null;

    public static final Object lock = new Object();

    /**
     * The first call builds the helper from the context it is passed; every later call returns
     * that same object and ignores its own argument. Building it does not touch the disk: the file
     * is opened, created or upgraded only on the first getReadableDatabase or getWritableDatabase
     * call.
     */
    public static DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain a helper; the null argument selects the
     * default cursor factory.
     */
    private DBHelper(Context context) {
        super(context,DB_NAME,null,DB_VERSION_NO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs inside a transaction that SQLiteOpenHelper opens; if any statement below throws,
        // everything is rolled back, the file keeps version 0 and the next open calls onCreate
        // again.
        Log.d(TAG, "in onCreate for creating db");
        // Despite its name this builder first holds the contacts statement and is reassigned for
        // days further down. Every id column in this method is INTEGER DEFAULT 0 with no PRIMARY
        // KEY, so it is not a rowid alias: an insert that omits id stores 0, and two rows both
        // given id 7 are both kept.
        StringBuilder daysTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("contacts").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("phone").append(" Varchar(20),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        // SQLite ignores the sizes in these type names: Varchar(30) contains CHAR and gets TEXT
        // affinity, so a 45-character name is stored whole, while tinyint(4) and int(11) contain
        // INT and get INTEGER affinity.
        db.execSQL(daysTableStringBuilder.toString());
        // The contacts statement has already run, so replacing the builder here loses nothing.
        daysTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("days").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("day").append(" Varchar(10),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(daysTableStringBuilder.toString());

        // hospital_id here, like every column ending in _id in this schema, is a plain integer
        // with no REFERENCES clause, so SQLite never checks that the number matches a row in
        // another table.
        StringBuilder departmentsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("departments").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("hospital_id").append(" int(11),")
                .append("notes").append(" text,")
                .append("doctors_notes").append(" text,")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(departmentsTableStringBuilder.toString());
        // image_url is declared varchar(400) but, having TEXT affinity, accepts longer strings
        // unchanged.
        StringBuilder doctorsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("doctors").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("first_name").append(" Varchar(30),")
                .append("last_name").append(" Varchar(30),")
                .append("image_url").append(" varchar(400),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(doctorsTableStringBuilder.toString());
        // created_at and updated_at are Varchar(30) text in every table, so any ordering on them
        // compares characters, not times.
        StringBuilder hospitalsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("hospitals").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(hospitalsTableStringBuilder.toString());

        // lab_categories and the lab_locations table below share the hospitals layout of id, name,
        // is_active and the two timestamps.
        StringBuilder labCategoriesTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("lab_categories").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(labCategoriesTableStringBuilder.toString());

        StringBuilder labLocationsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("lab_locations").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(labLocationsTableStringBuilder.toString());
        // labs carries three plain integer links, hospital_id, category_id and location_id, none
        // of them checked against other tables.
        StringBuilder labsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("labs").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("hospital_id").append(" int(11),")
                .append("category_id").append(" int(11),")
                .append("location_id").append(" int(11),")
                .append("is_active").append(" tinyint(4),")
                .append("working_hours").append(" varchar(15),")
                .append("tips").append(" text,")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(labsTableStringBuilder.toString());
        // price is decimal(9,2), which matches none of SQLite's other affinity rules and so gets
        // NUMERIC affinity: text 12.50 is stored as the real 12.5, text 300 as the integer 300,
        // and 12.345 keeps all three decimals because the scale is not enforced.
        StringBuilder labTestsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("lab_tests").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(50),")
                .append("lab_id").append(" int(11),")
                .append("phone").append(" varchar(20),")
                .append("price").append(" decimal(9,2),")
                .append("duration").append(" varchar(15),")
                .append("category").append(" varchar(15),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(labTestsTableStringBuilder.toString());
        // medicines has the same decimal(9,2) price behaviour, plus a pharmacy_id integer.
        StringBuilder medicinesTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("medicines").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(100),")
                .append("pharmacy_id").append(" int(11),")
                .append("dose").append(" varchar(30),")
                .append("price").append(" decimal(9,2),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(medicinesTableStringBuilder.toString());
        // medicine_frees differs from medicines by having neither pharmacy_id nor price.
        StringBuilder medicineFreeTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("medicine_frees").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(100),")
                .append("dose").append(" varchar(30),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(medicineFreeTableStringBuilder.toString());
        // news stores title and description as text with no length bound and holds a doctor_id
        // number with no check.
        StringBuilder newsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("news").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("doctor_id").append(" int(11),")
                .append("title").append(" text,")
                .append("description").append(" text,")
                .append("image_url").append(" varchar(400),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(newsTableStringBuilder.toString());
        // op_time is text, so ordering rows by it compares characters; day_id, department_id and
        // unit_id are plain integers.
        StringBuilder opTimeTablesTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("op_time_tables").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("department_id").append(" int(11),")
                .append("unit_id").append(" int(11),")
                .append("op_time").append(" varchar(30),")
                .append("day_id").append(" int(11),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(opTimeTablesTableStringBuilder.toString());
        // others, pharmacies and refreshments are created with identical columns: name,
        // description, image_url, is_active and the timestamps.
        StringBuilder othersTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("others").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(100),")
                .append("description").append(" text,")
                .append("image_url").append(" varchar(400),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(othersTableStringBuilder.toString());
        StringBuilder pharmaciesTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("pharmacies").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(100),")
                .append("description").append(" text,")
                .append("image_url").append(" varchar(400),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(pharmaciesTableStringBuilder.toString());
        StringBuilder refreshmentsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("refreshments").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(100),")
                .append("description").append(" text,")
                .append("image_url").append(" varchar(400),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(refreshmentsTableStringBuilder.toString());
        // male_ward and female_ward are declared varchar(255) and, like the notes column, hold
        // text of any length.
        StringBuilder unitsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("units").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("department_id").append(" int(11),")
                .append("male_ward").append(" varchar(255),")
                .append("female_ward").append(" varchar(255),")
                .append("is_active").append(" tinyint(4),")
                .append("notes").append(" text,")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(unitsTableStringBuilder.toString());
        // unit_doctors holds unit_id and doctor_id pairs together with level and parent_id, all
        // plain integers with no checks.
        StringBuilder unitDoctorsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("unit_doctors").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("unit_id").append(" int(11),")
                .append("doctor_id").append(" int(11),")
                .append("level").append(" int(11),")
                .append("parent_id").append(" int(11),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(unitDoctorsTableStringBuilder.toString());
        // wards is the last table created; a table added after it must also be dropped in
        // onUpgrade.
        StringBuilder wardsTableStringBuilder = new StringBuilder()
                .append(" CREATE TABLE ").append("wards").append(" (")
                .append("id").append(" INTEGER DEFAULT 0,")
                .append("name").append(" Varchar(30),")
                .append("hospital_id").append(" int(11),")
                .append("is_active").append(" tinyint(4),")
                .append("created_at").append(" Varchar(30),")
                .append("updated_at").append(" Varchar(30)")
                .append(");");
        db.execSQL(wardsTableStringBuilder.toString());

    }

    // Drops every table and recreates the schema from scratch.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so 1 to 2 and 1 to 5 both discard every row the
        // same way. This also runs inside SQLiteOpenHelper's transaction, so a failing statement
        // leaves the old tables and the old version in place.
        StringBuilder dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("days");
        // IF EXISTS lets each drop succeed when the named table is absent from the file.
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("departments");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("doctors");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("hospitals");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("lab_categories");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("lab_locations");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("labs");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("lab_tests");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("medicines");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("medicine_frees");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("news");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("op_time_tables");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("others");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("pharmacies");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("refreshments");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("unit_doctors");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("units");
        db.execSQL(dropTableStringBuilder.toString());
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("wards");
        db.execSQL(dropTableStringBuilder.toString());
        // contacts is dropped last although it is created first; order does not matter because no
        // table references another.
        dropTableStringBuilder = new StringBuilder()
                .append(" DROP TABLE IF EXISTS ").append("contacts");
        db.execSQL(dropTableStringBuilder.toString());
        // The CREATE TABLE statements in onCreate lack IF NOT EXISTS, so this call succeeds only
        // because all nineteen tables were dropped above; a table created there but missing from
        // this list would make it throw.
        onCreate(db);
    }

}
