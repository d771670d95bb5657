/*
 * Home-screen widget provider that, on each update, resets cached app state and wires the widget's
 * text view to open the app for voice input. For each widget id it builds RemoteViews from the
 * voice_widget layout, blanks the stored question and deletes the app's files directory. It then
 * picks the launch screen by whether a user id is stored: MainActivity when it is, SplashActivity
 * otherwise. Both intents carry the same WIDGET extra, so the receiving screen can tell the launch
 * came from this widget.
 */
package ai.cuddle.salespulse.appwidget;

import ai.cuddle.AskApplication;
import ai.cuddle.salespulse.R;
import ai.cuddle.salespulse.activities.MainActivity;
import ai.cuddle.salespulse.activities.SplashActivity;
import ai.cuddle.utils.Utility;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class VoiceWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {


            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.voice_widget);
            String userID = Utility.getUserId(AskApplication.appContext);

            // reset the cached question to blank
            Utility.putStringPreference(AskApplication.appContext, "ENTERED_QUESTION_SHARED_PREF_KEY", "");

            Utility.deleteFilesDir(AskApplication.appContext);

            PendingIntent pendingIntent;

            // A null or empty user id counts as no signed-in user, and the tap then goes through
            // SplashActivity.
            if (userID != null && !userID.isEmpty()) {
                Intent launchAppIntent = new Intent(context, MainActivity.class);
                launchAppIntent.putExtra("WIDGET", "WIDGET_ACTION_VOICE");
                // Only the signed-in path clears the existing task, so MainActivity starts with
                // nothing else on its back stack.
                launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent =
                        PendingIntent.getActivity(context, 0, launchAppIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                Intent launchAppIntent = new Intent(context, SplashActivity.class);
                launchAppIntent.putExtra("WIDGET", "WIDGET_ACTION_VOICE");
                pendingIntent =
                        PendingIntent.getActivity(context, 0, launchAppIntent, PendingIntent.FLAG_MUTABLE);
            }
            remoteView.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
