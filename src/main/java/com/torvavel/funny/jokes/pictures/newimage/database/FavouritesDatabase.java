/*
 * Keeps favourite images as rows of image_path and an image_url blob in the Favourite_Images table
 * of the SQLite file funnyjokes.sql, opened through the nested helper at schema version 3. A
 * constructor call must come first, because it installs the static helper that every method uses,
 * and each new instance replaces that helper for all callers. Each method fetches the database
 * from the helper into one shared static field, then inserts, counts, queries, checks or deletes
 * rows matched by image_path. insertImage and deleteImage close the database after use, while
 * queryAll leaves it open for the cursor it returns.
 */
package com.torvavel.funny.jokes.pictures.newimage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class FavouritesDatabase {

    private final Context context;
    public static FavouritesDbHelper dbHelper;
    private static SQLiteDatabase database;

    public FavouritesDatabase(Context context) {

        this.context = context;

        dbHelper = new FavouritesDbHelper(this.context);

    }

    public static class FavouritesDbHelper extends SQLiteOpenHelper {

        FavouritesDbHelper(Context context) {

            super(context, "funnyjokes.sql", null,
                    3);

        }

        /**
         * Creates no tables, so every query in this class expects Favourite_Images to already
         * exist in funnyjokes.sql.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // An upgrade only reruns the empty onCreate, so existing rows survive a version
            // change.
            onCreate(db);

        }

    }

    /**
     * Any failure is logged and swallowed, so a caller gets no signal when the row was not added.
     */
    public void insertImage( byte[] imageUrl,String imagePath) {

        try {
            database = dbHelper.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put("image_url", imageUrl);
            values.put("image_path", imagePath);

            database.insert("Favourite_Images", null, values);
            Log.e("added","added");

            // Close database.
            database.close();
        } catch (Throwable exc) {
            Log.e("Database", "Exception caught: " + exc.getMessage(), exc);
        }
    }

    // Method to close database.
    public void close() {
        dbHelper.close();
    }

    /**
     * The returned cursor stays open on the shared database, and the caller must close it.
     */
    public Cursor queryAll() {
        database = dbHelper.getReadableDatabase();
        return database.rawQuery("SELECT  * FROM Favourite_Images", null);
    }

    public FavouritesDatabase openWritable() {
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public long countImages() {
        database = dbHelper.getReadableDatabase();

        // COUNT(*) always yields one row with one column, so simpleQueryForLong reads it directly,
        // giving 0 for an empty table.
        SQLiteStatement statement = database.compileStatement("SELECT COUNT(*) FROM Favourite_Images");
        long count = statement.simpleQueryForLong();
        statement.close();

        return count;
    }


    public void deleteImage(String path) {
        database = dbHelper.getReadableDatabase();

        try{
            // Removes every row whose image_path equals path; if no row matches, nothing is
            // deleted and no error is raised.
            database.delete("Favourite_Images", "image_path = ?", new String[]{path});
            Log.e("deleted","deleted");
        }catch (SQLException e){
            e.printStackTrace();
        }



        database.close();
        // Clearing the field leaves no closed database in it; the next method fetches a fresh one
        // from the helper.
        database=null;
    }

    public boolean isImageInFavourites(String path) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT image_path FROM Favourite_Images WHERE image_path = ?", new String[]{path});
        // Any matching row counts, so duplicate paths still give true.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }


}
