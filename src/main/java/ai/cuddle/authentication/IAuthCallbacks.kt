/*
 * The hooks a provider calls back on; onClientInitialized has an empty default.
 */
package ai.cuddle.authentication

interface IAuthCallbacks {
    fun loginWithToken(token: String)
    fun startAuthentication(useBiometric: Boolean, authType: AuthType)
    fun showOAuthError()
    fun onClientInitialized(success: Boolean, authType: AuthType) {}
}
