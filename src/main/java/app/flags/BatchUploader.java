/*
 * Collects every row of the events table in rowid order into one JSON batch, posts it to the
 * configured upload URL, and deletes the sent rows only on a 2xx answer. Any I/O or JSON failure
 * is logged and leaves every row in place for a later run.
 */
package app.flags;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.measurement.config.MeasurementConfigHandler;

/** Uploads the events waiting in the service's database. */
public final class BatchUploader {
    private final MeasurementService service;

    public BatchUploader(MeasurementService service) {
        this.service = service;
    }

    /**
     * Posts the waiting events to MeasurementConfigHandler.uploadUrl as one JSON batch,
     * {"events": [...]}, and removes them when the server answers 2xx; otherwise they stay.
     */
    public void start() {
        // The database field stays null until this runs, so it must come before the read below.
        service.ensureInitialized();
        SQLiteDatabase db = service.database.db;
        JSONArray events = new JSONArray();
        // Ends as the highest rowid read; with an empty table it stays 0, an empty batch is still
        // posted, and the delete then matches nothing.
        long lastRow = 0;
        try {
            try (Cursor cursor = db.rawQuery("SELECT rowid, package, name, params, origin, creation_timestamp,"
                    + " expiration_timestamp FROM events ORDER BY rowid", null)) {
                while (cursor.moveToNext()) {
                    lastRow = cursor.getLong(0);
                    // Stored params that are not valid JSON throw here and abort the whole upload
                    // before anything is sent.
                    events.put(new JSONObject()
                            .put("package", cursor.getString(1))
                            .put("name", cursor.getString(2))
                            .put("params", new JSONObject(cursor.getString(3)))
                            .put("origin", cursor.getString(4))
                            .put("creation_timestamp", cursor.getLong(5))
                            .put("expiration_timestamp", cursor.getLong(6)));
                }
            }
            String url = (String) MeasurementConfigHandler.uploadUrl.getValue();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("events", events).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps only the status class: 204 gives 2, 304 gives 3.
            if (code / 100 == 2) {
                // Only rows up to the last one read are removed.
                db.delete("events", "rowid <= ?", new String[] {String.valueOf(lastRow)});
            }
        } catch (IOException | JSONException e) {
            service.getAnalyticsLogs().logger.log(e, "Upload failed");
        }
    }
}
