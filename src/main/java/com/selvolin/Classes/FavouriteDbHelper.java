/*
 * Keeps favourite recipes in one SQLite table keyed by recipe id. SQLiteOpenHelper opens the file
 * lazily on the first getReadableDatabase or getWritableDatabase call, and runs onCreate once when
 * the file is new. Every read, insert and delete goes through that one table. getFavourites hands
 * its open cursor to the caller, who has to close it.
 */
package com.selvolin.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite recipes, kept in SQLite with the columns id, title, thumb, ingr and rcp.
 */
public class FavouriteDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "favourites";

    public FavouriteDbHelper(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the INTEGER PRIMARY KEY, so each recipe id can appear at most once in the table.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, thumb TEXT, ingr TEXT, rcp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getFavourites() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    public boolean isFavourite(int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Only the row count matters here, and try-with-resources closes the cursor before the
            // result is returned.
            return cursor.getCount() > 0;
        }
    }

    public void addFavourite(int id, String title, String ingredients, String instructions, String thumbUrl) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("thumb", thumbUrl);
        values.put("ingr", ingredients);
        values.put("rcp", instructions);
        // insert, unlike insertOrThrow, returns -1 instead of throwing when the id already exists,
        // so adding the same recipe again keeps the first row.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavourite(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
