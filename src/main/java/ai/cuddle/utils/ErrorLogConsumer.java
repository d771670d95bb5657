/*
 * One class serves as both an RxJava error consumer and a stream predicate, and the int kind
 * decides what each call does. Kinds 0 to 2 pick a log message in accept. test answers only for
 * kinds 4 to 7 and returns false for the rest. The constants are shared, reusable instances.
 */
package ai.cuddle.utils;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.answer.Query;

import androidx.work.WorkInfo;

import com.annimon.stream.function.Predicate;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

/** Shared error loggers and stream filters; each instance is one {@code kind}. */
public final class ErrorLogConsumer implements Consumer<Throwable>, Predicate<Object> {

    public static final ErrorLogConsumer DEVICE_TOKEN_UPDATE_ERROR = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer DEVICE_REGISTER_ERROR = new ErrorLogConsumer(1);
    public static final ErrorLogConsumer ALERT_ERROR = new ErrorLogConsumer(2);
    public static final ErrorLogConsumer COMMAND_ERROR = new ErrorLogConsumer(3);
    /** Work that is enqueued or running. */
    public static final ErrorLogConsumer COUCHBASE_PASSWORD_WORK_PENDING = new ErrorLogConsumer(4);
    /**
     * This and NUDGES_COUNT_WORK_PENDING use kind 4 as well, so all three work-pending filters
     * behave identically.
     */
    public static final ErrorLogConsumer INACTIVE_NUDGES_DELETE_WORK_PENDING = new ErrorLogConsumer(4);
    public static final ErrorLogConsumer NUDGES_COUNT_WORK_PENDING = new ErrorLogConsumer(4);
    public static final ErrorLogConsumer FILES_ONLY = new ErrorLogConsumer(5);
    public static final ErrorLogConsumer anyBenchmarkAcross = new ErrorLogConsumer(6);
    /**
     * An alias, not a new instance: benchmarkAcrossFilter and anyBenchmarkAcross are the same
     * object, as are byPillFilter and anyByPill.
     */
    public static final ErrorLogConsumer benchmarkAcrossFilter = anyBenchmarkAcross;
    public static final ErrorLogConsumer anyByPill = new ErrorLogConsumer(7);
    public static final ErrorLogConsumer byPillFilter = anyByPill;

    public final int kind;

    public ErrorLogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        switch (kind) {
            case 0:
                LoggerUtility.logError("Utility", "Device token update failed " + throwable.getMessage());
                break;
            case 1:
                LoggerUtility.logError("Utility", "Device registration failed " + throwable.getMessage());
                break;
            case 2:
                LoggerUtility.logError("AlertViewModel", "Alert observable error " + throwable.getMessage());
                break;
            // Kind 3 and every kind from 4 upward land here, so any predicate instance used as an
            // error consumer logs under the command tag.
            default:
                LoggerUtility.logError("CommandViewModel", "Command observable error " + throwable.getMessage());
                break;
        }
    }

    @Override
    public boolean test(Object value) {
        switch (kind) {
            case 4: {
                // The value must be a WorkInfo; only ENQUEUED and RUNNING count as pending.
                WorkInfo.State state = ((WorkInfo) value).getState();
                return state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING;
            }
            case 5:
                // Keeps regular files and rejects directories and paths that do not exist.
                return ((File) value).isFile();
            case 6:
                return isPillType(value, "BENCHMARK_ACROSS");
            case 7:
                return isPillType(value, "BY_PILL");
            default:
                return false;
        }
    }

    /**
     * Expects a Map.Entry whose value is a Query. A null query is rejected, and the type match
     * ignores case.
     */
    private static boolean isPillType(Object value, String type) {
        Query query = (Query) ((Map.Entry<?, ?>) value).getValue();
        return query != null && type.equalsIgnoreCase(query.getType());
    }
}
