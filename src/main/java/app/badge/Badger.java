/*
 * Contract for a badger: updates a component's badge count and lists the packages it handles.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void updateBadge(Context context, ComponentName componentName, int i) throws BadgeException;

    List<String> getBadgePackages();
}
