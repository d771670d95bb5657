/*
 * Wraps a numeric id in an RxJava Action, so one class can serve as many completion callbacks, and
 * run chooses its work by that id. Each shared constant ACTION_0 to ACTION_21 carries the id that
 * matches its suffix. Only id 17 does visible work: it logs a debug line and asks Utility to
 * schedule deletion of inactive nudges.
 */
package ai.cuddle.presenter;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.utils.Utility;

import io.reactivex.functions.Action;

public final class InactiveNudgeAction implements Action {

    /**
     * The id is set once in the constructor and never changes, so a given instance takes the same
     * branch of run every time.
     */
    public final int actionId;

    public InactiveNudgeAction(int actionId) {
        this.actionId = actionId;
    }


    /**
     * These are shared per-id instances whose only field is final, so the same constant can be
     * passed to any number of subscriptions.
     */
    public static final InactiveNudgeAction ACTION_0 = new InactiveNudgeAction(0);
    public static final InactiveNudgeAction ACTION_1 = new InactiveNudgeAction(1);
    public static final InactiveNudgeAction ACTION_2 = new InactiveNudgeAction(2);
    public static final InactiveNudgeAction ACTION_3 = new InactiveNudgeAction(3);
    public static final InactiveNudgeAction ACTION_4 = new InactiveNudgeAction(4);
    public static final InactiveNudgeAction ACTION_5 = new InactiveNudgeAction(5);
    public static final InactiveNudgeAction ACTION_6 = new InactiveNudgeAction(6);
    public static final InactiveNudgeAction ACTION_7 = new InactiveNudgeAction(7);
    public static final InactiveNudgeAction ACTION_8 = new InactiveNudgeAction(8);
    public static final InactiveNudgeAction ACTION_9 = new InactiveNudgeAction(9);
    public static final InactiveNudgeAction ACTION_10 = new InactiveNudgeAction(10);
    public static final InactiveNudgeAction ACTION_11 = new InactiveNudgeAction(11);
    public static final InactiveNudgeAction ACTION_12 = new InactiveNudgeAction(12);
    public static final InactiveNudgeAction ACTION_13 = new InactiveNudgeAction(13);
    public static final InactiveNudgeAction ACTION_14 = new InactiveNudgeAction(14);
    public static final InactiveNudgeAction ACTION_15 = new InactiveNudgeAction(15);
    public static final InactiveNudgeAction ACTION_16 = new InactiveNudgeAction(16);
    public static final InactiveNudgeAction ACTION_17 = new InactiveNudgeAction(17);
    public static final InactiveNudgeAction ACTION_18 = new InactiveNudgeAction(18);
    public static final InactiveNudgeAction ACTION_19 = new InactiveNudgeAction(19);
    public static final InactiveNudgeAction ACTION_20 = new InactiveNudgeAction(20);
    public static final InactiveNudgeAction ACTION_21 = new InactiveNudgeAction(21);

    @Override
    public final void run() {
        // There is no default case, so ids 0 to 16, 20 and 21 leave run without doing anything.
        switch (this.actionId){
            case 17: {
                String TAG ="InActiveNudgeDeleteService" ;
                LoggerUtility.logDebug(TAG, "InActive Alerts are deleted successfully " );
                // Scheduling comes after the log call, so the debug message is written even if
                // this call then throws.
                Utility.scheduleInactiveNudgesDelete();
                break;

            }
            case 18: {
                Runtime runtime = Utility.runtime;
                break;
            }
            case 19: {
                Runtime runtime = Utility.runtime;
                break;
            }

        }
    }
}
