/*
 * Runs one step of app start-up or driver background work per instance, chosen by the integer type
 * given at construction. Types 0, 1 and 2 form a chain: step 0 posts a new step-1 instance to the
 * main looper after 5 to 6 seconds, step 1 hands a step-2 instance to a one-thread executor, and
 * step 2 calls ProfileWriter.write. Step 3 enables the locale metadata holder component on API 33
 * and above. Before doing so, it passes the locales from LocaleStore to the system if none are
 * found, and it always sets ActivityDelegate.localesApplied at the end. Step 4 posts the push
 * token to the server once per new token, and every other type sends LocationQueue points one at a
 * time. Both read the server address and session cookie from the same shared preferences.
 */
package app.background

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.profileinstaller.ProfileInstallerInitializer

import common.DirectRunner

import delegates.ActivityDelegate
import delegates.ActivityDelegateImpl
import delegates.LocaleManagerCalls
import delegates.LocaleTags

import locale.BuildCheck
import locale.Locales
import locale.PlatformLocales

import location.LocationQueue

import sets.SetIterator

import support.LocaleStore

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class BackgroundTask : Runnable {
    val context: Context
    val type: Int

    /**
     * The type selects the branch in run, and every value other than 0 to 4 falls through to the
     * location upload.
     */
    constructor(context: Context, type: Int) {
        this.context = context
        this.type = type
    }

    /**
     * The initializer argument is not stored, and this constructor always starts the chain at type
     * 0.
     */
    constructor(initializer: ProfileInstallerInitializer, context: Context) {
        this.type = 0
        this.context = context
    }

    public override fun run() {
        when (type) {
            0 -> {
                // Schedules step 1 on the main looper after a randomized delay.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandler.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val maxBound = 1000
                val random = Random()
                // maxOf keeps the bound at 1 or more, because nextInt throws on a bound below 1.
                // With a bound of 1000 the extra delay is 0 to 999 ms, so step 1 runs 5000 to 5999
                // ms after posting.
                val randomDelayMs = random.nextInt(maxOf(maxBound, 1))
                handler.postDelayed(
                    BackgroundTask(context, 1), (5000 + randomDelayMs).toLong()
                )
            }
            1 -> {
                // Moves step 2 onto a single background thread.
                val blockingQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue()
                // With a core size of 0, a maximum of 1 and an unbounded queue, at most one worker
                // thread exists. A keep-alive of 0 lets that thread end once it is idle.
                val threadPoolExecutor = ThreadPoolExecutor(
                    0, 1, 0L, TimeUnit.MILLISECONDS, blockingQueue)
                threadPoolExecutor.execute(
                    BackgroundTask(context, 2))
            }
            // This runs on the executor thread started in step 1, so the profile write stays off
            // the main thread.
            2 -> ProfileWriter.write(context, DirectRunner(), ProfileWriter.defaultCallback, false)
            3 -> {
                // Below API 33 the branch does nothing but set the flag at its end.
                if (Build.VERSION.SDK_INT >= 33) {
                    val componentName = ComponentName(
                        context, "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    val pm = context.packageManager
                    // Work is done only while the component is not enabled, and enabling it at the
                    // end makes later runs skip this block.
                    if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        var localeList: Locales? = null
                        // When BuildCheck.isNewApi is true, the locales come from the locale
                        // service of a live delegate's context. Otherwise the copy in
                        // ActivityDelegate.storedLocales is used, or an empty list if it is null.
                        if (BuildCheck.isNewApi()) {
                            // The first live delegate with a context decides which locales are used.
                            val iterator = SetIterator(ActivityDelegate.activeDelegates)
                            while (iterator.hasNext()) {
                                // Entries are weak references, so a delegate that was already
                                // collected is skipped and the loop goes on.
                                val delegate = (iterator.next() as WeakReference<*>).get()
                                if (delegate != null) {
                                    val context = (delegate as ActivityDelegateImpl).context
                                    if (context != null) {
                                        val localeManager = context.getSystemService("locale")
                                        if (localeManager != null) {
                                            localeList = Locales(
                                                PlatformLocales(LocaleManagerCalls.getLocales(localeManager)))
                                        }
                                        // The loop stops at the first delegate that has a context
                                        // even if no locale service is returned, which leaves
                                        // localeList null and then empty.
                                        break
                                    }
                                }
                            }
                            if (localeList == null) {
                                localeList = Locales.empty
                            }
                        } else if (ActivityDelegate.storedLocales != null) {
                            localeList = ActivityDelegate.storedLocales
                        } else {
                            localeList = Locales.empty
                        }
                        // Only when the list is empty are the locales saved by LocaleStore read
                        // and passed to the locale service as a parsed list.
                        if (localeList!!.impl.list.isEmpty()) {
                            val packageLocalesStr = LocaleStore.readLocales(context)
                            val lm = context.getSystemService("locale")
                            if (lm != null) LocaleManagerCalls.setLocales(lm, LocaleTags.toLocaleList(packageLocalesStr))
                        }
                        // DONT_KILL_APP keeps the process running while the component state
                        // changes.
                        pm.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // This is set after every step-3 run on any API level, including runs that found
                // the component already enabled.
                ActivityDelegate.localesApplied = true
            }
            4 -> {
                // Registers the FCM token with the server; a failure message is stored
                // in the push preferences.
                val driverPrefs = context.getSharedPreferences("ixverio_driver", 0)
                val pushPrefs = context.getSharedPreferences("ixverio_push", 0)
                // A trailing slash is trimmed, so a base ending in '/' still gives a single slash
                // before trpc in the request URL.
                val apiUrl = driverPrefs.getString("api_url", "")?.trimEnd('/').orEmpty()
                val sessionCookie = driverPrefs.getString("session_cookie", "").orEmpty()
                val fcmToken = pushPrefs.getString("fcm_token", "").orEmpty()

                // Send only when the token differs from the one already registered.
                val shouldRegister = apiUrl.isNotBlank() && sessionCookie.isNotBlank() &&
                    fcmToken.isNotBlank() &&
                    pushPrefs.getString("registered_fcm_token", "") != fcmToken
                // If the address, cookie or token is missing, or the token is unchanged, the
                // request is skipped and the stored error is left as it was.
                if (shouldRegister) {
                    // Every exception in this block, including the one raised for a non-2xx code,
                    // ends in onFailure, so nothing propagates out of run.
                    runCatching {
                        val conn = URL("$apiUrl/trpc/driver.registerFcmToken")
                            .openConnection() as HttpURLConnection
                        conn.requestMethod = "POST"
                        conn.connectTimeout = 10_000
                        conn.readTimeout = 10_000
                        conn.doOutput = true
                        conn.setRequestProperty("Content-Type", "application/json")
                        conn.setRequestProperty("Cookie", sessionCookie)
                        conn.setRequestProperty("x-ixverio-app", "DRIVER")
                        conn.setRequestProperty("x-trpc-source", "android-native")
                        val body = JSONObject()
                            .put("json", JSONObject()
                                .put("token", fcmToken)
                                .put("platform", "android")
                                .put("deviceInfo", Build.MODEL))
                            .toString()
                        conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                        // Reading responseCode sends the request and waits for the status line,
                        // bounded by the 10-second timeouts.
                        val code = conn.responseCode
                        // The response body is only used for the error message; reading it may fail.
                        val bodyText = runCatching {
                            // HttpURLConnection gives 2xx bodies through inputStream and other
                            // bodies through errorStream, which can be null, so the read is
                            // null-safe.
                            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                            stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
                        }.getOrDefault("")
                        conn.disconnect()
                        if (code !in 200..299) {
                            // Only the first 300 characters of the body go into the message, and
                            // onFailure stores that message as the registration error.
                            error("HTTP $code ${bodyText.take(300)}")
                        }
                    }.onSuccess {
                        // Storing the sent token makes later runs with the same token skip the
                        // request, and the earlier error is cleared.
                        pushPrefs.edit()
                            .putString("registered_fcm_token", fcmToken)
                            .remove("fcm_registration_error")
                            .apply()
                        Log.i("DriverFCM", "FCM token registered with the server")
                    }.onFailure { error ->
                        pushPrefs.edit()
                            .putString("fcm_registration_error", error.message.orEmpty())
                            .apply()
                        Log.e("DriverFCM", "Failed to register FCM token", error)
                    }
                }
            }
            else -> {
                // Sends queued locations from the head of the queue; a point is removed
                // only after it was sent successfully.
                while (true) {
                    // The queue is loaded under LocationQueue.lock, but only its head is read. The
                    // point stays queued during the network call, so a failed send loses nothing.
                    val entry = synchronized(LocationQueue.lock) {
                        val queue = LocationQueue.load(context)
                        // An empty queue ends run, and this and a failed send are the only exits
                        // from the loop.
                        if (queue.length() == 0) return
                        queue.getJSONObject(0)
                    }
                    val driverPrefs =
                        context.getSharedPreferences("ixverio_driver", 0)
                    val apiUrl = driverPrefs.getString("api_url", null)?.trimEnd('/')
                    val sessionCookie = driverPrefs.getString("session_cookie", null)
                    // Missing settings count as a failed send, so the queue is kept for a later
                    // run.
                    val sent = if (apiUrl.isNullOrBlank() || sessionCookie.isNullOrBlank()) {
                        false // no server URL or session stored yet
                    } else {
                        // Any exception, such as a malformed URL or an entry without a lat or lon
                        // number, yields false instead of escaping.
                        runCatching {
                            val conn = URL("$apiUrl/trpc/driver.updateDriverLocation")
                                .openConnection() as HttpURLConnection
                            conn.requestMethod = "POST"
                            conn.connectTimeout = 10_000
                            conn.readTimeout = 10_000
                            conn.doOutput = true
                            conn.setRequestProperty("Content-Type", "application/json")
                            conn.setRequestProperty("Cookie", sessionCookie)
                            conn.setRequestProperty("x-ixverio-app", "DRIVER")
                            conn.setRequestProperty("x-trpc-source", "android-native")
                            val body = JSONObject()
                                .put("json", JSONObject()
                                    .put("lat", entry.getDouble("lat"))
                                    .put("lon", entry.getDouble("lon")))
                                .toString()
                            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                            val code = conn.responseCode
                            conn.disconnect()
                            code in 200..299
                        }.getOrElse { false }
                    }
                    // Stopping on the first failure keeps the points in order, because later
                    // points are never sent before the head succeeds.
                    if (!sent) return
                    // The queue is reloaded under the lock rather than reusing the earlier copy,
                    // so points added during the send are kept. Only the head is removed, and the
                    // rest is written back to location_queue.
                    synchronized(LocationQueue.lock) {
                        val tail = LocationQueue.load(context)
                        if (tail.length() > 0) {
                            tail.remove(0)
                            context.getSharedPreferences("ixverio_driver", 0).edit()
                                .putString("location_queue", tail.toString()).apply()
                        }
                    }
                }
            }
        }
    }
}
