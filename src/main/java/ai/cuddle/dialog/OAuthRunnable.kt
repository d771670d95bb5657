package ai.cuddle.dialog

import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType
import androidx.appcompat.app.AppCompatActivity

/** Silent Google (kind 0) or Microsoft (kind 1) sign-in after the fingerprint was accepted on the re-login dialog. */
class OAuthRunnable(private val fragment: AuthorizationDialogFragment, private val kind: Int) : Runnable {
    override fun run() {
        val activity = fragment.activity as AppCompatActivity? ?: return
        val authType = if (kind == 0) AuthType.GOOGLE else AuthType.MICROSOFT
        activity.runOnUiThread { AuthFactory.getAuthProvider(authType, activity, fragment).silentSignIn() }
    }
}
