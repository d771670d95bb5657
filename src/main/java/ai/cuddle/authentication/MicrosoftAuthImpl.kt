package ai.cuddle.authentication

import ai.cuddle.salespulse.R

import android.content.Intent
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException

class MicrosoftAuthImpl(private val activity: AppCompatActivity, private val callbacks: IAuthCallbacks) :
    IAuth {
    private var msalApp: ISingleAccountPublicClientApplication? = null
    private var account: IAccount? = null

    private val TAG = Companion::class.java.getSimpleName()

    override fun handleIntent(intent: Intent) {

    }



    override fun createClient() {
        PublicClientApplication.createSingleAccountPublicClientApplication(
            activity,
            R.raw.auth_config_single_account_release,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    msalApp = application
                    callbacks.onClientInitialized(true, AuthType.MICROSOFT)
                }

                override fun onError(exception: MsalException) {
                    MicrosoftAuthImpl.reportAuthError(this@MicrosoftAuthImpl, exception)
                }
            })
    }

    override fun acquireTokenSilent() {
        if (msalApp == null) {
            return
        }
        msalApp?.acquireTokenSilentAsync(
            scopes,
            msalApp?.currentAccount?.currentAccount?.authority!!,
            getAuthSilentCallback()
        )
    }

    override fun signInInteractive() {
        if (msalApp == null) {
            return
        }
        msalApp?.signIn(activity, "", scopes, getAuthInteractiveCallback())
    }


    override fun clearInstance() {
        instance = null
    }

    private fun getAuthSilentCallback(): SilentAuthenticationCallback {
        return object : SilentAuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                account = authenticationResult.account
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
            }

            override fun onError(exception: MsalException) {
                reportAuthError(this@MicrosoftAuthImpl, exception)
            }

            override fun onCancel() {
            }
        }
    }


    companion object {
        private val scopes = arrayOf("user.read")
        var instance: MicrosoftAuthImpl? = null

        /**
         * Logs the error and reports the failed client setup after a short delay.
         */
        fun reportAuthError(impl: MicrosoftAuthImpl, e: Exception) {
            Handler().postDelayed({ impl.callbacks.onClientInitialized(false, AuthType.MICROSOFT) }, 2000)
            Log.e("MicrosoftAuthImpl", e.message ?: "");
        }
    }


    override fun signOut() {
        try {
            msalApp?.signOut()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
