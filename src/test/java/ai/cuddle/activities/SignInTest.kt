package ai.cuddle.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.authentication.standin.GoogleSignInStandIn
import ai.cuddle.authentication.standin.MsalSignInStandIn
import ai.cuddle.dialog.PrivacyAndTermsDialog
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SalespulseLoginActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.stubserver.StubServer
import ai.cuddle.utils.Utility
import android.view.View
import android.content.Intent
import ai.cuddle.dialog.LoginErrorDialog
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

/** Issue 6, J5/J6 Google and Microsoft sign-in through the stand-ins, J8 privacy and terms after the first login, J11 login error and contact support, J15 language. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTestSupport() {

    /** Splash -> login screen -> work URL submitted, with the environment offering [options]. */
    private fun loginScreen(vararg options: String): SalespulseLoginActivity {
        val data = StubServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as ObjectNode
        data.putArray("ssoOptions").apply { options.forEach { add(it) } }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = next(splash, SalespulseLoginActivity::class.java)
        login.getBinding().inputLayout.editTextView.setText(server.baseUrl.trimEnd('/'))
        login.getBinding().submitButton.performClick()
        return login
    }

    private fun privacyDialog(login: LoginActivity): PrivacyAndTermsDialog {
        var dialog: PrivacyAndTermsDialog? = null
        waitFor("the privacy and terms dialog") {
            dialog = login.supportFragmentManager.findFragmentByTag("PRIVACY_AND_TERMS_DIALOG") as? PrivacyAndTermsDialog
            dialog?.view != null
        }
        return dialog!!
    }

    @Test
    fun googleSignInLogsInThroughTheBackend() {
        val login = loginScreen("CUDDLE", "GOOGLE")
        waitFor("the Google button") { login.getBinding().googleLoginButton.visibility == View.VISIBLE }
        GoogleSignInStandIn.nextIdToken = StubServer.idToken("maria@example.com")
        login.getBinding().googleLoginButton.performClick()
        privacyDialog(login).binding.positiveButton.performClick()
        next(login, MainActivity::class.java)
        assertEquals("u-1001", Utility.getUserId(login))
        assertTrue(server.received().any { it.startsWith("POST /auth/token") && it.contains("loginType=GOOGLE") })
    }

    @Test
    fun microsoftSignInLogsInThroughTheBackend() {
        val login = loginScreen("MICROSOFT")
        waitFor("the Microsoft button") { login.getBinding().microsoftLoginButton.visibility == View.VISIBLE }
        MsalSignInStandIn.nextToken = StubServer.idToken("maria@example.com")
        login.getBinding().microsoftLoginButton.performClick()
        privacyDialog(login).binding.positiveButton.performClick()
        next(login, MainActivity::class.java)
        assertEquals("u-1001", Utility.getUserId(login))
        assertTrue(server.received().any { it.startsWith("POST /auth/token") && it.contains("loginType=MICROSOFT") })
    }

    @Test
    fun disagreeingToTermsKeepsTheUserLoggedOut() {
        val login = loginScreen("CUDDLE")
        waitFor("the email login form") { login.getBinding().emailLoginLayout.visibility == View.VISIBLE }
        login.getBinding().emailInput.editTextView.setText("maria@example.com")
        login.getBinding().passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        login.getBinding().loginButton.performClick()
        privacyDialog(login).binding.negativeButton.performClick()
        assertNull(Utility.getUserId(login))
        assertNull(Utility.getStringPreference(login, "SHARED_PREF_ACCESS_TOKEN_KEY", null))
        assertNull(org.robolectric.Shadows.shadowOf(login).nextStartedActivity)
    }

    @Test
    fun languagePickedOnTheLoginScreenIsApplied() {
        val login = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), SalespulseLoginActivity::class.java)
        login.getBinding().changeLanguage.performClick()
        var dialog: LanguageChangeDialog? = null
        waitFor("the language list") {
            dialog = login.supportFragmentManager.findFragmentByTag("Language Change Dialog - Profile") as? LanguageChangeDialog
            dialog?.view?.findViewById<RecyclerView>(R.id.projects_list)?.adapter?.itemCount == 2
        }
        val list = dialog!!.requireView().findViewById<RecyclerView>(R.id.projects_list)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.projectNameFromProfile)?.text == login.getString(R.string.vietnamis) }
            .findViewById<View>(R.id.cardLayout)!!.performClick()
        assertEquals("vi", Utility.getStringPreference(app, "LANGUAGE", null))
        assertEquals("vi", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun unknownGoogleAccountShowsTheLoginErrorWithContactSupport() {
        Utility.putStringPreference(app, "SUPPORT_EMAIL", "support@example.com")
        val login = loginScreen("GOOGLE")
        waitFor("the Google button") { login.getBinding().googleLoginButton.visibility == View.VISIBLE }
        GoogleSignInStandIn.nextIdToken = StubServer.idToken("nobody@example.com")
        login.getBinding().googleLoginButton.performClick()
        var dialog: LoginErrorDialog? = null
        waitFor("the login error") {
            dialog = login.supportFragmentManager.findFragmentByTag("OAUTH_LOGIN_ERROR_DIALOG") as? LoginErrorDialog
            dialog?.view != null
        }
        assertEquals(login.getString(R.string.LOGINERROR_INCORRECT_EMAIL_ALERT_MESSAGE), dialog!!.binding.messageText.text.toString())
        dialog!!.binding.negativeButton.performClick()
        val mail = org.robolectric.Shadows.shadowOf(login).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
