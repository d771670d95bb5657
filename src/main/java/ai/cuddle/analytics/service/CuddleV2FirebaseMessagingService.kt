/*
 * Handles incoming Firebase push messages and token refreshes. A message that decodes as a Countly
 * push is first filtered by the "user" and "org" fields against the stored username and the
 * environment host. A LOGOUT action then unregisters the device, disables biometrics, broadcasts a
 * logout and logs the user out. A "c.l" link enqueues an alert refresh unless a refresh tagged the
 * same way is still unfinished, and a notification is then built from the Countly title and
 * message when notifications are enabled. New tokens are registered together with the stored
 * project list, but only while a user id is stored.
 */
package ai.cuddle.analytics.service

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.auth.Project
import ai.cuddle.models.device.DeviceDetails
import ai.cuddle.salespulse.R
import ai.cuddle.service.AlertRefreshService
import ai.cuddle.service.ITokenServices
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl

import com.annimon.stream.Stream
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mixpanel.android.mpmetrics.MixpanelAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutionException

import ly.count.android.sdk.messaging.CountlyPush

class CuddleV2FirebaseMessagingService : BaseFirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LoggerUtility.log(
            "CuddleV2FirebaseMessagingService",
            "CuddleV2FirebaseMessagingService got new message: " + remoteMessage.data
        )

        // A null or empty environment drops the message before any Countly parsing, so even a
        // LOGOUT push is ignored without it.
        val env = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).environment
        if (env == null || TextUtils.isEmpty(env)) {
            return
        }
        var envAdded = env
        if (envAdded!!.contains("https://")){
            envAdded = envAdded.substring(envAdded.indexOf("//") + 2)
        }
        // Stays null unless a notification is posted from the Countly payload below, where it is
        // set to true; the final log branch reads it.
        var handled: Boolean? = null
        // A null result skips the user, org and logout checks and the notification step; only the
        // "c.l" refresh handling still applies.
        val countlyPush: CountlyPush.Message? = CountlyPush.decodeMessage(remoteMessage.data)
        if (countlyPush != null) {
            // A push addressed to another user is dropped silently; a missing or null "user" field
            // lets it through.
            if (countlyPush.has("user") && countlyPush.data("user") != null && countlyPush.data("user") != Utility.getUsername(this)
            ){
                return
            }
            // Same rule for the organisation, compared against the scheme-stripped environment
            // computed above.
            if (countlyPush.has("org") && countlyPush.data("org") != null && countlyPush.data("org") != envAdded
            ){
                return
            }
            // Forced logout: the device is unregistered, biometrics are disabled and listeners are
            // notified, all before Utility.logout runs, and nothing is shown to the user.
            if (countlyPush.has("action") && countlyPush.data("action") != null && countlyPush.data("action") == "LOGOUT"
            ){
                AnalyticsHelper.trackEvent(
                    "Logged Out", AnalyticsHelper.pairsToJson(
                        Pair("From", "System Forced Logout")
                    )
                )

                // The FCM token is read here, before Utility.logout runs below; it may be null if
                // never stored.
                val deviceToken = Utility.getStringPreference(
                    this@CuddleV2FirebaseMessagingService,
                    "FCM_TOKEN_PREFERENCE",
                    null
                )

                // Fire-and-forget on the io scheduler: errors are only printed, and the logout
                // continues without waiting for the server reply.
                Utility.createRetrofit()
                    .create(ITokenServices::class.java)
                    .unregisterDevice(DeviceDetails("Android", deviceToken, Utility.getUserId(this@CuddleV2FirebaseMessagingService)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { },
                        { it.printStackTrace() },
                        { },
                        Functions.emptyConsumer()
                    )

                // Biometric login is switched off, so after a forced logout the next sign-in
                // cannot go through biometrics.
                Utility.putBooleanPreference(
                    this@CuddleV2FirebaseMessagingService,
                    "IS_BIOMETRIC_ENABLED", false
                )

                AnalyticsHelper.trackEvent(
                    "Biometric Disabled", AnalyticsHelper.pairsToJson(
                        Pair("From", "Change Password")
                    )
                )

                val intent = Intent(
                    "LOGOUT_BROADCAST"
                )
                // Reaches only in-process receivers registered for "LOGOUT_BROADCAST".
                LocalBroadcastManager.getInstance(AskApplication.appContext).sendBroadcast(intent)

                Utility.logout(AskApplication.appContext)
                return
            }
        }
        var countlyPushLaunchIntent: Intent? = null
        // The "c.l" value becomes a VIEW/BROWSABLE intent. That intent is later used as the
        // notification target when the push carries no Countly link.
        if (remoteMessage.data.containsKey("c.l")) {
            countlyPushLaunchIntent = Intent()
            countlyPushLaunchIntent.action = "android.intent.action.VIEW"
            countlyPushLaunchIntent.addCategory("android.intent.category.BROWSABLE")
            countlyPushLaunchIntent.data =
                Uri.parse(remoteMessage.data["c.l"] as String)

            // Enqueue an alert refresh unless such work is still pending or running
            val workInfosFuture: ListenableFuture<List<WorkInfo>> =
                WorkManagerImpl.getInstance(AskApplication.appContext)
                    .getWorkInfosByTag("REFRESH_DIAGNOSTICS_WORKMANAGER_TAG")
            // Stays false when the lookup throws, so a failed query still leads to a new refresh
            // being enqueued.
            var alreadyScheduled = false
            try {
                // get() blocks the messaging thread until WorkManager answers the tag query.
                val workInfos = workInfosFuture.get()
                val finishedCount = Stream.of(workInfos).filter { it.state.isFinished }.count()
                // A refresh counts as scheduled only if some tagged work is unfinished: 3 entries
                // with 2 finished gives 3 != 2, so none is added; 0 entries, or 3 of 3 finished,
                // lets a new one be enqueued.
                if (workInfos.size > 0 && workInfos.size.toLong() != finishedCount) {
                    LoggerUtility.log(" Utility", "Service is already scheduled")
                    alreadyScheduled = true
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (!alreadyScheduled) {
                // The refresh waits for a connected network before running.
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val refreshRequest = OneTimeWorkRequest.Builder(AlertRefreshService::class.java)
                    .addTag("REFRESH_DIAGNOSTICS_WORKMANAGER_TAG")
                    .setConstraints(constraints)
                    .build()
                WorkManagerImpl.getInstance(AskApplication.appContext).enqueue(refreshRequest)
            }
        }
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // With notifications disabled nothing is posted and the state is only logged, though the
        // refresh work above has already been enqueued.
        if (notificationManager.areNotificationsEnabled()){
            // A notification needs at least a title or a message; a push with neither leaves
            // handled null.
            if (countlyPush != null && (countlyPush!!.title() != null || countlyPush!!.message() != null)) {
                // The "c.l" intent is cloned so that changing its flags does not alter the
                // original; otherwise the app's launch intent is used, which may be null.
                var launchIntent: Intent? =
                    if (countlyPushLaunchIntent != null) countlyPushLaunchIntent.clone() as Intent else applicationContext.packageManager.getLaunchIntentForPackage(
                        applicationContext.packageName
                    )

                // A Countly link replaces either choice with a plain ACTION_VIEW intent carrying
                // action index 0.
                if (countlyPush!!.link() != null) {
                    launchIntent = Intent(Intent.ACTION_VIEW, countlyPush!!.link())
                    launchIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    launchIntent!!.putExtra("ly.count.android.sdk.CountlyPush.Action", 0)
                } else if (launchIntent != null) {
                    launchIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // From Android O onward a channel id is required; the Countly channel id is used.
                val builder: Notification.Builder =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(
                        applicationContext.applicationContext, "ly.count.android.sdk.CountlyPush.CHANNEL_ID"
                    ) else Notification.Builder(
                        applicationContext.applicationContext
                    )
                builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_bar_24)
                    .setTicker(countlyPush!!.message()).setContentTitle(countlyPush!!.title())
                    .setContentText(countlyPush!!.message()).setAutoCancel(true)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            applicationContext, 0, launchIntent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    .setStyle(
                        Notification.BigTextStyle()
                            .bigText(countlyPush!!.message()).setBigContentTitle(countlyPush!!.title())
                    )
                // "default" selects the system default sound; any other value is parsed as a sound
                // URI.
                if (countlyPush!!.sound() != null) {
                    if (countlyPush!!.sound() == "default") {
                        builder.setDefaults(Notification.DEFAULT_SOUND)
                    } else {
                        builder.setSound(android.net.Uri.parse(countlyPush!!.sound()))
                    }
                }
                if (countlyPush!!.media() == null) {
                    notificationManager.notify(countlyPush!!.hashCode(), builder.build())
                } else {
                    notificationManager.notify(countlyPush!!.hashCode(), builder.build())
                }
                handled = true
            }
            // null means the push carried no Countly title or message; true means a notification
            // was posted.
            if (handled == null) {
                LoggerUtility.log(
                    "CuddleV2FirebaseMessagingService",
                    "CuddleV2FirebaseMessagingService Message wasn't sent from Countly server, so it cannot be handled by Countly SDK"
                )
            } else if (handled!!) {
                LoggerUtility.log(
                    "CuddleV2FirebaseMessagingService",
                    "CuddleV2FirebaseMessagingService Message was handled by Countly SDK"
                )
            } else {
                LoggerUtility.log(
                    "CuddleV2FirebaseMessagingService",
                    "CuddleV2FirebaseMessagingService Message wasn't handled by Countly SDK because API level is too low for Notification support or because currentActivity is null (not enough lifecycle method calls)"
                )
            }
        }else{
            LoggerUtility.log("manager.areNotificationsEnabled()", "" + notificationManager.areNotificationsEnabled())
        }


    }

    override fun onNewToken(token: String) {
        // Token refreshes are ignored while no user id is stored, so nothing is registered before
        // login.
        if (Utility.getUserId(
                AskApplication.appContext
            ).isNullOrEmpty()
        ) {
            return
        }
        LoggerUtility.log(
            "CuddleV2FirebaseMessagingService",
            "CuddleV2FirebaseMessagingService got new token"
        )

        // Initialises Mixpanel with the app's token resource; the returned instance is not kept.
        MixpanelAPI.getInstance(
            AskApplication.appContext,
            this.getString(R.string.mixpanle_token), true
        )


        // The stored project list is a single comma-separated string.
        val projectList = Utility.getStringPreference(
            this@CuddleV2FirebaseMessagingService,
            "PREF_USER_PROJECT_LIST", null
        )

        if (projectList != null) {
            var projects = mutableListOf<Project>()
            // "a,b" yields two projects, a and b; a value without a comma, including an empty one,
            // yields a single project.
            if (projectList.contains(",")) {
                projects = projectList!!.split(",").map {
                    Project(it)
                } as MutableList<Project>
            } else {
                projects.add(Project(projectList))
            }
            // The token is registered with a copy of the parsed projects, or with null when no
            // list is stored.
            Utility.registerDeviceToken(this, token, ArrayList(projects))
        } else {
            Utility.registerDeviceToken(this, token, null)
        }
    }
}
