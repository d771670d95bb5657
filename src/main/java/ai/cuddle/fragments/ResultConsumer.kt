/*
 * Consumes one value per call and acts by the kind its constructor fixed. Kinds 0 to 2 treat the
 * value as a String naming the file and pass it to Utility.shareFile with a caption taken from the
 * fragment. Kind 3 ignores the value and tears down the signed-in session. removedFromProject is
 * forwarded unchanged to shareFile, and in the logout path it decides whether the splash screen is
 * told which project was left.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.salespulse.appwidget.VoiceWidget
import ai.cuddle.utils.Utility
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import io.reactivex.functions.Consumer

/**
 * Shares a saved chart file with its caption, or finishes a logout in [MainActivity].
 */
class ResultConsumer private constructor(
    val kind: Int,
    val target: Any,
    val removedFromProject: Boolean
) : Consumer<Any> {

    constructor(fragment: ShowMoreAskFragment, removedFromProject: Boolean) :
        this(0, fragment, removedFromProject)

    constructor(fragment: ShowMoreDiagnosticFragment, removedFromProject: Boolean) :
        this(1, fragment, removedFromProject)

    constructor(fragment: ShowMoreFragment, removedFromProject: Boolean) :
        this(2, fragment, removedFromProject)

    constructor(activity: MainActivity, removedFromProject: Boolean) :
        this(3, activity, removedFromProject)

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val f = target as ShowMoreAskFragment
                // The caption joins title and date with " . " and turns every * into a dot; a null
                // view renders as the text null. Example: title Sales and date Jan*Feb give Sales
                // . Jan.Feb.
                Utility.shareFile(
                    f.context ?: AskApplication.appContext,
                    value as String,
                    "${f.binding.cardTitle?.text} . ${f.binding.transactionDate?.text}".replace("*", "."),
                    removedFromProject
                )
            }
            1 -> {
                val f = target as ShowMoreDiagnosticFragment
                // The measure label is used when a query exists and yields a non-null label;
                // otherwise the title view's text is used, and binding!! throws if the binding is
                // null.
                if (f.query != null && f.getMeasureLabel(f.query!!) != null) {
                    Utility.shareFile(
                        f.context ?: AskApplication.appContext,
                        value as String,
                        f.getMeasureLabel(f.query!!).toString(),
                        removedFromProject
                    )
                } else {
                    Utility.shareFile(
                        f.context ?: AskApplication.appContext,
                        value as String,
                        f.binding!!.titleView.text.toString(),
                        removedFromProject
                    )
                }
            }
            2 -> {
                val f = target as ShowMoreFragment
                Utility.shareFile(
                    f.context ?: AskApplication.appContext,
                    value as String,
                    "${f.binding.cardTitle?.text} . ${f.binding.transactionDate?.text}".replace("*", "."),
                    removedFromProject
                )
            }
            else -> {
                val activity = target as MainActivity
                // Logout order: drop cached projects, delete the local database, run
                // Utility.logout, refresh the VoiceWidget instances, hide the progress overlay,
                // then restart at the splash screen.
                activity.projects = null
                activity.mainViewModel.deleteCouchbaseDb(activity, false)
                Utility.logout(activity)
                val widgetIntent = Intent(activity, VoiceWidget::class.java)
                widgetIntent.action = "android.appwidget.action.APPWIDGET_UPDATE"
                // The extra carries every id of this app's VoiceWidget, so the broadcast updates
                // all placed widgets.
                widgetIntent.putExtra(
                    "appWidgetIds",
                    AppWidgetManager.getInstance(activity.application)
                        .getAppWidgetIds(ComponentName(activity.application, VoiceWidget::class.java))
                )
                activity.sendBroadcast(widgetIntent)
                activity.mainActivityBinding.progressOverlay.visibility = View.GONE
                val splashIntent = Intent(activity, SplashActivity::class.java)
                if (removedFromProject) {
                    splashIntent.putExtra("REMOVED_FROM_PROJECT", true)
                    splashIntent.putExtra(
                        "PROJECT_REMOVED_FROM",
                        Utility.getStringPreference(activity, "PROJECT_NAME", "")
                    )
                }
                // NEW_TASK together with CLEAR_TASK empties the task, so back navigation cannot
                // return to the signed-in screens after finish.
                splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(splashIntent)
                activity.finish()
            }
        }
    }
}
