package ir.ixverio.driver;

import android.app.Service;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.background.BackgroundTask;
import location.LocationQueue;

/** Queues each location fix, then sends the queue to the server on one worker thread, one run after another. */
public final class LocationUploadCallback extends LocationCallback {
    public final Service service;
    /** One thread, ended when idle, so a run that is queued waits for the one before it. */
    private final ThreadPoolExecutor uploads =
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public LocationUploadCallback(Service service) {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        for (Location location : result.getLocations()) {
            synchronized (LocationQueue.lock) {
                JSONArray queue = LocationQueue.load(service);
                try {
                    queue.put(new JSONObject().put("lat", location.getLatitude()).put("lon", location.getLongitude()));
                } catch (JSONException e) {
                    continue;
                }
                service.getSharedPreferences("ixverio_driver", Service.MODE_PRIVATE).edit()
                        .putString("location_queue", queue.toString()).apply();
            }
        }
        uploads.execute(new BackgroundTask(service, 5));
    }
}
