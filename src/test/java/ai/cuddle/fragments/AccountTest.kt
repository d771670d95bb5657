/*
 * Drives the account tab end to end under Robolectric against the test's HTTP server. Each test
 * starts with accountScreen, which makes the real Retrofit login call, stores the session as a
 * successful login does, launches from the splash screen and selects the profile tab. Tests then
 * act on the profile fragment's binding or on dialogs found by tag in the activity's fragment
 * manager. They check shared preferences and the request lines the server recorded in
 * server.received(), each a method followed by a path. removeFromProject uses reflection to reach
 * the server's private sync documents and publish a changed project list, and switchProject is
 * shared by the project and connected-apps tests.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SalespulseLoginActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import ai.cuddle.service.ITokenServices
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import ai.cuddle.analytics.service.CuddleV2FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ai.cuddle.dialog.ChangePasswordDialog
import org.junit.Assert.assertNotEquals
import android.widget.TextView
import ai.cuddle.dialog.TimezoneSettingDialog
import ai.cuddle.dialog.ProjectRemovedSelectionDialogLogin
import ai.cuddle.stubserver.StubServer
import ai.cuddle.salespulse.dialog.ConnectedAppsDialog
import ai.cuddle.salespulse.activities.ConnectedAppsDetailDialog
import ai.cuddle.activities.LogsActivity
import ai.cuddle.common.utils.LoggerUtility
import android.view.MotionEvent
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The account screen, re-pick after removal from the project, switch project, change password, timezone, turning fingerprint login off, log out (by the user and pushed by the server), logs, connected apps. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTestSupport() {

    /** Logs in to the stand-in server (what LoginActivity stores), starts the app and opens the Account tab. */
    private fun accountScreen(synced: Boolean = false, email: String = "maria@example.com", password: String = "Tr4ck-Sales!",
                              userId: String = "u-1001", project: String = "sales-emea"): Pair<MainActivity, ProfileFragment> {
        // userId and project go to signIn before anything else; later tests expect sales-emea as
        // the current PROJECT_NAME for the default user.
        signIn(userId, project)
        // The app's own package signing info feeds the basic-auth header, so the login request
        // carries the client credentials the installed app would compute.
        val info = app.packageManager.getPackageInfo("ai.cuddle.salespulse", PackageManager.GET_SIGNATURES)
        // trim() drops any surrounding whitespace or line break from the hash before it becomes
        // the secret half of the Basic credential.
        val basic = Utility.getBasicAuthHeader("CLIENT_ID_PLACEHOLDER", Utility.getSignatureHash(info).trim())
        // execute() blocks the test thread until the server answers, and body()!! fails the test
        // right here on any non-success response, whose body Retrofit leaves null.
        val login = Utility.createRetrofit().create(IAuthenticationServices::class.java)
            .login(basic, "CUDDLE", email, password, "password", null).execute().body()!!
        // Session state is stored before any activity starts, so the splash screen can route
        // straight to MainActivity in the next() call below.
        Utility.onLoginSuccess(login)
        // Email and names are copied from the login response rather than typed, so the header
        // values checked in accountScreenShowsTheUser are the server's record for these
        // credentials.
        Utility.putStringPreference(app, "USERNAME", login.email)
        Utility.putStringPreference(app, "FIRS_TNAME", login.firstName)
        Utility.putStringPreference(app, "LAST_NAME", login.lastName)
        // The welcome-screen flag is set before launch so it is already true when the activities
        // read it.
        Utility.putBooleanPreference(app, "ONBOARDING_WELCOME_SCREEN", true)
        if (synced) { // the sync password that the background job (CouchbasePaswordRetrievalService) stores
            // A separate Retrofit instance with the scalars converter reads the sync password
            // endpoint's body as a plain String instead of parsing JSON.
            val sync = Retrofit.Builder().baseUrl(server.baseUrl).client(Utility.createHttpClientBuilder().build())
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ITokenServices::class.java)
            // Only the synced=true tests (project switching, removal from a project, connected
            // apps) store this value; the others run without it.
            Utility.putStringPreference(app, "PREF_COUCHBASE_PASSWORD", sync.getCouchbasePassword(login.userID).execute().body())
        }
        // setup() takes the splash activity through create, start and resume; next() then yields
        // the MainActivity that the splash screen starts.
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the bottom navigation") { main.mainActivityBinding.bottomNavigation.visibility == View.VISIBLE }
        // Setting selectedItemId goes through the same selection listener as a tap on the Account
        // item.
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        var profile: ProfileFragment? = null
        // The fragment is looked up again on each check because it may be added only after the tab
        // change; both its view and the profile container must be ready.
        waitFor("the account screen") {
            profile = main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as? ProfileFragment
            profile?.view != null && main.mainActivityBinding.profileContainer.visibility == View.VISIBLE
        }
        // profile!! holds because the wait's condition can only be true with profile non-null.
        return main to profile!!
    }

    @Test
    fun accountScreenShowsTheUser() {
        val (_, profile) = accountScreen()
        // The expected name and email are what the server returns for the default credentials.
        assertEquals("Maria Lopez", profile.binding.nameText.text.toString())
        assertEquals("maria@example.com", profile.binding.emailText.text.toString())
    }

    @Test
    fun logoutUnregistersTheDeviceAndReturnsToTheStart() {
        val (main, profile) = accountScreen()
        profile.binding.logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logging out goes back through SplashActivity, which then routes to the login activity
        // because no user is stored any more.
        next(next(main, SplashActivity::class.java), SalespulseLoginActivity::class.java)
        // The test needs both the cleared local user id and the unregister request seen by the
        // server.
        assertTrue(Utility.getUserId(main).isNullOrEmpty())
        assertTrue(server.received().any { it.startsWith("POST /api/device/unregister") })
    }

    @Test
    fun timezoneRowSavesTheChosenTimezone() {
        val (main, profile) = accountScreen()
        // Waits for the user's own timezone before opening the picker, so the later change shows
        // up as a different value.
        waitFor("the user's timezone") { profile.binding.selectedTimezone.text.toString() == "Central European Time (Berlin)" }
        profile.binding.timeZoneLayout.performClick()
        var dialog: TimezoneSettingDialog? = null
        waitFor("the timezone list") {
            dialog = main.supportFragmentManager.fragments.filterIsInstance<TimezoneSettingDialog>().firstOrNull()
            // itemCount > 1 rather than > 0 ensures the list holds more than one entry to choose
            // from.
            dialog?.view != null && (dialog!!.binding.timezoneList.adapter?.itemCount ?: 0) > 1
        }
        val list = dialog!!.binding.timezoneList
        // The row is matched by its displayed text, not its position, so the order of the list
        // does not matter.
        laidOutRow(list, "the New York row") { it.findViewById<TextView>(R.id.timezoneText)?.text == "Eastern Time (New York)" }.performClick()
        dialog!!.binding.saveBtn.performClick()
        waitFor("the saved timezone on the account screen") { profile.binding.selectedTimezone.text.toString() == "Eastern Time (New York)" }
        // contains() needs the exact recorded line, so the path must carry u-1001, the default
        // userId.
        assertTrue(server.received().contains("PUT /api/users/u-1001/timezone"))
    }

    @Test
    fun changePasswordChecksTheCurrentOneAndSavesTheNewTokens() {
        val (main, profile) = accountScreen()
        // Captured before the change so the test can prove a new access token was stored
        // afterwards.
        val oldToken = Utility.getStringPreference(main, "SHARED_PREF_ACCESS_TOKEN_KEY", null)
        profile.binding.changePasswordLayout.performClick()
        var dialog: ChangePasswordDialog? = null
        waitFor("the change password dialog") {
            dialog = main.supportFragmentManager.findFragmentByTag("CHANGE_PASSWORD_DIALOG") as? ChangePasswordDialog
            dialog?.view != null
        }
        val binding = dialog!!.binding
        // A wrong current password comes first: the dialog must stay open and show the
        // incorrect-password message.
        binding.oldPasswordEdit.passwordEditTextView.setText("not-my-password")
        binding.newPasswordEdit.passwordEditTextView.setText("N3w-Sales-Pass")
        binding.changePassowrdBtn.performClick()
        waitFor("the error") { binding.errorLayout.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.CHANGE_PASSWORD_SCREEN_ERROR_MESSAGE_INCORRECT_PASSWORD), binding.errorText.text.toString())

        // Only the current password is corrected; the new password entered for the first attempt
        // is reused.
        binding.oldPasswordEdit.passwordEditTextView.setText("Tr4ck-Sales!")
        binding.changePassowrdBtn.performClick()
        // Removal of the dialog from the fragment manager is the sign of success.
        waitFor("the dialog to close") { main.supportFragmentManager.findFragmentByTag("CHANGE_PASSWORD_DIALOG") == null }
        assertNotEquals(oldToken, Utility.getStringPreference(main, "SHARED_PREF_ACCESS_TOKEN_KEY", null))
        assertTrue(server.received().any { it.startsWith("POST /auth/change-password") && it.contains("N3w-Sales-Pass") })
        assertNull(Utility.getStringPreference(main, "SAVED_PASSWORD_FOR_BIOMETRIC", null)) // never kept as plain text
    }

    /** Account tab -> workspace row -> picks [name] in the user's projects. */
    private fun switchProject(main: MainActivity, profile: ProfileFragment, name: String) {
        // The !! fails the test if this binding has no project row.
        profile.binding.changeProjectLayout!!.performClick()
        var dialog: ProjectChangeDialog? = null
        waitFor("the user's projects") {
            dialog = main.supportFragmentManager.findFragmentByTag("Project Change Dialog - Profile") as? ProjectChangeDialog
            // Exactly two projects are required before the row search, so the adapter already
            // holds both when a row is looked for.
            dialog?.view != null && dialog!!.binding.projectsList.adapter?.itemCount == 2
        }
        val list = dialog!!.binding.projectsList
        // The click goes to the cardLayout child of the matched row, so the click listener is
        // expected on that child.
        laidOutRow(list, "the project $name") { it.findViewById<TextView>(R.id.projectNameFromProfile)?.text == name }
            .findViewById<View>(R.id.cardLayout)!!.performClick()
    }

    @Test
    fun switchingProjectSavesItAndShowsIt() {
        val (main, profile) = accountScreen(synced = true)
        switchProject(main, profile, "Sales US")
        // PROJECT_NAME holds the project id (sales-us) while the row shows the display name (Sales
        // US), so the wait is on the stored id.
        waitFor("the new project") { Utility.getStringPreference(main, "PROJECT_NAME", null) == "sales-us" }
        assertEquals("Sales US", profile.binding.selectedProjectName!!.text.toString())
    }

    /** The admin removes the user from [project]: the synced userprojects document without it (as the server publishes it). */
    @Suppress("UNCHECKED_CAST")
    private fun removeFromProject(project: String) = synchronized(server) {
        // Runs while holding the monitor on server. Reflection reads StubServer's private syncDocs
        // map: the outer key is the sync collection, the inner key is the document id, and the
        // stored node's doc field holds the JSON.
        val docs = StubServer::class.java.getDeclaredField("syncDocs").apply { isAccessible = true }.get(server) as Map<String, Map<String, ObjectNode>>
        // deepCopy leaves the stored node unchanged until putSync publishes the edited copy.
        val doc = docs["user_projects"]!!["userprojects::u-1001"]!!["doc"].deepCopy<ObjectNode>()
        // The removal loop below walks the indexes from last to first, so removing one entry does
        // not shift the positions still to be checked.
        val list = doc["projects"] as ArrayNode
        (list.size() - 1 downTo 0).filter { list[it]["id"].asText() == project }.forEach { list.remove(it) }
        // putSync is also private; it receives the collection, the document id, the edited
        // document and the user id.
        StubServer::class.java.getDeclaredMethod("putSync", String::class.java, String::class.java, ObjectNode::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(server, "user_projects", "userprojects::u-1001", doc, "u-1001")
    }

    @Test
    fun removedFromTheCurrentProjectPicksAnother() {
        val (main, _) = accountScreen(synced = true)
        // The activity must know both projects before the removal, so that the dialog can offer
        // the remaining one.
        waitFor("the user's projects") { main.projects?.size == 2 }
        assertEquals("sales-emea", Utility.getStringPreference(main, "PROJECT_NAME", null))
        removeFromProject("sales-emea")
        var dialog: ProjectRemovedSelectionDialogLogin? = null
        waitFor("the removed-project dialog") {
            dialog = main.supportFragmentManager.findFragmentByTag("Project Selection Dialog - Removed from current project") as? ProjectRemovedSelectionDialogLogin
            // After sales-emea is removed one project is left, so the list must hold exactly one
            // row.
            dialog?.view != null && dialog!!.binding.projectAvailableList.adapter?.itemCount == 1
        }
        // The message is formatted with the removed project's display name, not its id.
        assertEquals(main.getString(R.string.PROJECT_SELECTION_SCREEN_CURRENT_PROJECT_DELETED_MESSAGE, "Sales EMEA"), dialog!!.binding.removedFromProjectLabel!!.text.toString())
        val list = dialog!!.binding.projectAvailableList
        // With a single row, the predicate { true } takes the first laid-out row; the click goes
        // to its item_view_project child.
        laidOutRow(list, "the other project") { true }.findViewById<View>(R.id.item_view_project)!!.performClick()
        waitFor("the new project") { Utility.getStringPreference(main, "PROJECT_NAME", null) == "sales-us" }
        assertEquals("Sales US", Utility.getStringPreference(main, "PROJECT_DISPLAY_NAME", null))
        // The activity stays open: picking another project keeps the user inside the app.
        assertTrue(!main.isFinishing)
    }

    @Test
    fun tappingTheVersionFiveTimesShowsTheAppLogs() {
        val (main, profile) = accountScreen()
        // The line is logged before the log screen opens, so it is there to be found.
        LoggerUtility.logInfo("AccountTest", "marker for the log screen")
        (1..5).forEach { // five quick taps on the version label
            // Only ACTION_UP events are sent, all with downTime 0 and event times of 100, 200,
            // 300, 400 and 500 ms.
            profile.binding.envNameTextView.dispatchTouchEvent(MotionEvent.obtain(0L, it * 100L, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
        // next() passes only if the taps started LogsActivity.
        val logs = next(main, LogsActivity::class.java)
        val list = logs.binding.logList
        list.scrollToPosition(list.adapter!!.itemCount - 1)  // the newest lines are at the end: scrolled to, as a user does
        // The expected row text is the tag, a colon and a space, then the message.
        laidOutRow(list, "the marker's log line") { it.findViewById<TextView>(R.id.logText)?.text == "AccountTest: marker for the log screen" }
    }

    @Test
    fun indiaProjectOffersTheConnectedApps() {
        // A second user with its own credentials, starting on sales-us; switchProject expects this
        // user to have two projects as well.
        val (main, profile) = accountScreen(synced = true, email = "arjun@example.com", password = "Ch4i-Sales!", userId = "u-1002", project = "sales-us")
        switchProject(main, profile, "MDLZ India Sales")
        waitFor("the India project") { Utility.getStringPreference(main, "PROJECT_NAME", null) == "mdlzind-sales" }
        // The org-specific button lives on the Ask tab, so the test switches there first.
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_ask
        waitFor("the connected apps button") { main.mainActivityBinding.orgSpecificButton.visibility == View.VISIBLE }
        main.mainActivityBinding.orgSpecificButton.performClick()
        var dialog: ConnectedAppsDialog? = null
        waitFor("the connected apps") {
            dialog = main.supportFragmentManager.findFragmentByTag("connectedAppsDialog") as? ConnectedAppsDialog
            // Exactly one connected app is expected for this project.
            dialog?.view != null && dialog!!.binding.connectedAppsList.adapter?.itemCount == 1
        }
        val list = dialog!!.binding.connectedAppsList
        laidOutRow(list, "the connected app") { true }.performClick()
        // The row click starts an activity rather than adding a fragment, so the check reads
        // Robolectric's record of the next started intent.
        val opened = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals(ConnectedAppsDetailDialog::class.java.name, opened.component!!.className)
        assertEquals("Neev", opened.getStringExtra("AppName"))
        // The app URL embeds the user's email in its loginuser path segment.
        assertTrue(opened.getStringExtra("AppUrl")!!.contains("/loginuser/arjun@example.com/"))
    }

    @Test
    fun turningFingerprintOffForgetsTheSavedLogin() {
        // The shadow biometric manager reports that the device can authenticate, so the switch can
        // be offered.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        // The saved biometric login is seeded before launch so the switch starts checked.
        Utility.putBooleanPreference(app, "IS_BIOMETRIC_ENABLED", true)
        Utility.putStringPreference(app, "SAVED_AUTHTYPE_FOR_BIOMETRIC", "EMAIL")
        Utility.putStringPreference(app, "SAVED_USERNAME_FOR_BIOMETRIC", "maria@example.com")
        Utility.putStringPreference(app, "SAVED_PASSWORD_FOR_BIOMETRIC", "aXY_cuddle_c2VjcmV0")
        val (main, profile) = accountScreen()
        assertTrue(profile.binding.biometricSwitch.isChecked)
        // performClick toggles the checked switch off.
        profile.binding.biometricSwitch.performClick()
        // Reading with a default of true means a merely missing key would fail this check; the
        // flag must be stored as false.
        assertEquals(false, Utility.getBooleanPreference(main, "IS_BIOMETRIC_ENABLED", true))
        assertNull(Utility.getStringPreference(main, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null))
        assertNull(Utility.getStringPreference(main, "SAVED_PASSWORD_FOR_BIOMETRIC", null))
    }

    @Test
    fun logoutPushedByTheServerReturnsToTheStart() {
        val (main, _) = accountScreen()
        // substringAfter("//") drops the scheme and trimEnd('/') drops the final slash, so org
        // carries just the server's host and port; action LOGOUT selects the sign-out path.
        val push = RemoteMessage.Builder("stand-in").addData("c.i", "push-1").addData("message", "Signed out")
            .addData("user", "maria@example.com").addData("org", server.baseUrl.substringAfter("//").trimEnd('/'))
            .addData("action", "LOGOUT").build()
        // setupService creates the messaging service, and onMessageReceived is called directly as
        // if Firebase had delivered the push.
        Robolectric.setupService(CuddleV2FirebaseMessagingService::class.java).onMessageReceived(push)
        // The unregister request is awaited before the activity transitions are followed.
        waitFor("the device unregistered") { server.received().any { it.startsWith("POST /api/device/unregister") } }
        next(next(main, SplashActivity::class.java), SalespulseLoginActivity::class.java)
    }
}
