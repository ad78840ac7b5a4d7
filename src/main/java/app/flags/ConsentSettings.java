package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

/** The measurement settings, in the app's SharedPreferences "measurement". */
public final class ConsentSettings extends Component {
    /** Whether the next resume may start a new session; off by default. */
    public final ConsentSetting sessionConsent;
    /** Whether measurement is on; on unless switched off. */
    public final ConsentSetting measurementEnabled;

    public ConsentSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
        sessionConsent = new ConsentSetting(preferences, "session_consent", false);
        measurementEnabled = new ConsentSetting(preferences, "measurement_enabled", true);
    }
}
