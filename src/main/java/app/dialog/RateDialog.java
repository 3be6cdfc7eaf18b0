/*
 * Collects a one-to-five star rating in a full-screen dialog and, on submit, picks between opening
 * the store page and running a settings save task. Star taps go through onClick to setRating,
 * which lights the stars and sets highRated for a rating of 4 or more. Submit reads the isRated
 * row from the Settings table and calls openStoreOrSubmit only when no such row exists. Submit
 * then always ends with showThankYou. The highRated flag is the only state that the star handler
 * and submit share.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import app.util.AppUtils;
import app.settings.db.SettingsSaveTask;
import app.settings.db.SettingsDatabase;
import app.collage.editor.bar.SettingRow;

import com.lorvavan.photocollagemakerpro.R;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Filled in onCreate in star order, so index i holds the button for rating i + 1; setRating
     * depends on this order.
     */
    public ImageButton[] starButtons = new ImageButton[5];
    public boolean highRated = false;

    public RateDialog(Context context) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtezo_dialog_rate);

        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.no_thanks).setOnClickListener(this);

        starButtons[0] = findViewById(R.id.start1);
        starButtons[1] = findViewById(R.id.start2);
        starButtons[2] = findViewById(R.id.start3);
        starButtons[3] = findViewById(R.id.start4);
        starButtons[4] = findViewById(R.id.start5);

        // Every star shares this dialog as its listener, and onClick tells them apart by view id.
        for (ImageButton b : starButtons) {
            b.setOnClickListener(this);
        }
    }

    /**
     * Both submit and no_thanks end here, so each of those buttons dismisses the dialog and then
     * shows the thank-you toast.
     */
    public void showThankYou() {
        this.dismiss();
        // Show Thank You
        Toast.makeText(getContext(),
                getContext().getString(R.string.thank_u), Toast.LENGTH_LONG).show();
    }

    /**
     * Expects a rating from 0 to 5 because it indexes starButtons directly. For example, 3 selects
     * stars 0 to 2, clears 3 and 4, and leaves highRated false, while 4 or 5 sets it true.
     */
    public void setRating(int rating) {
        for (int i = 0; i < rating; i++) {
            starButtons[i].setSelected(true);
        }
        for (int i = rating; i < starButtons.length; i++) {
            starButtons[i].setSelected(false);
        }

        if (rating >= 4){
            highRated = true;
        } else {
            highRated = false;
        }
    }

    /**
     * A high rating opens this package's store page; otherwise the save task runs on the thread
     * pool.
     */
    public final void openStoreOrSubmit() {
        if (highRated) {
            AppUtils.openStoreLink("https://play.google.com/store/apps/details?id=", getContext(), getContext().getPackageName());
        } else {
            new SettingsSaveTask(){
                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View source) {
        switch (source.getId()) {
            case R.id.start1:
                setRating(1);
                break;
            case R.id.start2:
                setRating(2);
                break;
            case R.id.start3:
                setRating(3);
                break;
            case R.id.start4:
                setRating(4);
                break;
            case R.id.start5:
                setRating(5);
                break;
            case R.id.submit:
                SettingsDatabase settingsDatabase = new SettingsDatabase(getContext());
                String ISRATED = "isRated";
                List<SettingRow> settingRows = new ArrayList<>();
                SQLiteDatabase database = settingsDatabase.getWritableDatabase();
                String selectQuery = "SELECT * FROM `Settings` WHERE name=?";
                // Looks up the isRated setting by name; only the first matching row is read, so at
                // most one SettingRow is collected.
                Cursor cursor = database.rawQuery(selectQuery, new String[]{ISRATED});
                try {
                    if (cursor.moveToFirst()) {
                        settingRows.add(new SettingRow(
                                cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("value"))
                        ));
                    }
                } catch (SQLiteException e) {
                    Log.e(SettingsDatabase.class.getName(), e.getMessage());
                }
                cursor.close();
                settingsDatabase.close();
                // When the row exists, nothing is opened or saved, and a non-null value also
                // clears highRated; only a missing row leads to openStoreOrSubmit, which then
                // chooses by the current stars.
                if (settingRows.size() > 0) {
                    SettingRow row = settingRows.get(0);
                    if (row.value != null) {
                        highRated = false;
                    }
                } else {
                    openStoreOrSubmit();
                }
                showThankYou();
                break;
            case R.id.no_thanks:
                showThankYou();
                break;
        }
    }

}
