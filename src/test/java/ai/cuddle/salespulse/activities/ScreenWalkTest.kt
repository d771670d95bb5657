/*
 * Walks the app's first start by real touches on a small phone screen: splash, server and email
 * sign-in, the terms dialog, the project list, then the main screen's tabs, an asked question's
 * answer detail and a board. Each step waits for the next screen before going on, because a touch
 * only drains the main looper once and later screens may appear after further queued work. The
 * touch helper draws the window until the target keeps the same place and size on two passes in a
 * row. It then checks the target lies wholly on the screen and sends a down and an up at its
 * centre.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.PrivacyAndTermsDialog
import ai.cuddle.fragments.AskFragment
import ai.cuddle.fragments.MultiTrackboardFragment
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.salespulse.R
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The first start on a phone of 360 by 740 dp, walked by touch: sign-in, the tabs, a board, an answer's detail. Each
 *  control that the walk taps has a size, lies on the screen, and takes the touch at its centre. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest : AppTestSupport() {

    @Test
    fun firstStartIsWalkedByTouchOnAPhone() {
        // Setting up the splash activity takes it through its whole start, and the login activity
        // is obtained from it.
        val login = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), SalespulseLoginActivity::class.java)
        val form = login.getBinding()
        // A trailing slash of the server's base URL is dropped before it is typed, so a URL ending
        // in '/' is entered without it.
        form.inputLayout.editTextView.setText(server.baseUrl.trimEnd('/'))
        touch("Continue", form.submitButton)
        waitFor("the email form") { form.emailLoginLayout.isShown }
        form.emailInput.editTextView.setText("maria@example.com")
        form.passwordInput.passwordEditTextView.setText("Tr4ck-Sales!")
        touch("Log in", form.loginButton)

        var terms: PrivacyAndTermsDialog? = null
        // The lambda stores each lookup in the outer variable, so the dialog last found is the one
        // whose positive button is touched.
        waitFor("the terms") { terms = login.supportFragmentManager.findFragmentByTag("PRIVACY_AND_TERMS_DIALOG") as? PrivacyAndTermsDialog; terms?.view?.isShown == true }
        touch("AGREE", terms!!.binding.positiveButton)
        var project: View? = null
        // The row is matched among the picker's shown views by its exact text, and stays null
        // until the picker has it.
        waitFor("the project list") { project = login.supportFragmentManager.findFragmentByTag("PROJECT_SELECTION_DIALOG_LOGIN")?.view?.let { textView(it, "Sales EMEA") }; project != null }
        touch("Sales EMEA", project!!)
        var intent: Intent? = null
        // Reading the next started activity consumes it, so the intent is kept and the main
        // activity is built with that same intent.
        waitFor("the main screen to start") { shadowOf(login).nextStartedActivity?.also { intent = it } != null }
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the first start's welcome lasts 5 s
        waitFor("the main screen after the welcome") { screen.get().mainActivityBinding.bottomNavigation.isShown }
        val main = screen.get()
        val fragments = main.supportFragmentManager

        // Each pair is a bottom-navigation item and the tag of the fragment it should bring up;
        // the walk ends on the Ask tab, where the query is then typed.
        for ((tab, tag) in listOf(R.id.navigation_dashboard to "MULTI_TRACK_FRAGMENT", R.id.navigation_diagnostic to "DIAGNOSTIC_FRAGMENT",
                R.id.navigation_profile to "PROFILE_FRAGMENT", R.id.navigation_ask to "ASK_FRAGMENT")) {
            // The item's resource entry name serves as the touch's name in failure messages.
            touch(main.resources.getResourceEntryName(tab), main.mainActivityBinding.bottomNavigation.findViewById(tab))
            waitFor("the tab $tag") { fragments.findFragmentByTag(tag)?.view?.isShown == true }
        }

        main.mainActivityBinding.askInput.setText("revenue by channel this year")
        // The query is submitted as the keyboard's search key would submit it, with no touch.
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val answers = (fragments.findFragmentByTag("ASK_FRAGMENT") as AskFragment).binding!!.answerList
        // A predicate that is always true takes the first answer card; its title is the part
        // touched.
        touch("the card's title", laidOutRow(answers, "the answer card") { true }.findViewById(R.id.cardTitle))
        waitFor("the answer's detail") { (fragments.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment)?.binding?.cardRoot?.isShown == true }

        touch("Boards", main.mainActivityBinding.bottomNavigation.findViewById(R.id.navigation_dashboard))
        val boards = (fragments.findFragmentByTag("MULTI_TRACK_FRAGMENT") as MultiTrackboardFragment).binding.listView
        // Only a row whose texts include the board's name is taken; its card view is touched.
        touch("Weekly review", laidOutRow(boards, "the board Weekly review") { "Weekly review" in listTexts(it) }.findViewById(R.id.cardView))
        waitFor("the board page") { (fragments.findFragmentByTag("TRACK_FRAGMENT") as? TrackFragmentNew)?.view?.isShown == true }
    }

    /**
     * Returns null when no shown view's text equals the given text exactly.
     */
    private fun textView(root: View, text: String) = shown(root).firstOrNull { (it as? TextView)?.text?.toString() == text }

    /** A user's tap on [view], once the screen is drawn at rest (drawing runs the scrolls' animation steps, as a device's
     *  frames do): it must be shown with a size and lie on the screen; the touch goes to its window at the view's centre,
     *  which hands it to whatever lies on top there (the next screen's wait fails if that is not [view]). */
    private fun touch(name: String, view: View) {
        networkUp() // as a device reports it to the work that waits for it (the boards' sync)
        val window = view.rootView
        // The bitmap has the window's size, so a window with zero width or height makes
        // createBitmap throw before any wait.
        val frame = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        val at = IntArray(2)
        // Starting empty, this can never equal a place on the first pass, so the view must report
        // the same position and size on two draws in a row. A row still scrolling from y 900 to
        // 640 passes only after two draws at 640.
        var before = listOf<Int>()
        waitFor("$name to be laid out, at rest") {
            window.draw(frame)
            view.getLocationOnScreen(at)
            val place = listOf(at[0], at[1], view.width, view.height)
            (view.isShown && view.width > 0 && view.height > 0 && tapTarget(view).hasOnClickListeners() && place == before).also { before = place }
        }
        val screen = view.resources.displayMetrics
        // On a screen 1080 pixels wide, a view at x 1000 with width 100 ends at 1100 and fails
        // here.
        assertTrue("$name lies off the screen: ${at.toList()} ${view.width}x${view.height}",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= screen.widthPixels && at[1] + view.height <= screen.heightPixels)
        // Touch coordinates are relative to the window, so its own screen offset is subtracted. A
        // view at (200, 500), 100 by 40, in a window at (0, 60) is touched at (250, 460).
        val origin = IntArray(2).also { window.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2f - origin[0]
        val y = at[1] + view.height / 2f - origin[1]
        val time = SystemClock.uptimeMillis()
        // Both events share one timestamp, so the tap has no duration.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, x, y, 0).also { window.dispatchTouchEvent(it) }.recycle()
        }
        // Idling runs the click handlers and whatever they post before the caller's next wait.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
