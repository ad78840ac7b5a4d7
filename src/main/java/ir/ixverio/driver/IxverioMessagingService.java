package ir.ixverio.driver;

import G0.m_2;

import J2.i_2;

import T1.j;
import T1.t_2;

import a2.h_2;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.LinkedHashMap;

import q2.a_2;

import r.e_2;

import w1.b_2;

public final class IxverioMessagingService extends FirebaseMessagingService {

    @Override
    public final void onCreate() {
        super.onCreate();
        b_2.l(this);
    }

    @Override
    public final void onNewToken(String token) {
        D2.h_2.e(token, "token");
        getSharedPreferences("ixverio_push", MODE_PRIVATE).edit().putString("fcm_token", token).apply();
        // Clears registration state so it no longer refers to the previous token.
        getSharedPreferences("ixverio_push", MODE_PRIVATE).edit().remove("registered_fcm_token")
                .remove("fcm_registration_error").apply();
        a_2.a(this);
        // Posted through the main-thread handler so the token handling runs on the main looper.
        MainActivity.mainHandler.post(new m_2(10, new q2.e_2(token)));
    }

    @Override
    public final void onMessageReceived(t_2 message) {
        Bundle data = message.k;
        // Builds the data map once and caches it in message.l. Only String values are kept, and
        // google.*, gcm.*, from, message_type and collapse_key are excluded.
        if (message.l == null) {
            e_2 dataMap = new e_2(0);
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String str = (String) value;
                    if (!key.startsWith("google.")
                            && !key.startsWith("gcm.")
                            && !key.equals("from")
                            && !key.equals("message_type")
                            && !key.equals("collapse_key")) {
                        dataMap.put(key, str);
                    }
                }
            }
            message.l = dataMap;
        }
        // Copied so the defaults added below never change the cached message.l.
        HashMap map = new HashMap<String, String>(message.l);
        LinkedHashMap linkedHashMap = new LinkedHashMap(map);
        if (message.m == null) {
            Bundle bundle = message.k;
            if (h_2.x(bundle)) {
                message.m = new j(new h_2(bundle));
            }
        }
        j notification = message.m;
        if (notification != null) {
            // Data keys win. Notification title and body fill in only when the key is missing or
            // i_2.G accepts the current value, and null becomes "".
            if ((!linkedHashMap.containsKey("title")
                    || i_2.G((CharSequence) linkedHashMap.get("title")))) {
                String notificationTitle = (String) notification.a;
                if (notificationTitle == null) {
                    notificationTitle = "";
                }
                linkedHashMap.put("title", notificationTitle);
            }
            if ((!linkedHashMap.containsKey("body")
                    || i_2.G((CharSequence) linkedHashMap.get("body")))) {
                String notificationBody = (String) notification.b;
                if (notificationBody == null) {
                    notificationBody = "";
                }
                linkedHashMap.put("body", notificationBody);
            }
        }
        // Every forwarded message carries a type, "GENERAL" by default.
        if ((!linkedHashMap.containsKey("type")
                || i_2.G((CharSequence) linkedHashMap.get("type")))) {
            linkedHashMap.put("type", "GENERAL");
        }

        // google.message_id is preferred over message_id. An id that i_2.G accepts is left out.
        String messageId = data.getString("google.message_id");
        if (messageId == null) {
            messageId = data.getString("message_id");
        }
        if (messageId != null) {
            if (i_2.G(messageId)) {
                messageId = null;
            }
            if (messageId != null) {
                linkedHashMap.put("messageId", messageId);
            }
        }
        b_2.H(this, linkedHashMap);
    }
}
