/*
 * Builds a local SQLite database of airport codes from an SQL script in assets. createDataBase
 * must run before any query: it does nothing when the database file already holds a user table,
 * otherwise it reads the whole script, splits it into statements and runs them in one transaction.
 * onCreate and onUpgrade do nothing, so the schema comes only from the script.
 */
package com.brarerel.traveltomyhome.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 机场三字码数据库：国内城市 air_code、国际城市 air_codes、三字码对应的城市和机场 international_city
 */
public class ChinaAircodeDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "china_aircode.db";
    private static final String DB_SCRIPT = "china_aircode.sql";
    private final Context context;

    public ChinaAircodeDBHelper(Context context) {
        // Database version 1 with the default cursor factory.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * 第一次使用时用 assets 里的脚本建库
     */
    public void createDataBase() throws IOException {
        // The file check comes first so getReadableDatabase, which would create the file, is
        // opened only for an existing database; tables Android adds itself are not counted.
        if (context.getDatabasePath(DB_NAME).exists()
                && DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')",
                null) > 0) {
            return;
        }
        InputStream in = context.getAssets().open(DB_SCRIPT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // The script is read fully into memory in 4 KB chunks.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        SQLiteDatabase db = getWritableDatabase();
        // One transaction: a failing statement throws before setTransactionSuccessful, so
        // endTransaction rolls back every statement already run.
        db.beginTransaction();
        try {
            // Splits on a semicolon followed by optional whitespace and a newline, so a semicolon
            // inside a line stays part of its statement; blank pieces are skipped.
            for (String sql : out.toString("UTF-8").split(";\\s*\n")) {
                if (sql.trim().length() > 0) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
