package app.flags;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The measurement database, "measurement.db": the events waiting for upload. */
public final class Database {
    public final SQLiteDatabase db;

    /** Opens the database, creating its table the first time. */
    public Database(Context context) {
        db = context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS events (package TEXT, name TEXT, params TEXT, origin TEXT,"
                + " creation_timestamp INTEGER, expiration_timestamp INTEGER)");
    }
}
