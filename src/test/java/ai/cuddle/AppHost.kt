package ai.cuddle

import ai.cuddle.utils.Utility
import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the stand-in server and the app under Robolectric (its host here) from SplashActivity, prints each screen it reaches (every
 *  window, the topmost first: dialogs and sheets too), and takes commands on stdin: `dump`, `click <view>`, `long <view>` (a long press),
 *  `type <view> <text>`, `enter <view>` (the field's keyboard action key, as `askInput`'s search), `back`, `quit`. A view is the shown
 *  view with that id name, or with that text (`click` and `long` take its row), in the topmost window that has one, scrolled onto the
 *  screen before it is tapped; `parent/child` names a view inside a parent (`emailInput/inputEditText`). Run by tools/run-app.sh. */
@RunWith(RobolectricTestRunner::class)
class AppHost : AppTestSupport() {
    /**
     * Every activity started and not yet finished, in start order. The last one is printed as the
     * current screen.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Test
    fun run() {
        println("stand-in server: ${server.baseUrl} (type it as the work URL; user maria@example.com / Tr4ck-Sales!)")
        // Set before the first activity starts, so the splash's update check already reaches this
        // server.
        Utility.putStringPreference(app, "APP_UPDATE_URL", server.baseUrl)
        start(android.content.Intent().setClassName(app, START))
        follow()
        while (true) {
            print("> "); System.out.flush()
            // At the end of stdin, readLine gives null and the loop ends as `quit` does.
            val line = readLine()?.trim() ?: break
            // Everything after the first space, or empty when there is none. `type` splits it
            // again, so its text may contain spaces.
            val rest = line.substringAfter(' ', "")
            // A name that finds no view makes the command do nothing. `long` presses the nearest
            // long-clickable ancestor, if any. `enter` masks imeOptions down to the action id,
            // dropping flags. `back` sends down and then up to the topmost window.
            when (line.substringBefore(' ')) {
                "quit" -> break
                "dump" -> {}
                "click" -> find(rest)?.let { tapTarget(it) }?.let { scrolledTo(it) }?.performClick()
                "long" -> find(rest)?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isLongClickable } }?.let { scrolledTo(it) }?.performLongClick()
                "type" -> (find(rest.substringBefore(' ')) as? EditText)?.setText(rest.substringAfter(' ', ""))
                "enter" -> (find(rest) as? EditText)?.run { onEditorAction(imeOptions and EditorInfo.IME_MASK_ACTION) }
                "back" -> windows().first().run { dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) }
                else -> println("commands: dump, click <view>, long <view>, type <view> <text>, enter <view>, back, quit")
            }
            // Runs after every command, even an unknown one, so the screen is printed again.
            follow()
        }
    }

    /** Lets the app run for a while (the network is up, as a device reports it), starts the activities it started, and prints the screen. */
    private fun follow() {
        // Repeats while the app started another activity, so a chain such as splash to login is
        // followed to its end before printing.
        do {
            // 30 rounds of 100 ms of looper time and 100 ms of real sleep: about 3 s of
            // main-thread work, with background threads given wall time to post their results.
            repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
            networkUp()
            // nextStartedActivity takes the intent off the queue, so each one is started once.
            val next = shadowOf(app).nextStartedActivity?.also { start(it) }
            // Finished activities are paused, stopped and destroyed, then dropped from the list.
            controllers.removeAll { c -> c.get().isFinishing.also { if (it) c.pause().stop().destroy() } }
        } while (next != null)
        println("== ${controllers.last().get().javaClass.name}")
        windows().forEach { println("-- window ${(it.layoutParams as? WindowManager.LayoutParams)?.title ?: ""}"); dump(it, 1) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent) {
        // The unchecked cast is needed because Class.forName gives Class<*>. setup() takes the
        // activity through create, start and resume.
        controllers += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** The windows' root views, the topmost first (a dialog above its activity, the later of two alike above). */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }.reversed()
        .sortedByDescending { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }

    /**
     * Each path segment is looked up among the shown views under the previous match, in preorder,
     * by id name or exact text. drop(1) skips the parent itself. The first window where the whole
     * path resolves wins.
     */
    private fun find(path: String): View? = windows().firstNotNullOfOrNull { root ->
        path.split('/').fold(root as View?) { parent, name -> parent?.let { shown(it).drop(1).firstOrNull { v -> idName(v) == name || (v as? TextView)?.text?.toString() == name } } }
    }

    /** [view] scrolled onto the screen, as a user scrolls to what they tap. */
    private fun scrolledTo(view: View) = view.apply { requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true) }

    /**
     * Only ids above 0xffffff are looked up as resources. runCatching covers an id that has no
     * entry name.
     */
    private fun idName(view: View) = if (view.id > 0xffffff) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun dump(view: View, depth: Int) {
        // A view that is not VISIBLE is skipped, along with everything inside it.
        if (view.visibility != View.VISIBLE) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // A view with neither id name nor text is not printed, but its children still are, one
        // level deeper.
        if (id != null || text != null) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        // Compose content has no child views, so its texts come from the unmerged semantics tree.
        if (view is ViewRootForTest) composeTexts(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    private fun composeTexts(node: SemanticsNode, depth: Int) {
        // A node's Text is a list, and each item is printed on its own line.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ".repeat(depth) + "Text \"$it\"") }
        node.children.forEach { composeTexts(it, depth + 1) }
    }

    companion object {
        const val START = "ai.cuddle.salespulse.activities.SplashActivity"
    }
}

object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        // Runs the host as a JUnit test outside a test task. The exit code is 0 only when it
        // succeeded.
        val result = JUnitCore.runClasses(AppHost::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}
