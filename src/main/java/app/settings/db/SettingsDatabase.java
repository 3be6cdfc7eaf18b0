/*
 * SQLiteOpenHelper for a version-1 settings database holding one `Settings` table of id, name and
 * value rows. The context constructor must run first, because it stores the context in the static
 * `appContext`. The key/value constructor then reuses that context and also carries a pending
 * setting, which SettingsSaveTask reads and writes.
 */
package app.settings.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SettingsDatabase extends SQLiteOpenHelper {

    /**
     * Shared by every instance; stays null until the context constructor has run once.
     */
    public static Context appContext;

    public SettingsDatabase(Context context) {
        super(context, " Settings.db", null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The AUTOINCREMENT id gives each inserted row a new id.
            db.execSQL("CREATE TABLE `Settings` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`name` TEXT," +
                    "`value` TEXT" +
                    ");");
        }catch (SQLiteException e){
            Log.e(SettingsDatabase.class.getName(),e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String key;
    public String value;

    /**
     * Depends on `appContext` having been set by the other constructor; it opens the same database
     * file.
     */
    public SettingsDatabase(String key,String value){
        super(appContext, " Settings.db", null, 1);
        this.key = key;
        this.value = value;
    }
}
