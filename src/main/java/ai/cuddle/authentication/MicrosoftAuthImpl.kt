/*
 * Adapts the MSAL single-account client to the app's IAuth interface. initialize builds the client
 * asynchronously from a raw config resource, and signIn or silentSignIn save themselves as a
 * pending action and start initialization when the client does not exist yet. Token results from
 * either flow store the account and pass the access token to callbacks.loginWithToken. Errors are
 * logged and reported as a failed client initialization after two seconds. The companion's
 * instance field holds the latest object until clearSession clears it.
 */
package ai.cuddle.authentication

import ai.cuddle.salespulse.R

import android.content.Intent
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import ai.cuddle.authentication.standin.MsalSignInStandIn
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException

class MicrosoftAuthImpl(val activity: AppCompatActivity, val callbacks: IAuthCallbacks) :
    IAuth {
    private var msalApp: MsalSignInStandIn? = null
    private var account: IAccount? = null

    private val TAG = MicrosoftAuthImpl::class.java.getSimpleName()
    /**
     * Holds a single deferred call, so a second signIn or silentSignIn before the client is
     * created replaces the first.
     */
    private var pendingAction: Runnable? = null

    init {
        // Each new object replaces the shared instance, so only the latest one stays reachable
        // through it.
        instance = this
    }

    override fun handleIntent(intent: Intent) {

    }



    override fun initialize() {
        MsalSignInStandIn.createSingleAccountPublicClientApplication(
            activity,
            R.raw.auth_config_single_account_release,
            object : MsalSignInStandIn.ClientCreatedListener {
                override fun onCreated(application: MsalSignInStandIn) {
                    msalApp = application
                    callbacks.onClientInitialized(true, AuthType.MICROSOFT)
                    // The action is cleared before it runs. When it runs, msalApp is already set,
                    // so the re-entered sign-in method goes straight to MSAL instead of queuing
                    // itself again.
                    val action = pendingAction
                    pendingAction = null
                    action?.run()
                }

                // On failure msalApp stays null and pendingAction is kept, so the next sign-in
                // call tries initialize again.
                override fun onError(exception: MsalException) {
                    MicrosoftAuthImpl.reportAuthError(this@MicrosoftAuthImpl, exception)
                }
            })
    }

    override fun silentSignIn() {
        if (msalApp == null) {
            pendingAction = Runnable { silentSignIn() }
            initialize()
            return
        }
        // With no signed-in account there is no authority, so a silent token cannot be requested
        // and the OAuth error is shown instead.
        val authority = msalApp?.currentAccount?.authority
        if (authority == null) {
            callbacks.showOAuthError()
            return
        }
        msalApp?.acquireTokenSilentAsync(
            scopes,
            authority,
            getAuthSilentCallback()
        )
    }

    override fun signIn() {
        if (msalApp == null) {
            pendingAction = Runnable { signIn() }
            initialize()
            return
        }
        msalApp?.signIn(activity, "", scopes, getAuthInteractiveCallback())
    }


    override fun clearSession() {
        instance = null
    }

    private fun getAuthSilentCallback(): SilentAuthenticationCallback {
        return object : SilentAuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                account = authenticationResult.account
                callbacks.loginWithToken(authenticationResult.accessToken)
            }

            override fun onError(exception: MsalException) {
                reportAuthError(this@MicrosoftAuthImpl, exception)
            }
        }
    }

    private fun getAuthInteractiveCallback(): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                account = authenticationResult.account
                callbacks.loginWithToken(authenticationResult.accessToken)
            }

            override fun onError(exception: MsalException) {
                reportAuthError(this@MicrosoftAuthImpl, exception)
            }

            override fun onCancel() {
            }
        }
    }


    companion object {
        /**
         * The same scope list is used by both the silent and the interactive request.
         */
        private val scopes = arrayOf("user.read")
        var instance: MicrosoftAuthImpl? = null

        /**
         * Logs the error and reports the failed client setup after a short delay.
         */
        fun reportAuthError(impl: MicrosoftAuthImpl, e: Exception) {
            // Token failures also end up here, so callers receive onClientInitialized(false) for
            // them too. The Handler posts to the looper of the calling thread.
            Handler().postDelayed({ impl.callbacks.onClientInitialized(false, AuthType.MICROSOFT) }, 2000)
            Log.e("MicrosoftAuthImpl", e.message ?: "");
        }
    }


    /**
     * Does nothing while the client is not yet created; any exception from MSAL is only printed.
     */
    override fun signOut() {
        try {
            msalApp?.signOut()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
