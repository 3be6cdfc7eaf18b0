// Stand-in for Cloud Firestore's DocumentSnapshot (no Firebase project here): toObject() makes
// a new instance with the no-arg constructor and sets each field named by a key of the JSON
// object; keys without a field are skipped.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

public class DocumentSnapshot {

    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public <T> T toObject(Class<T> valueType, ServerTimestampBehavior serverTimestampBehavior) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Field field = findField(valueType, key);
                if (field == null) continue;
                Object value = data.get(key);
                field.setAccessible(true);
                field.set(object, value == JSONObject.NULL ? null : value);
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize object of " + valueType.getName(), e);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public enum ServerTimestampBehavior {
        NONE,
        ESTIMATE,
        PREVIOUS;

        public static final ServerTimestampBehavior DEFAULT = NONE;
    }
}
