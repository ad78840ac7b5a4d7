package support;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The app's own record of its locales, kept in its private files. */
public final class LocaleStore {
    /** The saved comma-separated language tags, or "" when none were saved. */
    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput("app_locales")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
