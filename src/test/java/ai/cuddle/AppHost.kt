package ai.cuddle

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ai.cuddle.stubserver.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in server and the app under Robolectric (its host here) from SplashActivity, prints each screen it reaches, and takes
 *  commands on stdin: `dump`, `click <idName>`, `type <idName> <text>`, `back`, `quit`. Run by tools/run-app.sh. */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun run() {
        val server = StubServer().apply { start(0) }
        println("stand-in server: ${server.baseUrl} (type it as the work URL; user maria@example.com / Tr4ck-Sales!)")
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(START) as Class<Activity>).setup().get()
        activity = follow(activity)
        while (true) {
            print("> "); System.out.flush()
            val line = readLine()?.trim() ?: break
            val parts = line.split(" ", limit = 3)
            when (parts[0]) {
                "quit" -> break
                "dump" -> dump(activity)
                "click" -> find(activity, parts.getOrNull(1))?.performClick()
                "type" -> (find(activity, parts.getOrNull(1)) as? EditText)?.setText(parts.getOrElse(2) { "" })
                "back" -> activity.onBackPressed()
                else -> println("commands: dump, click <id>, type <id> <text>, back, quit")
            }
            activity = follow(activity)
        }
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Follows the activities that the app starts, and prints each new screen. */
    private fun follow(start: Activity): Activity {
        var activity = start
        idle()
        while (true) {
            val next: Intent = shadowOf(activity.application).nextStartedActivity ?: break
            val cls = Class.forName(next.component!!.className)
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(cls as Class<Activity>, next).setup().get()
            idle()
        }
        println("== ${activity.javaClass.name}")
        dump(activity)
        return activity
    }

    private fun find(activity: Activity, name: String?): View? {
        val id = activity.resources.getIdentifier(name ?: return null, "id", activity.packageName)
        return if (id == 0) null else activity.window.decorView.findViewById(id)
    }

    private fun dump(activity: Activity) = dump(activity.window.decorView, 0)

    private fun dump(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewRootForTest) composeTexts(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    private fun composeTexts(node: SemanticsNode, depth: Int) {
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
        val result = JUnitCore.runClasses(AppHost::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}
