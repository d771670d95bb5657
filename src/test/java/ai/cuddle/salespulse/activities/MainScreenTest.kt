/*
 * Signs a user in, follows the splash screen to the main screen, and checks that the fragment
 * tagged additionalInfo appears before the bottom navigation does. It then checks the four tabs in
 * order and checks that tapping a tab swaps which container is visible. Each tab check waits for
 * the navigation first, because the navigation is only shown after the welcome.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen of a signed-in user: welcome, data load, bottom navigation Ask / Boards / Nudges / Account. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    @Test
    fun welcomeThenBottomNavigationSwitchesTabs() {
        logIn()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        val binding = main.mainActivityBinding
        // The fragment tagged additionalInfo is present at once, before the bottom navigation
        // becomes visible.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("additionalInfo"))
        waitFor("the main screen after the welcome") { binding.bottomNavigation.visibility == View.VISIBLE }

        val menu = binding.bottomNavigation.menu
        // The titles are read by menu index, so this also fixes their order.
        assertEquals(listOf("Ask", "Boards", "Nudges", "Account"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.navigation_ask, binding.bottomNavigation.selectedItemId)
        assertEquals(View.VISIBLE, binding.askContainer.visibility)
        // Opening the Ask tab requests the guides of the signed-in user, whose id from the stub
        // login is u-1001.
        waitFor("the guides and banners request") { server.received().any { it.startsWith("GET /api/users/u-1001/guides") } }

        binding.bottomNavigation.findViewById<View>(R.id.navigation_dashboard).performClick()
        // Idling the main looper runs whatever the click queued, so the selection and the
        // visibilities are settled before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_dashboard, binding.bottomNavigation.selectedItemId)
        assertEquals(View.VISIBLE, binding.dashboardContainer.visibility)
        assertEquals(View.GONE, binding.askContainer.visibility)
        // The toolbar title follows the chosen tab.
        assertEquals("Boards", binding.toolbarTitle.text.toString())

        binding.bottomNavigation.findViewById<View>(R.id.navigation_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.profileContainer.visibility)
        // By the time the Account container shows, its fragment must be added under this tag.
        assertTrue(main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT")!!.isAdded)
    }
}
