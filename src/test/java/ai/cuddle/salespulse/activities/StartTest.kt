/*
 * Walks a signed-out user from the splash screen through the login screen, then on to the main
 * screen. The steps are the workspace address, a wrong password and then the right one, the terms
 * dialog, and the project picker. The Account tab of the main screen must then show the build's
 * version. A second test starts a user who is already signed in and checks the configuration saved
 * during start. Each step waits on what the one before it produced, so the order of the calls is
 * fixed.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.AskApplication
import ai.cuddle.dialog.PrivacyAndTermsDialog
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start, and logging in to a workspace with email and password (on to the main screen). */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestSupport() {

    @Test
    fun withoutUserStartGoesToLoginAndLogsInWithEmailAndPassword() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = next(splash, SalespulseLoginActivity::class.java)
        val binding = login.getBinding()

        // The stub server's base URL, without its trailing slash, is entered as the workspace
        // address.
        binding.inputLayout.editTextView.setText(server.baseUrl.trimEnd('/'))
        binding.submitButton.performClick()
        waitFor("the email login form") { binding.emailLoginLayout.visibility == View.VISIBLE }

        binding.emailInput.editTextView.setText("maria@example.com")
        binding.passwordInput.passwordEditTextView.setText("wrong-password")
        binding.loginButton.performClick()
        // A wrong password keeps the user on the form and shows the invalid-credential message.
        waitFor("the credentials error") { binding.errorText.visibility == View.VISIBLE }
        assertEquals(login.getString(ai.cuddle.salespulse.R.string.EMAIL_LOGIN_SCREEN_INVALID_CREDENTIAL_MESSAGE), binding.errorText.text.toString())

        binding.passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        binding.loginButton.performClick()
        // A stored user id marks the login as done.
        waitFor("the login") { Utility.getUserId(login) != null }
        assertEquals("u-1001", Utility.getUserId(login))

        // terms, project; the main screen settles with the organization's theme (recreated at most once to apply it)
        var terms: PrivacyAndTermsDialog? = null
        // The dialog fragment may exist before its view does, so the wait ends only once its view
        // has been created.
        waitFor("the terms") { terms = login.supportFragmentManager.findFragmentByTag("PRIVACY_AND_TERMS_DIALOG") as? PrivacyAndTermsDialog; terms?.view != null }
        terms!!.binding.positiveButton.performClick()
        var sales: View? = null
        // The text views shown by the picker are searched for the one reading Sales US.
        waitFor("the project Sales US") { sales = login.supportFragmentManager.findFragmentByTag("PROJECT_SELECTION_DIALOG_LOGIN")?.view?.let { v -> shown(v).firstOrNull { (it as? TextView)?.text?.toString() == "Sales US" } }; sales != null }
        tapTarget(sales!!).performClick()
        var intent: Intent? = null
        waitFor("the main screen to start") { shadowOf(login).nextStartedActivity?.also { intent = it } != null }
        // Robolectric only records the started intent, so the main screen is built from that
        // recorded intent here.
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup() // the screen it is, once recreated for the theme
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the first start's welcome lasts 5 s
        waitFor("the main screen after the welcome") { screen.get().mainActivityBinding.bottomNavigation.isShown }
        val main = screen.get()
        assertNotNull(AskApplication.getTokens())
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        waitFor("the Account tab") { (main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as? ProfileFragment)?.view?.isShown == true }
        // If the activity had been recreated after this point, screen.get() would now return a
        // different instance.
        assertSame(main, screen.get())
        assertFalse(main.isDestroyed)
        // The version shown matches build 245, the build that the update check also uses.
        assertEquals("Version 0.0.245", (main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as ProfileFragment).binding.envNameTextView.text.toString())
    }

    @Test
    fun signedInUserGetsConfigurationAndMainScreen() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        next(splash, MainActivity::class.java)
        // The support email is saved as a preference while the splash screen loads the
        // configuration.
        assertEquals("support@example.com", Utility.getStringPreference(splash, "SUPPORT_EMAIL", null))
    }
}
