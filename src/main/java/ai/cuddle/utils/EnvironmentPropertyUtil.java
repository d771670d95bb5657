/*
 * Supplies the backend addresses used by the app, combining a bundled properties file with values
 * saved in shared preferences. A single lazily created instance keeps the loaded properties and
 * the context for all later calls. Saved preferences override the bundled defaults once they
 * exist.
 */
package ai.cuddle.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Properties;

public class EnvironmentPropertyUtil {

    public final Properties properties;
    public final Context context;
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    public static EnvironmentPropertyUtil instance;

    public EnvironmentPropertyUtil(Context context) {
        this.context = context;
        properties = new Properties();
        try {
            // If the asset can't be read, the error is only logged and the properties stay empty.
            properties.load(context.getAssets().open("Environment.properties"));
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static EnvironmentPropertyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentPropertyUtil(context);
        }
        return instance;
    }

    public String getEnvironment() {
        // Returns an empty string until setEnvironment has stored a host.
        return Utility.getStringPreference(context, "ENV", "");
    }

    /**
     * Trims the host before appending paths, so "abc " becomes "abc/syncgateway/" and "abc/auth/",
     * while the untrimmed host is what gets saved under ENV.
     */
    public void setEnvironment(String host) {
        String syncgateway = host.trim() + "/syncgateway/";
        String auth = host.trim() + "/auth/";
        Utility.putStringPreference(context, "ENV", host);
        Utility.putStringPreference(context, "syncgateway", syncgateway);
        Utility.putStringPreference(context, "auth", auth);

    }

    /**
     * The DEFAULT property must exist; a value such as "dev one" becomes the key
     * "DEV_ONE_syncgateway". A saved preference wins, and otherwise the bundled value is saved so
     * that later calls return it.
     */
    public String getSyncGatewayUrl() {
        String defaultEnv = properties.getProperty("DEFAULT");
        defaultEnv = defaultEnv.replaceAll(" ", "_").toUpperCase();
        String URL = properties.getProperty(defaultEnv + "_syncgateway");
         String url = Utility.getStringPreference(
                 context,
                 "syncgateway", null);

        if(url == null) {
            Utility.putStringPreference(context, "syncgateway",
                    URL);
        }else {
            URL = url;
        }
        return URL;
    }
}
