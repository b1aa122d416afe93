package com.learn.language.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Owns the bundled phrase database. createDataBase() builds it once from assets/learn.sql, when
 * its file is absent.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "learn.db";
    private static final String SQL_ASSET = "learn.sql";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Each DataLoader builds its own helper on its own thread, so the build is done under one
     * lock for all of them.
     */
    public void createDataBase() throws IOException {
        synchronized (DatabaseHelper.class) {
            build();
        }
    }

    private void build() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists())
            return;
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SQL_ASSET), "UTF-8"));
        boolean built = false;
        db.beginTransaction();
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            // One statement may span several lines; each ends with ';' at the end of a line.
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            db.setTransactionSuccessful();
            built = true;
        } catch (SQLException e) {
            throw new IOException(e);
        } finally {
            db.endTransaction();
            db.close();
            reader.close();
            // A half-built file would pass the exists() test next time: remove it.
            if (!built)
                file.delete();
        }
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
