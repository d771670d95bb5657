/*
 * The common calls of a sign-in provider, as built by AuthFactory.
 */
package ai.cuddle.authentication

import android.content.Intent

interface IAuth {
    fun initialize()
    fun signIn()
    fun silentSignIn()
    fun signOut()
    fun clearSession()
    fun handleIntent(intent: Intent)
}
