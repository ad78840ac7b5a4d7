package ir.ixverio.driver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IxverioMessagingService extends FirebaseMessagingService {

    @Override
    public final void onCreate() {
        super.onCreate();
        PushNotifications.createChannel(this);
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        getSharedPreferences("ixverio_push", MODE_PRIVATE).edit().putString("fcm_token", token).apply();
        // Clears registration state so it no longer refers to the previous token.
        getSharedPreferences("ixverio_push", MODE_PRIVATE).edit().remove("registered_fcm_token")
                .remove("fcm_registration_error").apply();
        TokenRegistration.start(this);
        // Posted through the main-thread handler so the token handling runs on the main looper.
        MainActivity.mainHandler.post(new DartNotifier(token));
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // getData() keeps only String values and leaves out google.*, gcm.*, from, message_type
        // and collapse_key. Copied so the defaults added below never change the message's map.
        HashMap map = new HashMap<String, String>(message.getData());
        LinkedHashMap linkedHashMap = new LinkedHashMap(map);
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            // Data keys win. Notification title and body fill in only when the key is missing or
            // the current value is blank, and null becomes "".
            if ((!linkedHashMap.containsKey("title")
                    || StringsKt.isBlank((CharSequence) linkedHashMap.get("title")))) {
                String notificationTitle = notification.getTitle();
                if (notificationTitle == null) {
                    notificationTitle = "";
                }
                linkedHashMap.put("title", notificationTitle);
            }
            if ((!linkedHashMap.containsKey("body")
                    || StringsKt.isBlank((CharSequence) linkedHashMap.get("body")))) {
                String notificationBody = notification.getBody();
                if (notificationBody == null) {
                    notificationBody = "";
                }
                linkedHashMap.put("body", notificationBody);
            }
        }
        // Every forwarded message carries a type, "GENERAL" by default.
        if ((!linkedHashMap.containsKey("type")
                || StringsKt.isBlank((CharSequence) linkedHashMap.get("type")))) {
            linkedHashMap.put("type", "GENERAL");
        }

        // google.message_id is preferred over message_id. A blank id is left out.
        String messageId = message.getMessageId();
        if (messageId != null) {
            if (StringsKt.isBlank(messageId)) {
                messageId = null;
            }
            if (messageId != null) {
                linkedHashMap.put("messageId", messageId);
            }
        }
        PushNotifications.show(this, linkedHashMap);
    }
}
