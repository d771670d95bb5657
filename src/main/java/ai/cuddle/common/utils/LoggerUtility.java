/*
 * Logs through android.util.Log at four levels and also keeps every message, stamped with the
 * time, in one shared in-memory list for display. All four methods end in keep, which gets the
 * singleton lazily and appends to its synchronized list.
 */
package ai.cuddle.common.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoggerUtility {

    public static LoggerUtility instance;

    public final List<LogMessage> logMessages = Collections.synchronizedList(new ArrayList<>());

    public static LoggerUtility getInstance() {
        if (instance == null) {
            instance = new LoggerUtility();
        }
        return instance;
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text null, since Log throws on a null
        // message.
        Log.v(tag, String.valueOf(message));
        keep(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        keep(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        keep(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        keep(tag, message);
    }

    /** Keeps the message for the log screen (LogsActivity). */
    private static void keep(String tag, String message) {
        LoggerUtility logger = getInstance();
        // A new SimpleDateFormat is made per call because one instance must not be shared across
        // threads. LogMessage is an inner class, so it is created through the logger instance.
        logger.logMessages.add(logger.new LogMessage(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()), tag + ": " + message));
    }

    public class LogMessage {
        public final String formattedTime;
        public final String message;

        public LogMessage(String formattedTime, String message) {
            this.formattedTime = formattedTime;
            this.message = message;
        }
    }
}
