/*
 * Runs the main screen's app-version check against the stub server and returns the dialog that the
 * check leaves behind. updateDialogAfterTheCheck drives one check from start to end and returns
 * the update dialog, or null if there is none. Each test changes only the server's version list
 * before calling it. The list must be in place before the check's work runs.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import ai.cuddle.stubserver.StubServer
import android.os.Looper
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen checks this build (245) against the app's versions on the update server, the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest : AppTestSupport() {

    /** The update dialog that the main screen shows once the version check has answered, if any. */
    private fun updateDialogAfterTheCheck(): AlertDialog? {
        val main = askTab()
        networkUp()
        // The check runs as WorkManager work under this tag, and a SUCCEEDED entry means that work
        // has finished.
        waitFor("the version check") { WorkManager.getInstance(app).getWorkInfosByTag("APP_UPDATE_WORKMANAGER_TAG").get().any { it.state == WorkInfo.State.SUCCEEDED } }
        // A dialog is shown on the main thread, so the main looper's queued tasks run before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.received().any { it.startsWith("POST /app/versions") && it.contains("\"appName\":\"SalesPulse\"") })
        // Any other dialog, a hidden one, or no dialog at all yields null, so null means no update
        // was offered.
        return (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == main.getString(R.string.APP_UPDATE_TITLE) }
    }

    @Test
    fun newerForcedVersionForcesTheUpdate() {
        // The server's version list sits in its private data field, which is reached by
        // reflection. Adding version 246 with forceUpdate set makes this build older than a forced
        // version.
        val data = StubServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as ObjectNode
        (data["appVersions"] as ArrayNode).addObject().put("appName", "SalesPulse").put("type", "android").put("version", "246").put("forceUpdate", "true")
        val dialog = updateDialogAfterTheCheck()!!
        // A forced update cannot be dismissed, so the dialog must not be cancelable.
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun currentVersionAloneAsksForNoUpdate() {
        // With nothing added to the server's list, the check must offer no update.
        assertTrue(updateDialogAfterTheCheck() == null)
    }
}
