/*
 * Checks auto-suggest on the Ask tab. Typing part of a question sends the text over the server's
 * auto-suggest WebSocket, the returned suggestion appears as a row, and tapping it rewrites the
 * input. Picking must not start another suggestion request, and the submitted question carries the
 * picked suggestion's tokens.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typing on the Ask tab shows the suggestions the server computed (WebSocket); a picked one is asked with the question. */
@RunWith(RobolectricTestRunner::class)
class AutoSuggestTest : AppTestSupport() {

    @Test
    fun typingShowsServerSuggestionsAndPickedOneIsAsked() {
        val main = askTab()
        // Typing starts only after the view model's loading value has become true.
        waitFor("auto-suggest switched on by the server's setting") { main.mainViewModel.loading.value == true }
        val input = main.mainActivityBinding.askInput
        input.setText("sales by reg")
        val fragment = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val list = fragment.binding!!.recentQuestionsLayout.findViewById<RecyclerView>(R.id.autoSuggestList)!!
        waitFor("the suggestions") { list.findViewHolderForAdapterPosition(0) != null }
        // WebSocket messages are recorded as lines starting with WS, carrying the typed text as
        // JSON.
        assertTrue(server.received().any { it.startsWith("WS /nodeserver/auto-suggest") && it.contains("\"text\":\"sales by reg\"") })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Region", row.findViewById<TextView>(R.id.suggestion)!!.text.toString())
        assertEquals("A", row.findViewById<TextView>(R.id.tag)!!.text.toString())

        row.performClick()
        // Picking Region replaces the partial word, so "sales by reg" becomes "sales by Region".
        assertEquals("sales by Region", input.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the debounce: the picked text asks for no suggestions
        // The real sleep gives the server's thread time to record any stray message before the
        // none() check.
        Thread.sleep(500)
        assertTrue(server.received().none { it.startsWith("WS /nodeserver/auto-suggest") && it.contains("\"text\":\"sales by Region\"") })
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the question") { server.received().any { it.startsWith("POST /api/questions") } }
        val asked = server.received().first { it.startsWith("POST /api/questions") }
        // The question body must carry the picked suggestion's tokens, starting with the ATTRIBUTE
        // category.
        assertTrue(asked, asked.contains("\"autoSuggestTokens\":{\"query\":\"sales by Region\",\"tokens\":[{\"category\":\"ATTRIBUTE\""))
    }
}
