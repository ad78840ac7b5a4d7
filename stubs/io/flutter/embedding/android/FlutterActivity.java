package io.flutter.embedding.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.locale.LocaleManager;
import app.measurement.config.MeasurementConfigHandler;
import bridge.LocaleBridge;
import messaging.Messenger;

/**
 * Stand-in for Flutter's FlutterActivity (Flutter's artifacts are not served). On create it makes
 * the engine end of the channels, whose other end is the in-process Dart side, installs the
 * engine's own channels as the engine does (localization, deferred components), sends the current
 * locales, then lets the app configure the engine. It renders nothing.
 */
public class FlutterActivity extends Activity {
    /** The engine end of the channels. */
    public Messenger messenger;
    public LocaleManager localeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new Messenger();
        localeManager = new LocaleManager(this, new LocaleBridge(messenger));
        new MeasurementConfigHandler(messenger);
        localeManager.updateLocales(getResources().getConfiguration());
        configureFlutterEngine(messenger);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localeManager.updateLocales(newConfig);
    }

    /** Where the app installs its own channels, once the engine is set up. */
    public void configureFlutterEngine(Messenger messenger) {
    }
}
