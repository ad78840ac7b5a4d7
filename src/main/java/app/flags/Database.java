package app.flags;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The measurement database, "measurement.db": the events waiting for upload, conditional properties. */
public final class Database {
    public final SQLiteDatabase db;

    /** Opens the database, creating its tables the first time. */
    public Database(Context context) {
        db = context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS events (package TEXT, name TEXT, params TEXT, origin TEXT,"
                + " creation_timestamp INTEGER, expiration_timestamp INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS conditional_properties (package TEXT, origin TEXT, name TEXT, value TEXT)");
    }

    /** The package's events of that origin and name, oldest first; params are stored as JSON. */
    public List<EventParcel> queryEventsByName(String packageName, String origin, String name) {
        List<EventParcel> events = new ArrayList<>();
        String[] columns = {"params", "creation_timestamp", "expiration_timestamp"};
        try (Cursor cursor = query("events", columns, packageName, origin, name)) {
            while (cursor.moveToNext()) {
                events.add(new EventParcel(name, new EventParams(toBundle(cursor.getString(0))), origin,
                        cursor.getLong(1), cursor.getLong(2)));
            }
        }
        return events;
    }

    /** The package's conditional properties of that origin and name, each a Bundle of its columns. */
    public List<Bundle> queryConditionalProperties(String packageName, String origin, String name) {
        List<Bundle> properties = new ArrayList<>();
        try (Cursor cursor = query("conditional_properties", null, packageName, origin, name)) {
            while (cursor.moveToNext()) {
                Bundle property = new Bundle();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    property.putString(cursor.getColumnName(i), cursor.getString(i));
                }
                properties.add(property);
            }
        }
        return properties;
    }

    /** The table's rows of the package, origin and name, oldest first. */
    private Cursor query(String table, String[] columns, String packageName, String origin, String name) {
        return db.query(table, columns, "package = ? AND origin = ? AND name = ?",
                new String[] {packageName, origin, name}, null, null, "rowid");
    }

    /** The JSON parameters as a Bundle of String, long and double values. */
    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject params = new JSONObject(json);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else {
                    bundle.putLong(key, params.getLong(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Stored event params are not JSON", e);
        }
        return bundle;
    }
}
