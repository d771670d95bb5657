/*
 * Drives the login flow under Robolectric from the splash screen against the StubServer. Each test
 * sets the sign-in options the server offers and submits the server's URL as the work URL. It then
 * logs in by Google, Microsoft, email and password, or fingerprint, accepts or refuses the terms
 * and picks a project. Success is checked through the stored user id and project preferences and
 * the POST /auth/token requests the server recorded. Failure is checked through values left null
 * and no activity started. Dialogs are found by tag inside waitFor, since the login work ends on
 * background threads.
 */
package ai.cuddle.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.authentication.standin.GoogleSignInStandIn
import ai.cuddle.authentication.standin.MsalSignInStandIn
import ai.cuddle.dialog.PrivacyAndTermsDialog
import ai.cuddle.dialog.ProjectSelectionDialogLogin
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SalespulseLoginActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.stubserver.StubServer
import ai.cuddle.utils.Utility
import android.view.View
import android.content.Intent
import ai.cuddle.dialog.LoginErrorDialog
import android.widget.RadioButton
import android.widget.TextView
import ai.cuddle.fragments.LanguageChangeDialog
import ai.cuddle.salespulse.R
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import android.hardware.biometrics.BiometricPrompt
import ai.cuddle.fragments.ProfileFragment
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

/** Google and Microsoft sign-in through the stand-ins, privacy and terms after the first login, fingerprint login, project choice, login error and contact support, language. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTestSupport() {

    /** Splash (started by [after], else the app's start) -> login screen -> work URL submitted, with the environment offering [options]. */
    private fun loginScreen(vararg options: String, after: android.app.Activity? = null): SalespulseLoginActivity {
        // The server's private data field is read by reflection; putArray replaces any earlier
        // ssoOptions, so the screen offers exactly [options]. This has to happen before the URL is
        // submitted.
        val data = StubServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as ObjectNode
        data.putArray("ssoOptions").apply { options.forEach { add(it) } }
        // With [after], the splash that this screen started (as a logout does) is followed;
        // otherwise a fresh splash is built.
        val splash = if (after != null) next(after, SplashActivity::class.java) else Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = next(splash, SalespulseLoginActivity::class.java)
        // The URL is entered without its trailing slash, the same form signIn stores as the
        // environment.
        login.getBinding().inputLayout.editTextView.setText(server.baseUrl.trimEnd('/'))
        login.getBinding().submitButton.performClick()
        return login
    }

    private fun privacyDialog(login: LoginActivity): PrivacyAndTermsDialog {
        var dialog: PrivacyAndTermsDialog? = null
        // The dialog appears only after the backend login returns, so the test waits for its view
        // rather than looking once.
        waitFor("the privacy and terms dialog") {
            dialog = login.supportFragmentManager.findFragmentByTag("PRIVACY_AND_TERMS_DIALOG") as? PrivacyAndTermsDialog
            dialog?.view != null
        }
        return dialog!!
    }

    /** Picks [name] in the project list that the login screen shows after the terms. */
    private fun pickProject(login: LoginActivity, name: String) {
        var dialog: ProjectSelectionDialogLogin? = null
        waitFor("the project list") {
            dialog = login.supportFragmentManager.findFragmentByTag("PROJECT_SELECTION_DIALOG_LOGIN") as? ProjectSelectionDialogLogin
            // The wait ends only at exactly two rows, the count these tests expect from the
            // server; any other count times out.
            dialog?.view != null && dialog!!.binding.projectList.adapter?.itemCount == 2
        }
        val list = dialog!!.binding.projectList
        // Rows are matched by their projectName text, and the click goes to the row's
        // item_view_project view.
        laidOutRow(list, "the project $name") { it.findViewById<TextView>(R.id.projectName)?.text == name }
            .findViewById<View>(R.id.item_view_project)!!.performClick()
    }

    /** Login screen -> Google -> terms -> "Sales EMEA": the main screen. */
    private fun googleLogin(): Pair<SalespulseLoginActivity, org.robolectric.android.controller.ActivityController<MainActivity>> {
        val login = loginScreen("CUDDLE", "GOOGLE")
        waitFor("the Google button") { login.getBinding().googleLoginButton.visibility == View.VISIBLE }
        GoogleSignInStandIn.nextIdToken = StubServer.idToken("maria@example.com")
        login.getBinding().googleLoginButton.performClick()
        privacyDialog(login).binding.positiveButton.performClick()
        pickProject(login, "Sales EMEA")
        var intent: android.content.Intent? = null
        // The intent is awaited here instead of through next(), because callers need the
        // controller that setup() returns, not just the activity.
        waitFor("the main screen to start") { org.robolectric.Shadows.shadowOf(login).nextStartedActivity?.also { intent = it } != null }
        return login to Robolectric.buildActivity(MainActivity::class.java, intent).setup() // get(): the screen it is, once recreated for the theme
    }

    @Test
    fun googleSignInLogsInThroughTheBackend() {
        val (login, _) = googleLogin()
        // The stored user id shows the backend accepted the login, and the recorded request shows
        // it came through the Google route.
        assertEquals("u-1001", Utility.getUserId(login))
        assertTrue(server.received().any { it.startsWith("POST /auth/token") && it.contains("loginType=GOOGLE") })
    }

    @Test
    fun microsoftSignInLogsInThroughTheBackend() {
        // Only the Microsoft option is offered, so the check waits for that button alone.
        val login = loginScreen("MICROSOFT")
        waitFor("the Microsoft button") { login.getBinding().microsoftLoginButton.visibility == View.VISIBLE }
        MsalSignInStandIn.nextToken = StubServer.idToken("maria@example.com")
        login.getBinding().microsoftLoginButton.performClick()
        privacyDialog(login).binding.positiveButton.performClick()
        pickProject(login, "Sales EMEA")
        next(login, MainActivity::class.java)
        assertEquals("u-1001", Utility.getUserId(login))
        assertTrue(server.received().any { it.startsWith("POST /auth/token") && it.contains("loginType=MICROSOFT") })
    }

    /** A device with a fingerprint, and the Google login that was saved when fingerprint login was turned on (the keys
     *  that LoginActivity.onAuthenticationResult and BiometricView read; the missing LoginActivity wrote them). */
    private fun savedGoogleLoginForFingerprint() {
        // The biometric manager is made to report that it can authenticate, which the fingerprint
        // tests need before the login screen opens.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        Utility.putBooleanPreference(app, "IS_BIOMETRIC_ENABLED", true)
        Utility.putStringPreference(app, "SAVED_AUTHTYPE_FOR_BIOMETRIC", "GOOGLE")
        GoogleSignInStandIn.nextIdToken = StubServer.idToken("maria@example.com")
        // Called now, with nulls, so the Google account already counts as signed in when the
        // fingerprint login replays it.
        GoogleSignInStandIn.signIn(null, null) // the Google account stays signed in on the device
    }

    private fun fingerprintPrompt(login: LoginActivity) {
        // Checked without waiting: the fingerprint view must already be visible when loginScreen
        // returns.
        assertEquals(View.VISIBLE, login.getBinding().biometricView.visibility)
        login.getBinding().biometricView.binding.useFingerprint.performClick()
        // The prompt opens asynchronously after the tap, so the test waits for the current prompt.
        waitFor("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
    }

    @Test
    fun fingerprintLogsInWithTheSavedGoogleLogin() {
        savedGoogleLoginForFingerprint()
        val login = loginScreen("GOOGLE")
        fingerprintPrompt(login)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The terms are still asked here, since this is the first login in this test.
        privacyDialog(login).binding.positiveButton.performClick()
        pickProject(login, "Sales EMEA")
        next(login, MainActivity::class.java)
        assertEquals("u-1001", Utility.getUserId(login))
        assertTrue(server.received().any { it.startsWith("POST /auth/token") && it.contains("loginType=GOOGLE") })
    }

    /** The login screen saves the Google login; fingerprint login turned on in the Account tab replays it after a logout. */
    @Test
    fun fingerprintTurnedOnAfterAGoogleLoginLogsInAgain() {
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        val (_, screen) = googleLogin()
        // screen.get() is called each time because the controller's activity can be replaced when
        // it is recreated.
        waitFor("the bottom navigation") { screen.get().mainActivityBinding.bottomNavigation.visibility == View.VISIBLE }
        screen.get().mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        waitFor("the account screen") { (screen.get().supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as? ProfileFragment)?.view != null }
        val main = screen.get()
        val profile = main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as ProfileFragment
        // Turning the switch on happens before the logout, so the login the switch saves survives
        // it.
        profile.binding.biometricSwitch.performClick()
        profile.binding.logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The logout starts the splash from the main screen, so the next login screen is followed
        // from [main].
        val again = loginScreen("GOOGLE", after = main)
        fingerprintPrompt(again)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // No terms dialog this time: the first login of this test already accepted them.
        pickProject(again, "Sales EMEA")
        next(again, MainActivity::class.java)
        assertEquals("u-1001", Utility.getUserId(again))
        // Exactly two token requests: the Google login and its replay by fingerprint.
        assertEquals(2, server.received().count { it.startsWith("POST /auth/token") && it.contains("loginType=GOOGLE") })
    }

    @Test
    fun rejectedFingerprintDoesNotLogIn() {
        savedGoogleLoginForFingerprint()
        val login = loginScreen("GOOGLE")
        fingerprintPrompt(login)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        // Two seconds of idling give any login that the error might set off time to reach the
        // server before the checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(server.received().none { it.startsWith("POST /auth/token") })
        assertNull(Utility.getUserId(login))
    }

    @Test
    fun projectChosenAfterLoginIsTheUsersProject() {
        val login = loginScreen("CUDDLE")
        // With only the CUDDLE option the screen shows the email and password form.
        waitFor("the email login form") { login.getBinding().emailLoginLayout.visibility == View.VISIBLE }
        login.getBinding().emailInput.editTextView.setText("maria@example.com")
        login.getBinding().passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        login.getBinding().loginButton.performClick()
        privacyDialog(login).binding.positiveButton.performClick()
        pickProject(login, "Sales US")
        next(login, MainActivity::class.java)
        // The pick stores the project's id, its display name and its organization, each checked
        // separately.
        assertEquals("sales-us", Utility.getStringPreference(app, "PROJECT_NAME", null))
        assertEquals("Sales US", Utility.getStringPreference(app, "PROJECT_DISPLAY_NAME", null))
        assertEquals("org-1", Utility.getStringPreference(app, "ORGANIZATION_ID", null))
    }

    @Test
    fun disagreeingToTermsKeepsTheUserLoggedOut() {
        val login = loginScreen("CUDDLE")
        waitFor("the email login form") { login.getBinding().emailLoginLayout.visibility == View.VISIBLE }
        login.getBinding().emailInput.editTextView.setText("maria@example.com")
        login.getBinding().passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        login.getBinding().loginButton.performClick()
        privacyDialog(login).binding.negativeButton.performClick()
        // Refusing leaves both the user id and the access token unset.
        assertNull(Utility.getUserId(login))
        assertNull(Utility.getStringPreference(login, "SHARED_PREF_ACCESS_TOKEN_KEY", null))
        // No activity was started, so the user stays on the login screen.
        assertNull(org.robolectric.Shadows.shadowOf(login).nextStartedActivity)
    }

    @Test
    fun languagePickedOnTheLoginScreenIsApplied() {
        // No URL is submitted; the language button is already on the first login screen.
        val login = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), SalespulseLoginActivity::class.java)
        login.getBinding().changeLanguage.performClick()
        var dialog: LanguageChangeDialog? = null
        waitFor("the language list") {
            dialog = login.supportFragmentManager.findFragmentByTag("Language Change Dialog - Profile") as? LanguageChangeDialog
            // Waits until the list holds its two languages before looking for the row.
            dialog?.view?.findViewById<RecyclerView>(R.id.projects_list)?.adapter?.itemCount == 2
        }
        val list = dialog!!.requireView().findViewById<RecyclerView>(R.id.projects_list)!!
        laidOutRow(list, "the Vietnamese row") { it.findViewById<TextView>(R.id.projectNameFromProfile)?.text == login.getString(R.string.vietnamis) }
            .findViewById<View>(R.id.cardLayout)!!.performClick()
        // Both the saved preference and the app-wide locale have to change.
        assertEquals("vi", Utility.getStringPreference(app, "LANGUAGE", null))
        assertEquals("vi", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        login.getBinding().changeLanguage.performClick()
        waitFor("the language list again, the chosen language checked") {
            // A dialog other than the first one is required, so the check cannot pass on the old
            // dialog still in the fragment manager.
            val again = login.supportFragmentManager.fragments.filterIsInstance<LanguageChangeDialog>().lastOrNull { it !== dialog && it.view != null }
            val rows = again?.requireView()?.findViewById<RecyclerView>(R.id.projects_list)
            rows != null && (0 until rows.childCount).map { rows.getChildAt(it) }.any {
                // Passes only when the Vietnamese row of the new list has its radio button
                // checked.
                it.findViewById<TextView>(R.id.projectNameFromProfile)?.text == login.getString(R.string.vietnamis) && it.findViewById<RadioButton>(R.id.selected)!!.isChecked
            }
        }
    }

    @Test
    fun unknownGoogleAccountShowsTheLoginErrorWithContactSupport() {
        // The support address must be stored before the error appears, since the contact-support
        // mail is addressed to it.
        Utility.putStringPreference(app, "SUPPORT_EMAIL", "support@example.com")
        val login = loginScreen("GOOGLE")
        waitFor("the Google button") { login.getBinding().googleLoginButton.visibility == View.VISIBLE }
        // This account is meant to be one the server does not know, which should lead to the login
        // error instead of the terms.
        GoogleSignInStandIn.nextIdToken = StubServer.idToken("nobody@example.com")
        login.getBinding().googleLoginButton.performClick()
        var dialog: LoginErrorDialog? = null
        waitFor("the login error") {
            dialog = login.supportFragmentManager.findFragmentByTag("OAUTH_LOGIN_ERROR_DIALOG") as? LoginErrorDialog
            dialog?.view != null
        }
        assertEquals(login.getString(R.string.LOGINERROR_INCORRECT_EMAIL_ALERT_MESSAGE), dialog!!.binding.messageText.text.toString())
        dialog!!.binding.negativeButton.performClick()
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does, so
        // the test unwraps it before checking the action and the recipient.
        val mail = org.robolectric.Shadows.shadowOf(login).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
