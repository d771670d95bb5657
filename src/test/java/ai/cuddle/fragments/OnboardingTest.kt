/*
 * Checks the main screen's first start after login. A full-screen welcome dialog greets the user
 * by first name, and the Ask screen follows. Its onboarding questions can be tapped to ask one,
 * and its guides panel opens a guide in a WebViewDialogFragment. mainScreen logs in and stores the
 * first name before the splash runs, so the welcome has it to show. Taps go to the nearest view
 * with a click listener.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.FullScreenOnboardingDialog
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Welcome, onboarding questions, guides panel: the first start of the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppTestSupport() {

    @Test
    fun firstStartWelcomesThenShowsOnboardingQuestionsAndGuides() {
        // Returned as soon as the splash hands over, without waiting for the Ask screen, so the
        // welcome dialog is still up.
        val main = mainScreen()
        // the welcome screen with the user's first name, then the main screen after 5 s
        val welcome = main.supportFragmentManager.findFragmentByTag("additionalInfo") as FullScreenOnboardingDialog
        waitFor("the welcome text") { texts(welcome.requireView()).any { it.startsWith("Welcome, Maria") } }
        waitFor("the ask screen") { main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") != null }
        // The welcome-seen preference must be true by the time the Ask screen exists.
        assertTrue(Utility.getBooleanPreference(main, "ONBOARDING_WELCOME_SCREEN", false))

        // the server's onboarding questions; a tap asks the question
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val b = ask.binding!!
        waitFor("the onboarding questions") { b.onboardingQuestionsContainer.visibility == View.VISIBLE && texts(b.onboardingQuestionsRecyclerView).contains("sales by region this year") }
        // Taps the row around the text if that row has a click listener, otherwise the text view
        // itself.
        textView(b.onboardingQuestionsRecyclerView, "sales by region this year").let { (it.parent as? View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        waitFor("the question asked") { server.received().any { it.startsWith("POST /api/questions") && "sales by region this year" in it } }

        // the guides panel; a tap opens the guide
        waitFor("the guides") { b.guidePanelView.visibility == View.VISIBLE && texts(b.guidePanelView).contains("Getting started with Ask") }
        var guide: View = textView(b.guidePanelView, "Getting started with Ask")
        // Climbs parents until a view with a click listener is found. Some ancestor must have one,
        // or the climb reaches a parent that is not a View.
        while (!guide.hasOnClickListeners()) guide = guide.parent as View
        guide.performClick()
        // The guide opens as a WebViewDialogFragment under its class-name tag.
        waitFor("the guide page") { main.supportFragmentManager.findFragmentByTag("WebViewDialogFragment") is WebViewDialogFragment }
    }

    /**
     * Same login path as the other screens' helpers. It also stores the response's first name
     * under the FIRS_TNAME preference key before onLoginSuccess, and it does not wait for any
     * fragment.
     */
    private fun mainScreen(): MainActivity {
        signIn()
        val service = Utility.createRetrofit().create(IAuthenticationServices::class.java)
        val creds = Utility.getBasicAuthHeader("CLIENT_ID_PLACEHOLDER", Utility.getSignatureHash(
            app.packageManager.getPackageInfo("ai.cuddle.salespulse", android.content.pm.PackageManager.GET_SIGNATURES)))
        val login: LoginResponse = service.login(creds, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        Utility.putStringPreference(app, "FIRS_TNAME", login.firstName)
        Utility.onLoginSuccess(login)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash, MainActivity::class.java)
    }

    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Includes hidden TextViews as well, in depth-first order.
     */
    private fun texts(v: View) = textViews(v).map { it.text.toString() }

    /**
     * Exact text match, first in layout order. It throws NoSuchElementException if no TextView has
     * it.
     */
    private fun textView(v: View, text: String) = textViews(v).first { it.text.toString() == text }
}
