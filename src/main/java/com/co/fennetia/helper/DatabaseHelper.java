/*
 * SQLiteOpenHelper creates the table on the first open. insertOperator appends one row per call,
 * and getOperators reads every row back. Nothing here deletes rows, so inserting the same operator
 * twice stores it twice.
 */
package com.co.fennetia.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local operator list (name and code of each recharge/bill operator), which OperatorListTask
 * fills and reads back into the operator spinners.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "operators.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which discards all stored
     * operators.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_OPERATOR = "operator";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records insertion order, and getOperators sorts by it.
        db.execSQL("CREATE TABLE " + TABLE_OPERATOR + " (id INTEGER PRIMARY KEY AUTOINCREMENT, opname TEXT, opcode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty; the operators are gone until they are inserted
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATOR);
        onCreate(db);
    }

    public void insertOperator(String name, String code) {
        ContentValues values = new ContentValues();
        values.put("opname", name);
        values.put("opcode", code);
        // The row id that insert returns, -1 on failure, is not used.
        getWritableDatabase().insert(TABLE_OPERATOR, null, values);
    }

    /** Rows in insertion order, each {name, code}. */
    public List<String[]> getOperators() {
        List<String[]> operators = new ArrayList<>();
        // Sorted by id, so rows come back in insertion order; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_OPERATOR, new String[]{"opname", "opcode"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            operators.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        // The cursor is closed before returning, since the list already holds copies of the
        // strings.
        cursor.close();
        return operators;
    }
}
