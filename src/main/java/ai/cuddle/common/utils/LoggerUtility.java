package ai.cuddle.common.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoggerUtility {

    public static LoggerUtility instance;

    public final List<LogMessage> logMessages = new ArrayList<>();

    public static LoggerUtility getInstance() {
        if (instance == null) {
            instance = new LoggerUtility();
        }
        return instance;
    }

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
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
