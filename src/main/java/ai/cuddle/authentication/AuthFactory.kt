/*
 * Picks the sign-in provider for a login type and keeps one Google or Microsoft provider alive
 * between calls where it can.
 */
package ai.cuddle.authentication

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

object AuthFactory {
    @JvmStatic
    fun getAuthProvider(authType: AuthType?, activity: AppCompatActivity, callbacks: IAuthCallbacks): IAuth {
        // The live Google or Microsoft provider is reused only when it holds this very activity
        // and callbacks object; otherwise a new one is built. Email and a null type get a provider
        // whose calls do nothing.
        return when (authType) {
            AuthType.GOOGLE -> GoogleAuthImpl.instance?.takeIf { it.activity === activity && it.callbacks === callbacks }
                ?: GoogleAuthImpl(activity, callbacks)
            AuthType.MICROSOFT -> MicrosoftAuthImpl.instance?.takeIf { it.activity === activity && it.callbacks === callbacks }
                ?: MicrosoftAuthImpl(activity, callbacks)
            // Email login needs no outside provider.
            else -> object : IAuth {
                override fun initialize() {}
                override fun signIn() {}
                override fun silentSignIn() {}
                override fun signOut() {}
                override fun clearSession() {}
                override fun handleIntent(intent: Intent) {}
            }
        }
    }
}
