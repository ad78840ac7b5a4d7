/*
 * Keeps a bridge informed of the locales in a Configuration. The constructor hooks a callback into
 * the bridge, and updateLocales flattens the configuration's locales into a list of strings sent
 * under the method name "setLocale". parseLocale turns a language tag into a Locale.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import bridge.LocaleCallback;

import bridge.LocaleBridge;

import channel.MethodInvoker;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleManager {
  public final Context context;
  public final LocaleBridge bridge;

  public LocaleManager(Context context, LocaleBridge localeBridge) {
    // The callback gets this and is stored on the bridge, replacing any callback set there before.
    LocaleCallback localeCallback = new LocaleCallback(9, this);

    this.context = context;
    this.bridge = localeBridge;
    this.bridge.callback = localeCallback;
  }

  public static Locale parseLocale(String languageTag) {
    Locale.Builder localeBuilder = new Locale.Builder();
    // Underscores become hyphens, so "zh_Hant_TW" splits into zh, Hant and TW: the four-letter
    // Hant becomes the script, index moves to 2, and TW becomes the region. For "en-US", index
    // stays 1 and US is the region. Locale.Builder throws IllformedLocaleException for ill-formed
    // parts.
    String[] components = languageTag.replace('_', '-').split("-");

    localeBuilder.setLanguage(components[0]);
    if (components.length > 1 && components[1].length() == 4) {
      localeBuilder.setScript(components[1]);
    }

    int index = components.length > 1 && components[1].length() == 4 ? 2 : 1;

    if (components.length > index && components[index].length() >= 2 && components[index].length() <= 3) {
      localeBuilder.setRegion(components[index]);
    }

    return localeBuilder.build();
  }

  public final void updateLocales(Configuration newConfig) {
    LocaleBridge localeBridge;
    ArrayList<Locale> locales;
    LocaleList localeList;
    int localeListSize;

    locales = new ArrayList<>();
    localeList = newConfig.getLocales();
    localeListSize = localeList.size();
    for (int i = 0; i < localeListSize; i++) {
      Locale locale = localeList.get(i);

      locales.add(locale);
    }

    localeBridge = this.bridge;
    ArrayList<Object> array = new ArrayList<>();

    // Each locale is sent as four entries: language, country, script, variant.
    for (Locale locale : locales) {
      locale.getLanguage();
      locale.getCountry();
      locale.getVariant();

      array.add(locale.getLanguage());
      array.add(locale.getCountry());
      // Country is added before script, so the receiver must read each group of four in that
      // order.
      array.add(locale.getScript());
      array.add(locale.getVariant());
    }

    ((MethodInvoker) localeBridge.invoker).invokeMethod("setLocale", array, null);
  }
}
