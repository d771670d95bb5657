/*
 * Google sign-in provider: it asks for an ID token and the email, then passes the token or a
 * failure to the callbacks. Creating one registers it in the companion instance so AuthFactory can
 * reuse it, and clearSession drops that reference so the next request builds a fresh one.
 */
package ai.cuddle.authentication

import ai.cuddle.authentication.standin.GoogleSignInStandIn
import ai.cuddle.salespulse.R
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task

class GoogleAuthImpl(val activity: AppCompatActivity, val callbacks: IAuthCallbacks) : IAuth {
    private val options: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(activity.getString(R.string.default_web_client_id))
        .requestEmail()
        .build()

    init {
        instance = this
    }

    override fun initialize() {
        // There is nothing to set up here, so success is reported at once.
        callbacks.onClientInitialized(true, AuthType.GOOGLE)
    }

    override fun signIn() {
        // The completion listener is tied to the activity, so it is removed when the activity
        // stops.
        GoogleSignInStandIn.signIn(activity, options).addOnCompleteListener(activity) { handleSignInResult(it) }
    }

    override fun silentSignIn() {
        GoogleSignInStandIn.silentSignIn(activity, options).addOnCompleteListener(activity) { handleSignInResult(it) }
    }

    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // A failed task's result is never read, as Task.getResult would throw; success without a
        // token counts as a failure too.
        val idToken = if (completedTask.isSuccessful) completedTask.result?.idToken else null
        if (idToken != null) {
            callbacks.loginWithToken(idToken)
        } else {
            Log.e("GoogleAuthImpl", "Google sign-in failed: " + completedTask.exception?.message)
            callbacks.showOAuthError()
        }
    }

    override fun signOut() {
        GoogleSignInStandIn.signOut(activity)
    }

    override fun clearSession() {
        instance = null
    }

    override fun handleIntent(intent: Intent) {
    }

    companion object {
        var instance: GoogleAuthImpl? = null
    }
}
