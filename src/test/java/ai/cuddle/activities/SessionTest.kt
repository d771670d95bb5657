/*
 * Checks what the app does when the server rejects its access token. Both tests log in for real
 * against the test server and then overwrite the stored access token, so the next authenticated
 * call fails. The first test expects a refresh_token grant, a new stored token and no
 * authorization dialog. The second also spoils the refresh token and expects the
 * AUTHORIZATION_DIALOG fragment instead.
 */
package ai.cuddle.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.AuthorizationDialogFragment
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An expired session is renewed with the refresh token, else the app asks the user to log in again. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTestSupport() {

    /** A logged-in user whose access token the server no longer accepts. */
    private fun expiredSession() {
        signIn()
        val response = Utility.createRetrofit().create(IAuthenticationServices::class.java)
            .login(null, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        // The login result goes through Utility.onLoginSuccess, so the stored tokens match what a
        // normal login saves. Only after that is the access token replaced.
        Utility.onLoginSuccess(response)
        Utility.putStringPreference(app, "SHARED_PREF_ACCESS_TOKEN_KEY", "expired")
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        expiredSession()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the token refresh") { server.received().any { it.startsWith("POST /auth/token") && it.contains("grant_type=refresh_token") } }
        // The wait needs a stored token that is neither missing nor the "expired" value planted
        // above, so only a token written by the refresh ends it.
        waitFor("the new access token") { Utility.getStringPreference(main, "SHARED_PREF_ACCESS_TOKEN_KEY", null).let { it != null && it != "expired" } }
        assertNotEquals(null, Utility.getStringPreference(main, "SHARED_PREF_ACCESS_TOKEN_KEY", null))
        assertTrue(main.supportFragmentManager.findFragmentByTag("AUTHORIZATION_DIALOG") == null)
    }

    @Test
    fun spentRefreshTokenShowsTheLoginDialog() {
        expiredSession()
        // With both tokens rejected, the refresh cannot succeed, and that is the case that must
        // end in the login dialog.
        Utility.putStringPreference(app, "SHARED_PREF_REFRESH_TOKEN_KEY", "spent")
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the authorization dialog") {
            main.supportFragmentManager.findFragmentByTag("AUTHORIZATION_DIALOG") is AuthorizationDialogFragment
        }
    }
}
