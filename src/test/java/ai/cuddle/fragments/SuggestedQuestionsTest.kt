/*
 * Checks the Ask tab's onboarding questions, which form a nested list: an outer RecyclerView of
 * groups, each holding its own list of questions. The test waits until the first group's first
 * question holder exists and expects its text to be the known question. It then taps that question
 * and expects two results: a POST to the questions endpoint with the text as its query, and the
 * same text copied into the ask input.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.activities.MainActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Ask tab's onboarding questions (from the server); tapping one asks it. */
@RunWith(RobolectricTestRunner::class)
class SuggestedQuestionsTest : AppTestSupport() {

    @Test
    fun tappingAnOnboardingQuestionAsksIt() {
        val main = askTab()
        val groups = (main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment).binding!!.onboardingQuestionsRecyclerView
        var question: RecyclerView.ViewHolder? = null
        // Both lookups return null until the outer and inner RecyclerViews have bound position 0.
        // The holder is therefore captured inside the wait and read only once it is non-null.
        waitFor("the onboarding questions") {
            val group = groups.findViewHolderForAdapterPosition(0) as OnboardingQuestionAdapterHolder?
            question = group?.binding?.questionList?.findViewHolderForAdapterPosition(0)
            question != null
        }
        val text = question!!.itemView.findViewById<android.widget.TextView>(ai.cuddle.salespulse.R.id.text)!!.text.toString()
        assertEquals("sales by region this year", text)

        question!!.itemView.performClick()
        // The text is matched inside the request body as the exact JSON pair "query":"<text>", not
        // only as a substring anywhere in the request.
        waitFor("the asked question") { server.received().any { it.startsWith("POST /api/questions") && it.contains("\"query\":\"$text\"") } }
        assertEquals(text, main.mainActivityBinding.askInput.text.toString())
    }
}

/**
 * The alias shortens the nested holder class used in the cast inside the wait.
 */
private typealias OnboardingQuestionAdapterHolder = ai.cuddle.adapters.OnboardingQuestionAdapter.OnboardingQuestionHolder
