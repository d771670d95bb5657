/*
 * Exercises the app's background work. One test logs in directly through the authentication
 * service and checks the sync-password fetch and the scheduled token refresh. The other tests feed
 * push messages straight into the messaging service and check the notification, the alert refresh
 * and a logout. login builds a session without using the login screen, and mainScreen adds the
 * splash-to-main start on top of it. Each push test needs the main screen in place before its
 * message arrives.
 */
package ai.cuddle.service

import ai.cuddle.AppTestSupport
import ai.cuddle.analytics.service.CuddleV2FirebaseMessagingService
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.utils.Utility
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The background jobs: Couchbase password and token refresh workers (WorkManager), the push message. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest : AppTestSupport() {

    @Test
    fun loginRetrievesSyncPasswordAndSchedulesTokenRefresh() {
        val login = login()
        // networkUp is called again on every poll of the wait, not only once.
        waitFor("the sync password") { networkUp(); Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
        assert(server.received().contains("GET /api/users/u-1001/sync-password"))

        // the refresh is due when the token expires (WorkManager's clock is the real one: the delay cannot be run out here)
        val refresh = androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("REFRESH_TOKEN_WORKMANAGER_TAG").get().single()
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, refresh.state)
        // expiresin is in seconds and the delay is in milliseconds, so a token lasting 3600 s
        // gives a delay of 3,600,000 ms.
        assertEquals(login.expiresin * 1000, refresh.initialDelayMillis)
    }

    @Test
    fun pushWithLinkRefreshesAlertsAndNotifies() {
        val main = mainScreen()
        push(main, mapOf("c.i" to "m-1", "title" to "Sales dropped", "message" to "Sales fell 12% in EMEA", "c.l" to "cuddle://nudges",
            "user" to "maria@example.com", "org" to server.baseUrl.substringAfter("//").trimEnd('/')))
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single() requires exactly one posted notification, whose title is the message's title.
        assertEquals("Sales dropped", notifications.single().extras.getString("android.title"))
        // This message also queues work under the diagnostics refresh tag, and the wait ends when
        // one such run has succeeded.
        waitFor("the alert refresh") { networkUp(); androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("REFRESH_DIAGNOSTICS_WORKMANAGER_TAG").get().any { it.state == androidx.work.WorkInfo.State.SUCCEEDED } }
    }

    @Test
    fun pushWithAPictureNotifiesToo() {
        val main = mainScreen()
        push(main, mapOf("c.i" to "m-3", "title" to "Sales dropped", "message" to "Sales fell 12% in EMEA", "c.m" to server.baseUrl + "chart.png",
            "user" to "maria@example.com", "org" to server.baseUrl.substringAfter("//").trimEnd('/')))
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("Sales dropped", notifications.single().extras.getString("android.title"))
    }

    @Test
    fun pushWithLogoutActionLogsTheUserOut() {
        val main = mainScreen()
        push(main, mapOf("c.i" to "m-2", "action" to "LOGOUT", "user" to "maria@example.com"))
        // The LOGOUT action sends the app back to the splash screen, and afterwards no user id is
        // stored.
        next(main, SplashActivity::class.java)
        assert(Utility.getUserId(app).isNullOrEmpty())
    }

    private fun push(main: MainActivity, data: Map<String, String>) {
        // The service is created directly and given the message through onMessageReceived. Idling
        // the main looper then runs whatever the handler posted.
        val service = Robolectric.buildService(CuddleV2FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun login(): LoginResponse {
        signIn()
        val service = Utility.createRetrofit().create(IAuthenticationServices::class.java)
        // The Basic header combines the client id with the signature hash of the installed
        // package.
        val creds = Utility.getBasicAuthHeader("CLIENT_ID_PLACEHOLDER", Utility.getSignatureHash(
            app.packageManager.getPackageInfo("ai.cuddle.salespulse", android.content.pm.PackageManager.GET_SIGNATURES)))
        // The request uses the password grant with the user's email and password. Retrofit's
        // body() is null on an error response, so a failed login stops the test here.
        val login = service.login(creds, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        // The user name is stored from the response's email before onLoginSuccess receives that
        // same response.
        Utility.putStringPreference(app, "USERNAME", login.email)
        Utility.onLoginSuccess(login)
        return login
    }

    private fun mainScreen(): MainActivity {
        login()
        // The splash screen starts only after the login, so it finds a signed-in user.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash, MainActivity::class.java)
    }
}
