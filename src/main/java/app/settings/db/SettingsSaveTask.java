/*
 * Background task that records the "isRated" setting as "true" in the Settings table. It opens the
 * database through SettingsDatabase's key/value constructor and looks for the row with id 0. If no
 * such row is found, it inserts the key and value as a new row; otherwise it overwrites that row.
 */
package app.settings.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import app.collage.editor.bar.SettingRow;

public class SettingsSaveTask extends AsyncTask<Void,Void,Void> {
    @Override
    public Void doInBackground(Void... voids) {
        // Requires that a SettingsDatabase was first built with a context, since this constructor
        // takes its context from the static field.
        SettingsDatabase db = new SettingsDatabase("isRated","true");
        SQLiteDatabase dbo = db.getWritableDatabase();
        Cursor cursor = dbo.rawQuery("SELECT * FROM `Settings` WHERE id = ?",new String[] {String.valueOf(0)});
        SettingRow settingRow = null;
        try {
            // Only the first matching row is read; columns are looked up by name.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                settingRow = new SettingRow(id,name,value);
            }
        }catch (SQLiteException e){
            Log.e(SettingsDatabase.class.getName(),e.getMessage());
        }
        // The cursor is closed before any write on the same connection.
        cursor.close();
        if(settingRow == null){
            // Both key and value must be non-null to insert; otherwise nothing is written.
            if(db.key != null && db.value != null){
                SQLiteDatabase database = db.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name",db.key);
                contentValues.put("value",db.value);
                database.insert("Settings",null,contentValues);
            }
        }else{
            Log.e(SettingsDatabase.class.getName(),"update");
            SQLiteDatabase database = db.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name",db.key);
            contentValues.put("value",db.value);
            // Overwrites both name and value of the row with id 0.
            database.update("Settings",contentValues,"id=?",new String[]{String.valueOf(0)});
        }
        // Closes the helper's database connection once the write is done.
        db.close();
        return null;
    }
}
