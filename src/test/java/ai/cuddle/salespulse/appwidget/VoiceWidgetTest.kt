/*
 * Creates the voice widget on a shadow home screen, taps its text, and checks which activity the
 * tap starts. When no one is signed in, it must start the splash screen; after signIn, it must
 * start the main screen. Both taps must carry the same WIDGET extra.
 */
package ai.cuddle.salespulse.appwidget

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import android.appwidget.AppWidgetManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home-screen voice widget opens the app (the main screen when signed in). */
@RunWith(RobolectricTestRunner::class)
class VoiceWidgetTest : AppTestSupport() {

    @Test
    fun widgetTapOpensSplashSignedOutAndMainScreenSignedIn() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(VoiceWidget::class.java, R.layout.voice_widget)
        // This widget is created while no one is signed in.
        widgets.getViewFor(id).findViewById<android.view.View>(R.id.appwidget_text)!!.performClick()
        // nextStartedActivity takes the recorded intent off the queue, so the second read sees
        // only the second tap.
        var started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertEquals("WIDGET_ACTION_VOICE", started.getStringExtra("WIDGET"))

        signIn()
        // A second widget is created after signIn rather than tapping the first widget again.
        val signedIn = widgets.createWidget(VoiceWidget::class.java, R.layout.voice_widget)
        widgets.getViewFor(signedIn).findViewById<android.view.View>(R.id.appwidget_text)!!.performClick()
        started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("WIDGET_ACTION_VOICE", started.getStringExtra("WIDGET"))
    }
}
