package bridge;

import channel.CallCodec;
import channel.MethodInvoker;
import flags.StringLookup;
import messaging.Messenger;

/**
 * Stand-in for Flutter's localization channel, "flutter/localization": the engine sends the
 * locales on it, and answers the Dart side's "Localization.getStringResource" {key, locale}
 * through the callback that the app installs.
 */
public final class LocaleBridge {
    public final MethodInvoker invoker;
    public StringLookup callback;

    public LocaleBridge(Messenger messenger) {
        invoker = new MethodInvoker(messenger, "flutter/localization", CallCodec.INSTANCE);
        invoker.setHandler((call, result) -> {
            if (call.method.equals("Localization.getStringResource") && callback != null) {
                result.success(callback.lookupString((String) call.argument("key"), (String) call.argument("locale")));
            } else {
                result.notImplemented();
            }
        });
    }
}
