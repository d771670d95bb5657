package ai.cuddle.salespulse.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.utils.Utility
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 6, J1-J4: the app's start, and logging in to a workspace with email and password. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestSupport() {

    @Test
    fun withoutUserStartGoesToLoginAndLogsInWithEmailAndPassword() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = next(splash, SalespulseLoginActivity::class.java)
        val binding = login.getBinding()

        binding.inputLayout.editTextView.setText(server.baseUrl.trimEnd('/'))
        binding.submitButton.performClick()
        waitFor("the email login form") { binding.emailLoginLayout.visibility == View.VISIBLE }

        binding.emailInput.editTextView.setText("maria@example.com")
        binding.passwordInput.passwordEditTextView.setText("wrong-password")
        binding.loginButton.performClick()
        waitFor("the credentials error") { binding.errorText.visibility == View.VISIBLE }
        assertEquals(login.getString(ai.cuddle.salespulse.R.string.EMAIL_LOGIN_SCREEN_INVALID_CREDENTIAL_MESSAGE), binding.errorText.text.toString())

        binding.passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        binding.loginButton.performClick()
        waitFor("the login") { Utility.getUserId(login) != null }
        assertEquals("u-1001", Utility.getUserId(login))
    }

    @Test
    fun signedInUserGetsConfigurationAndMainScreen() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        next(splash, MainActivity::class.java)
        assertEquals("support@example.com", Utility.getStringPreference(splash, "SUPPORT_EMAIL", null))
    }
}
