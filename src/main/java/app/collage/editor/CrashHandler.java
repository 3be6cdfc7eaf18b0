/*
 * Uncaught-exception handler that ends the process and, for most crashes, schedules the main
 * activity to relaunch shortly after.
 */
package app.collage.editor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        // A native library load failure exits at once, with no relaunch scheduled.
        if (exception instanceof UnsatisfiedLinkError) {
            System.exit(2);
            return;
        }

        // The "crash" extra lets the relaunched activity tell a restart from a normal start; the
        // flags start it in a fresh task.
        Intent intent = new Intent(context, Ixtezo_MainActivity.class);
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires about 100 ms from now without waking the device, which gives the exit below
        // time to finish first.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        System.exit(2);
    }
}
