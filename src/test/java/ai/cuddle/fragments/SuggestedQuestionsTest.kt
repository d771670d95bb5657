package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 7, J5: the Ask tab's onboarding questions (from the server); tapping one asks it. */
@RunWith(RobolectricTestRunner::class)
class SuggestedQuestionsTest : AppTestSupport() {

    private fun mainScreen(): MainActivity {
        signIn()
        val response = Utility.createRetrofit().create(IAuthenticationServices::class.java)
            .login(null, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        Utility.onLoginSuccess(response)
        Utility.putBooleanPreference(app, "ONBOARDING_WELCOME_SCREEN", true)
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the Ask tab") { main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")?.view != null }
        return main
    }

    @Test
    fun tappingAnOnboardingQuestionAsksIt() {
        val main = mainScreen()
        val groups = (main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment).binding!!.onboardingQuestionsRecyclerView
        var question: RecyclerView.ViewHolder? = null
        waitFor("the onboarding questions") {
            val group = groups.findViewHolderForAdapterPosition(0) as OnboardingQuestionAdapterHolder?
            question = group?.binding?.questionList?.findViewHolderForAdapterPosition(0)
            question != null
        }
        val text = question!!.itemView.findViewById<android.widget.TextView>(ai.cuddle.salespulse.R.id.text)!!.text.toString()
        assertEquals("sales by region this year", text)

        question!!.itemView.performClick()
        waitFor("the asked question") { server.received().any { it.startsWith("POST /api/questions") && it.contains("\"query\":\"$text\"") } }
        assertEquals(text, main.mainActivityBinding.askInput.text.toString())
    }
}

private typealias OnboardingQuestionAdapterHolder = ai.cuddle.adapters.OnboardingQuestionAdapter.OnboardingQuestionHolder
