/*
 * Shows a full-screen login dialog that asks the server which sign-in methods are allowed and lets
 * the user log in by email and password, by an OAuth token, or by a biometric prompt that reuses
 * saved credentials. onActivityCreated restores the last chosen auth type, wires the views and
 * starts SSOAuthOptionCheck, whose reply decides which buttons and forms are visible and sets
 * authOptionCount. Each login path ends in LoginController, which posts to the login endpoint off
 * the main thread and maps the reply to a dismiss, an inline error or an error dialog. authType is
 * shared state written by the saved preference, the SSO reply and the biometric callback, and
 * LoginController reads it to choose the login type.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.activities.DispatchRunnable
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType
import ai.cuddle.authentication.BiometricUtils
import ai.cuddle.authentication.IAuthCallbacks
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.span.DottedUnderlineSpan
import ai.cuddle.databinding.AuthorizationDialogBinding
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.models.auth.EnvSSOResponse
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.transitionseverywhere.TransitionManager
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Provides the options to the user to login into the app like email, google and microsoft.
 * fetches the available login options by calling sso controller and accordingly shows the options.
 */
@Suppress("DEPRECATION")
class AuthorizationDialogFragment : DialogFragment(), IAuthCallbacks {

    /**
     * Bound in onCreateView, so every lifecycle method and async callback that touches views must
     * run after that point.
     */
    lateinit var binding: AuthorizationDialogBinding
    /**
     * Built fresh on each setupBiometricPrompt call, together with biometricPrompt.
     */
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    lateinit var biometricPrompt: BiometricPrompt
    /**
     * Set in onAttach from the host, and told to turn biometrics off when the back key closes the
     * dialog.
     */
    var listener: ProfileFragment.OnProfileInteractionListener? = null
    /**
     * Decides the login type sent by LoginController and whether errors show as a dialog (GOOGLE,
     * MICROSOFT) or inline (anything else, including null).
     */
    var authType: AuthType? = null
    /**
     * Passed only to the dialog for the DISABLED_AUTHENTICATION_TYPE error.
     */
    val supportEmail = "support@vendor.example"
    /**
     * Number of options in the SSO reply. It stays at defaultIndex (0) until a reply arrives, and
     * while it is 0 the back key on the email form does nothing.
     */
    var authOptionCount = defaultIndex

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Runs after onCreateView, so binding is ready here. It restores authType, starts the auth
     * provider, sets up the form fields and their listeners, starts the SSO option fetch, and
     * shows the biometric prompt at once if biometrics were enabled earlier.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        // The saved value is matched without regard to case: "Google", "MS" and "Email" map to the
        // three types. Any other value, or none, leaves authType null, and null is what
        // AuthFactory receives.
        val authentication = Utility.getStringPreference(context, "PREF_SELECTED_AUTH", null)
        if (authentication != null) {
            if (authentication.equals("Google", ignoreCase = true)) {
                authType = AuthType.GOOGLE
            } else if (authentication.equals("MS", ignoreCase = true)) {
                authType = AuthType.MICROSOFT
            } else if (authentication.equals("Email", ignoreCase = true)) {
                authType = AuthType.EMAIL
            }
        }
        val authFactory = AuthFactory.getAuthProvider(authType, activity as AppCompatActivity, this@AuthorizationDialogFragment)
        authFactory.initialize()
        binding.passwordEdit.setInputType(-1)
        binding.emailEdit.setInputType(-4)
        // The forgot-password label gets a dotted underline in the accent color that covers the
        // whole string, from 0 to its length.
        var tempString = getString(R.string.EMAIL_LOGIN_SCREEN_FORGOT_PASSWORD_BTN_TITLE)
        val forgotPasswordText = SpannableString(tempString)
        val lightDottedTextColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        forgotPasswordText.setSpan(DottedUnderlineSpan(lightDottedTextColor, "$forgotPasswordText"), 0, forgotPasswordText.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.forgotPassword.text = forgotPasswordText
        binding.forgotPassword.setOnClickListener(AuthorizationClickListener(this, 0))
        // Pre-fills the stored username, so only the password is usually left to type.
        binding.emailEdit.editTextView.setText(Utility.getUsername(AskApplication.getAppContext()))
        // The login button starts disabled and the two watchers below turn it on only while both
        // fields are non-empty.
        binding.loginBottomButton.isButtonEnable = false
        binding.passwordEdit.passwordEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher checks its own new text against the other field's current text. For
                // example, typing "a" into the password field while the email field is empty keeps
                // the button disabled.
                if (!TextUtils.isEmpty("$s") && !TextUtils.isEmpty(binding.emailEdit.editTextView?.text)) {
                    binding.loginBottomButton.isButtonEnable = true
                } else {
                    binding.loginBottomButton.isButtonEnable = false
                }
            }
        })
        binding.emailEdit.editTextView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty("$s") && !TextUtils.isEmpty(binding.passwordEdit.passwordEditTextView?.text)) {
                    binding.loginBottomButton.isButtonEnable = true
                } else {
                    binding.loginBottomButton.isButtonEnable = false
                }
            }

        })
        // Every control shares AuthorizationClickListener and is told apart only by the integer
        // passed with it.
        binding.loginBottomButton.setOnClickListener(AuthorizationClickListener(this, 1))
        binding.backArrow.setOnClickListener(AuthorizationClickListener(this, 2))

        // Start SSO call to fetch the supported login options.
        SSOAuthOptionCheck().execute()
        // These listeners are set right after the fetch starts. AsyncTask delivers onPostExecute
        // on the main thread, so they are in place before the reply can change which buttons are
        // visible.
        binding.loginBtn.setOnClickListener(AuthorizationClickListener(this, 3))
        binding.googleSignInButton.setOnClickListener(AuthorizationClickListener(this, 4))
        binding.msSignInButton.setOnClickListener(AuthorizationClickListener(this, 5))
        binding.retryLoginOptionText.setOnClickListener(AuthorizationClickListener(this, 6))

        // Show the biometric prompt if biometric login is enabled.
        if(Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)){
            // Shows the biometric prompt on top of the dialog without waiting for the SSO options.
            setupBiometricPrompt()
        }
    }

    /**
     * The host must implement OnProfileInteractionListener, otherwise the cast throws
     * ClassCastException while the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses the activity when it is available and falls back to the context passed in.
        listener = if (activity != null) {
            activity as ProfileFragment.OnProfileInteractionListener
        } else {
            context as ProfileFragment.OnProfileInteractionListener
        }
    }

    /**
     * Builds a Dialog whose back key handling depends on which panel is visible instead of simply
     * cancelling.
     */
    override fun onCreateDialog(savedInstances: Bundle?): Dialog {
        return object : Dialog(requireContext(),
            theme
        ) {
            override fun onBackPressed() {

                // loginGroup is the options list and login_group is the email form. On the list,
                // back turns biometrics off and closes the dialog. On the form, it closes only
                // when there is a single option (authOptionCount 1) and goes back to the list when
                // there are more.
                if (binding.loginGroup.visibility == View.VISIBLE) {
                    listener?.onBiometricToggled(false)
                    dismiss()
                } else if(binding.login_group.visibility == View.VISIBLE) {
                    // With a single login option there is nothing to go back to, so close the dialog.
                    if(authOptionCount == 1){
                        listener?.onBiometricToggled(false)
                        dismiss()
                    } else if (authOptionCount > 1){
                        // Returns from the email form to the options list when the server offered
                        // two or more methods.
                        binding.loginGroup.visibility = View.VISIBLE
                        binding.login_group.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.authorization_dialog, container, false)
        // Bound from the inflated root, so binding and the returned view are the same hierarchy.
        binding = AuthorizationDialogBinding.bind(rootView)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window fill the screen, which has to be done once the dialog window
        // exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is not cancelable, so outside touches do not close it. The back key is
        // handled only by the override in onCreateDialog.
        isCancelable = false
    }

    /**
     * Sends one login request. The caller passes either [idToken], or [username, password],
     * depending on authType.
     */
    inner class LoginController : AsyncTask<String?, Void?, LoginResponse?>() {
        /**
         * Both are cleared at the start of doInBackground and filled only on the email path.
         */
        var username: String? = null
        var password: String? = null
        /**
         * Non-cancelable spinner shown from onPreExecute until onPostExecute.
         */
        var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Clears any earlier inline error before a new attempt.
            showErrorMessage(false, "")
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setCancelable(false) // cancelable false
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage(resources.getString(R.string.PLEASE_WAIT_MSG))
            progressDialog!!.show()
        }

        /**
         * Runs off the main thread. It normalizes the base URL, builds a Retrofit client, fills
         * the request by authType, and returns the parsed reply. The reply is null when the
         * request itself failed.
         */
        override fun doInBackground(vararg params: String?): LoginResponse? {
            var envUrl = EnvironmentPropertyUtil.getInstance(AskApplication.getAppContext()).environment
            if (envUrl != null && !envUrl.startsWith("https://") && !envUrl.startsWith("http://")) {
                val trimmedUrl = envUrl.lowercase(Locale.getDefault()).trim { it <= ' ' }
                envUrl = "https://$trimmedUrl"
            } else if (envUrl != null && envUrl.startsWith("http://")) {
                envUrl = envUrl.replace("http://", "https://")
            }
            val builder = Retrofit.Builder().baseUrl(
                envUrl
            )
            // The HTTP client comes from the shared builder in Utility. Jackson parses both
            // successful and error bodies.
            val httpClient = Utility.createHttpClientBuilder().build()
            builder.client(httpClient)
            builder.addConverterFactory(JacksonConverterFactory.create())
            val retrofit = builder.build()
            username = null
            password = null
            // "CUDDLE" is the email/password login type, and it stays unless authType is GOOGLE or
            // MICROSOFT.
            var loginType = "CUDDLE"
            var oauthIdToken: String? = null
            // OAuth logins pass the id token, email login passes username and password.
            when (authType) {
                // loginWithToken passes only the token, so this branch reads params[0] alone. The
                // email branch reads params[1] as well and needs both values.
                AuthType.GOOGLE -> {
                    loginType = "GOOGLE"
                    oauthIdToken = params[0]
                }
                AuthType.MICROSOFT -> {
                    loginType = "MICROSOFT"
                    oauthIdToken = params[0]
                }
                else -> {
                    username = params[0]
                    password = params[1]
                }
            }
            val questionsService = retrofit.create(IAuthenticationServices::class.java)
            var authCreds: String? = null
            try {
                // The Basic auth header pairs the fixed client key with a hash of the app's
                // signing signature. If the package lookup fails, authCreds stays null and the
                // request is still sent.
                val key = "CLIENT_ID_PLACEHOLDER".trim { it <= ' '}
                val secret = Utility.getSignatureHash(AskApplication.getAppContext()
                        .packageManager.getPackageInfo("ai.cuddle.salespulse", PackageManager.GET_SIGNATURES)).trim { it <= ' '}
                authCreds =  Utility.getBasicAuthHeader(key, secret)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Same call for every login type. Fields that do not apply are passed as null, and the
            // grant type is always "password".
            val call = questionsService.login(authCreds, loginType, username, password, "password", oauthIdToken)
            var response: LoginResponse? = null
            try {
                // Runs the request on this background thread.
                val responseEntity = call.execute()
                if (responseEntity.isSuccessful) {
                    LoggerUtility.logInfo("LoginResponse", "LoginResponse " + responseEntity.body()!!)
                    AnalyticsHelper.logEvent("Login_Success")
                    response = responseEntity.body()
                } else {
                    // A non-2xx reply is parsed into a LoginResponse so its status can be read,
                    // then marked isError for onPostExecute.
                    response = retrofit
                            .responseBodyConverter<LoginResponse>(LoginResponse::class.java, arrayOfNulls(0))
                            .convert(responseEntity.errorBody())
                    response!!.isError = true
                    LoggerUtility.logError("LoginResponse", "LoginResponse error " + responseEntity.errorBody()!!.string())
                    AnalyticsHelper.logEvent("Login_Failed")
                }
            } catch (e: IOException) {
                // A network failure leaves response null, and onPostExecute then shows the generic
                // failure message for the current authType.
                e.printStackTrace()
                LoggerUtility.logError("LoginResponse", "Error in auth " + e.message)
                AnalyticsHelper.logEvent("Login_Failed")
            }
            // Null on a network error; otherwise the parsed success or error body.
            return response
        }

        /**
         * Runs on the main thread after the spinner is dismissed. It turns the result into either
         * a stored session and dismiss, or an error shown inline or in a dialog.
         */
        override fun onPostExecute(response: LoginResponse?) {
            super.onPostExecute(response)
            progressDialog?.dismiss()
            if (response != null) {
                // DISABLED_AUTHENTICATION_TYPE gets a dialog that includes supportEmail.
                // INVALID_USER and every other error go to a dialog for OAuth types and to the
                // inline form error for email.
                if (response.isError) {

                    // If the account is not permitted for the respective auth
                    if (response.status != null && response.status.equals("DISABLED_AUTHENTICATION_TYPE", ignoreCase = true)) {
                        // This method of signing in is disabled for the organization, so the
                        // dialog offers the support contact.
                        val title = getString(R.string.OAUTH_LOGIN_ERROR)
                        val message = getString(R.string.OAUTH_NOT_ALLOWED_ORG)
                        showLoginErrorDialog(title, message, supportEmail)
                    } else if (response.status != null && response.status.equals("INVALID_USER", ignoreCase = true)) {
                        // Username/ password mismatch or given account is not present
                        when (authType) {
                            AuthType.GOOGLE, AuthType.MICROSOFT -> {
                                run {
                                    val title = getString(R.string.OAUTH_LOGIN_ERROR)
                                    val message = getString(R.string.LOGINERROR_INCORRECT_EMAIL_ALERT_MESSAGE)
                                    showLoginErrorDialog(title, message, null)
                                }
                            }
                            else -> {
                                run {
                                    showErrorMessage(true, resources.getString(R.string.EMAIL_LOGIN_SCREEN_INVALID_CREDENTIAL_MESSAGE))
                                }
                            }
                        }
                    } else {
                        when (authType) {
                            AuthType.GOOGLE, AuthType.MICROSOFT -> showLoginErrorDialog(getString(R.string.OAUTH_LOGIN_ERROR), getString(R.string.LOGINERROR_INCORRECT_EMAIL_ALERT_MESSAGE), null)
                            else -> showErrorMessage(true, resources.getString(R.string.EMAIL_LOGIN_SCREEN_INVALID_CREDENTIAL_MESSAGE))
                        }
                    }
                } else {
                    // The username and userId are read from preferences saved by an earlier
                    // session, before they are overwritten below.
                    val username = Utility.getUsername(AskApplication.getAppContext())
                    val userId = Utility.getUserId(AskApplication.getAppContext())
                    // Proceed only if the userId saved in preferences matches the userId in the response
                    if (userId != null && userId.equals(response.userID, ignoreCase = true)) {
                        // Matching IDs, compared without regard to case: the user, the analytics
                        // and crash keys and the stored profile fields are updated, then the
                        // shared login-success handler runs.
                        AnalyticsHelper.trackLogin(userId, AskApplication.getAppContext())
                        AnalyticsHelper.setCrashlyticsKeys(response.userID, EnvironmentPropertyUtil.getInstance(AskApplication.getAppContext()).environment)
                        // These preference keys are written exactly as they appear here, and any
                        // code that reads them must use the same strings.
                        Utility.putStringPreference(AskApplication.getAppContext(), "USER_ID", response.userID)
                        Utility.putStringPreference(AskApplication.getAppContext(), "USERNAME", response.email)
                        Utility.putStringPreference(AskApplication.getAppContext(), "FIRS_TNAME", response.firstName)
                        Utility.putStringPreference(AskApplication.getAppContext(), "LAST_NAME", response.lastName)
                        Utility.onLoginSuccess(response)
                        // Signs out both the GOOGLE and MICROSOFT providers, whichever one was
                        // used, once the server session is stored.
                        AuthFactory.getAuthProvider(AuthType.GOOGLE, activity as AppCompatActivity, this@AuthorizationDialogFragment).clearSession()
                        AuthFactory.getAuthProvider(AuthType.MICROSOFT, activity as AppCompatActivity, this@AuthorizationDialogFragment).clearSession()
                        // The dialog closes only on this success path.
                        dismiss()
                    } else {
                        // A different account, or no stored userId, shows an error naming the
                        // saved username and passes isLogOut true to the dialog.
                        val title = resources.getString(R.string.OAUTH_LOGIN_ERROR)
                        val message = getString(R.string.LOGINERROR_ALREADY_LOGGED_IN_ALERT_MESSAGE, username)
                        showLoginErrorDialog(title, message, null, true)
                    }
                }
            } else {
                // No response at all, from a network failure: same messages as a generic error for
                // the current authType.
                when (authType) {
                    AuthType.GOOGLE, AuthType.MICROSOFT -> {
                        run {
                            val title = getString(R.string.OAUTH_LOGIN_ERROR)
                            val message = getString(R.string.LOGINERROR_INCORRECT_EMAIL_ALERT_MESSAGE)
                            showLoginErrorDialog(title, message, null)
                        }
                    }
                    else -> {
                        run { showErrorMessage(true, resources.getString(R.string.EMAIL_LOGIN_SCREEN_INVALID_CREDENTIAL_MESSAGE)) }
                    }
                }
            }
        }
    }

    /**
     * Fetches the sign-in methods allowed for the environment and shows the loader, the options or
     * the no-internet panel to match.
     */
    inner class SSOAuthOptionCheck : AsyncTask<String?, Void?, EnvSSOResponse?>() {

        /**
         * Hides the options and the error panel and shows the loader while the request runs.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            binding.oauthOptions.visibility = View.GONE
            binding.loader.visibility = View.VISIBLE
            binding.noInternetMessagePanel.visibility = View.GONE
        }

        /**
         * Uses the same https URL normalization as LoginController. It returns the body only on a
         * 2xx reply, and null on a failed reply or an IOException.
         */
        override fun doInBackground(vararg params: String?): EnvSSOResponse? {
            var envUrl = EnvironmentPropertyUtil.getInstance(context).environment
            if (envUrl != null && !envUrl.startsWith("https://") && !envUrl.startsWith("http://")) {
                val trimmedUrl = envUrl.lowercase(Locale.getDefault()).trim { it <= ' ' }
                envUrl = "https://$trimmedUrl"
            } else if (envUrl != null && envUrl.startsWith("http://")) {
                envUrl = envUrl.replace("http://", "https://")
            }
            // Built without an auth header, because the options request needs no credentials.
            val httpClient = Utility.createHttpClientBuilder().build()
            val builder = Retrofit.Builder()
            builder.baseUrl(envUrl)
            builder.client(httpClient)
            builder.addConverterFactory(JacksonConverterFactory.create())
            val retrofit = builder.build()
            val ssoService = retrofit.create(IAuthenticationServices::class.java)
            val call = ssoService.getSsoAuthOptions()
            // Stays null on a non-2xx reply or a network error, and onPostExecute treats both as
            // no connection.
            var questionResponse: EnvSSOResponse? = null
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    questionResponse = response.body()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return questionResponse
        }


        /**
         * Runs on the main thread. authOptionCount is set here, so the back key behaves the same
         * way once this runs.
         */
        override fun onPostExecute(response: EnvSSOResponse?) {
            super.onPostExecute(response)
            // The loader is hidden for every outcome, whether or not options arrived.
            binding.loader.visibility = View.GONE
            // A reply with a null value list is treated like a failed request.
            if (response != null && response.value != null) {
                binding.noInternetMessagePanel.visibility = View.GONE
                // Entries are matched without regard to case. For example ["Cuddle"] alone goes
                // straight to the email form, while ["CUDDLE","GOOGLE"] shows the list with the
                // email and GOOGLE buttons.
                val supportedAuthType = response.value
                // Store supported auth type count
                authOptionCount = response.value.size

                // If the only available option is the email login,
                // show it and hide the oauth options view
                if (supportedAuthType.size == 1 && supportedAuthType[0].equals("CUDDLE", ignoreCase = true)) {
                    // With email as the only method, the form opens directly and authType is
                    // forced to EMAIL, so LoginController sends username and password.
                    binding.loginBtn.visibility = View.VISIBLE
                    binding.loginGroup.visibility = View.GONE
                    binding.login_group.visibility = View.VISIBLE
                    // Show the email login options
                    setLoginOptionsVisible(true)
                    // This overrides any OAuth type restored from preferences.
                    authType = AuthType.EMAIL
                } else {
                    // If the selected auth type is EMAIL, show the email login form instead of the options.

                    if (authType == AuthType.EMAIL) {
                        // A user who last chose email goes straight back to the form, even when
                        // other methods exist.
                        binding.oauthOptions.visibility = View.GONE
                        binding.loginGroup.visibility = View.GONE
                        binding.loginBtn.visibility = View.VISIBLE
                        binding.login_group.visibility = View.VISIBLE
                        setLoginOptionsVisible(true)
                    } else {
                        // Otherwise the options list is shown so the user can pick a method.
                        binding.oauthOptions.visibility = View.VISIBLE
                        binding.loginGroup.visibility = View.VISIBLE
                    }

                    // Make all login options invisible
                    binding.loginBtn.visibility = View.GONE
                    // Every button is hidden first, so only methods named in this reply end up
                    // visible, and unknown names are ignored.
                    binding.googleSignInButton.visibility = View.GONE
                    binding.msSignInButton.visibility = View.GONE
                    // Enable Available Login Options
                    for (option in supportedAuthType) {
                        // Uppercasing with the default locale can turn "i" into a different
                        // character in some locales, such as Turkish, and the option would then
                        // match no case.
                        when (option.uppercase(Locale.getDefault()) ) {
                            "CUDDLE" -> binding.loginBtn.visibility = View.VISIBLE
                            "GOOGLE" -> binding.googleSignInButton.visibility = View.VISIBLE
                            "MICROSOFT" -> binding.msSignInButton.visibility = View.VISIBLE
                            else -> {
                            }
                        }
                    }
                }
            } else {
                // A failed or empty fetch shows the no-internet panel instead of any options.
                binding.oauthOptions.visibility = View.GONE
                binding.noInternetMessagePanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Use this method when the login is to be done using idToken or accessToken
     *
     * @param token The token obtained from either MS or Google.
     */
    override fun loginWithToken(token: String) {
        // Starts the login with the token alone, so authType must already be GOOGLE or MICROSOFT
        // for doInBackground to read params[0] as a token.
        LoginController().execute(token)
    }

    /**
     * Takes the biometric route only when it is requested, the device reports BIOMETRIC_SUCCESS,
     * biometrics are enabled, and a saved auth type and environment exist. Otherwise it hands
     * authType to DispatchRunnable on the UI thread.
     */
    override fun startAuthentication(useBiometric: Boolean, authType: AuthType) {

        // Check if biometric authentication is available.
        if(useBiometric && BiometricUtils().canAuthenticate(context ?: AskApplication.getAppContext()) == BIOMETRIC_SUCCESS){
            // If biometric is enabled and all required information is available
            // Proceed for biometric authentication.
            if(Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)
                && Utility.getStringPreference(context, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null) != null
                && Utility.getStringPreference(context, "SAVED_ENVIRONMENT_FOR_BIOMETRIC", null) != null) {
                // Shows the biometric prompt instead of the normal flow, and its success callback
                // performs the login.
                setupBiometricPrompt()
                // Return from this method
                return
            }
        }
        // If the fragment is no longer attached to an activity, nothing is dispatched.
        if (activity != null) {
            requireActivity().runOnUiThread(DispatchRunnable(authType, this))
        }
    }

    /**
     * Shows or hides the email form's container, bottom button and option group together.
     */
    fun setLoginOptionsVisible(visible: Boolean) {
        binding.animationContainer2.visibility = if (visible) View.VISIBLE else View.GONE
        binding.loginBottomButton.visibility = if (visible) View.VISIBLE else View.GONE
        binding.loginOptionsGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds the biometric prompt and shows it. For a saved EMAIL login the prompt is tied to a
     * decrypt cipher whose IV comes from the stored password value. For OAuth types it is shown
     * without a cipher, and the success callback then starts that provider's flow.
     */
    fun setupBiometricPrompt() {

        // BiometricPrompt(this, ...) and getString need an attached fragment, so a detached
        // fragment skips the prompt.
        if(!isAdded){
            // Return if the fragment is not added to activity yet.
            return
        }
        // Biometric callbacks are delivered on the main thread, which lets them touch views
        // directly.
        val executor: Executor = ContextCompat.getMainExecutor(context ?: AskApplication.getAppContext())
        val callback : BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {

            // Errors and failed matches only show a toast and leave the dialog open.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Toast.makeText(AskApplication.getAppContext(),
                    "Authentication error: $errString", Toast.LENGTH_SHORT)
                    .show()
            }

            // Marks the login button as busy, records the event, and continues with the auth type
            // saved when biometrics were enabled.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                binding.loginBottomButton.showLoader()
                // Biometric authentication succeeded
                AnalyticsHelper.trackEvent(
                    "Biometric Login",
                    AnalyticsHelper.pairsToJson(*arrayOf(Pair("From", "Session Timeout"))))

                // Only "GOOGLE", "EMAIL" and "MICROSOFT" lead to a login. Any other saved value
                // does nothing after the loader is shown.
                val authTypeString = Utility.getStringPreference(context, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null)
                when (authTypeString) {
                    "GOOGLE" -> {
                        // authType is set before the OAuth runnable starts, so the token login
                        // that follows uses the matching login type.
                        this@AuthorizationDialogFragment.authType = AuthType.GOOGLE
                        val thread = Thread(OAuthRunnable(this@AuthorizationDialogFragment, 0))
                        thread.start()
                    }
                    "EMAIL" -> {
                        // The saved password has the form "<iv>_cuddle_<ciphertext>", each part
                        // Base64 without padding. Part 0 was used as the IV when the cipher was
                        // set up, and part 1 is decrypted here.
                        authType = AuthType.EMAIL
                        // Get saved password value from shared pref.
                        val savedPassword = Utility.getStringPreference(context, "SAVED_PASSWORD_FOR_BIOMETRIC", null)

                        // Split value to get cipherText
                        val inputList = savedPassword?.split("_cuddle_")
                        // Anything other than exactly two parts skips the login with no message.
                        if(inputList?.size == 2){
                            val cipher = result.cryptoObject?.cipher
                            // Only the cipher that the prompt unlocked can decrypt the stored
                            // ciphertext. If no cipher came back, the callback returns without
                            // logging in.
                            val decryptedPasswordArray = (if(cipher != null) cipher.doFinal(Base64.decode(inputList[1].trim(), Base64.NO_PADDING)) else null) ?: return
                            val loginController = LoginController()
                            // Email login reuses LoginController with the saved username and the
                            // decrypted text as password, decoded with the platform default
                            // charset.
                            loginController.execute(Utility.getStringPreference(context, "SAVED_USERNAME_FOR_BIOMETRIC", null),String(decryptedPasswordArray, Charset.defaultCharset()))
                        }
                    }
                    "MICROSOFT" -> {
                        authType = AuthType.MICROSOFT
                        val thread = Thread(OAuthRunnable(this@AuthorizationDialogFragment, 1))
                        thread.start()
                    }
                }
            }

            override fun onAuthenticationFailed() {
                Toast.makeText(AskApplication.getAppContext(),
                    "Authentication failed",
                    Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Tied to this fragment and created on each call, so only the latest prompt's callback is
        // in use.
        biometricPrompt = BiometricPrompt(this, executor, callback)

        // The cancel label is lowercased, then its first letter is uppercased, so a resource text
        // of "CANCEL" shows as "Cancel".
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.EMAIL_LOGIN_SCREEN_LOGIN_BTN_TITLE))
            .setSubtitle(getString(R.string.LOGIN_WITH_FINGERPRINT))
            .setNegativeButtonText(getString(R.string.ALERT_BTN_CANCEL).lowercase(Locale.ROOT).replaceFirstChar { if (it.isLowerCase()) it.uppercase(Locale.getDefault()) else it.toString() })
            .build()

        // Prompt user for authentication
        if(Utility.getStringPreference(context, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null).equals("EMAIL")){
            // If auth type is email then show biometric prompt using cipher.
            val cipher = Utility.getCipher()
            // The cipher and the keystore key must match the ones used when the password was
            // encrypted, or decryption in the callback fails.
            val secretKey = Utility.getKeyStoreKey()
            // With no saved password no prompt is shown, even though biometrics are enabled.
            val password = Utility.getStringPreference(context, "SAVED_PASSWORD_FOR_BIOMETRIC", null) ?: return
            // The IV has to match the one used for encryption, so it is read from the first part
            // of the stored value.
            val initializationVector = Base64.decode(password.split("_cuddle_")[0], Base64.NO_PADDING)
            val ivParams = IvParameterSpec(initializationVector)
            // KeyPermanentlyInvalidatedException exists only from API 23, so the cipher is
            // initialized inside this version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {// KeyPermanentlyInvalidatedException exists from API 23 on
                try {
                    // Throws when the key was invalidated, for example after the device's
                    // biometric enrollment changed. The prompt is then skipped and only a log
                    // entry is left.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams)
                } catch (e: KeyPermanentlyInvalidatedException) {
                    LoggerUtility.logError("KeyPermanentlyInvalidatedException",e.message)
                    return
                }
            }
            // The CryptoObject makes the cipher usable only after a successful biometric match,
            // and it comes back in result.cryptoObject.
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } else{
            // If auth type is OAuth show biometric prompt without cipher.
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Builds a horizontal shake: a 10-pixel x offset driven by CycleInterpolator(7f) gives 7
     * back-and-forth swings over 200 ms, after a 10 ms delay.
     */
    fun createShakeAnimation(): TranslateAnimation {

        return TranslateAnimation(0f, 10f, 0f, 0f).apply {
            duration = 200
            startOffset = 10
            interpolator = CycleInterpolator(7f)
        }
    }

    /**
     * Opens LoginErrorDialog with its title and message. The support contact is added only when
     * non-null, and isLogOut is passed as given (default false).
     */
    fun showLoginErrorDialog(title: String?, message: String?, supportEmail: String?, isLogOut: Boolean = false) {
        // A new dialog instance is created on each call, so repeated errors each add their own
        // dialog under the same tag.
        val loginErrorDialog = LoginErrorDialog()
        loginErrorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("message", message)
        if (supportEmail != null) {
            bundle.putString("supportEmail", supportEmail)
        }

        // Always written, so the dialog can tell false from a missing value.
        bundle.putBoolean("isLogOut", isLogOut)

        loginErrorDialog.arguments = bundle
        // With no host activity the let returns null and nothing is committed.
        activity?.supportFragmentManager?.let {
            it.beginTransaction()
                    .add(loginErrorDialog, "OAUTH_LOGIN_ERROR_DIALOG")
        }?.commit()
    }

    /**
     * iShow true shows message in the error panel with an animated transition. false hides the
     * panel and clears the text.
     */
    fun showErrorMessage(iShow: Boolean, message: String) {

        // Only showing is animated. Hiding takes effect at once.
        if (iShow) {
            TransitionManager.beginDelayedTransition(binding.animationContainerLoginActivity, null)

        }
        // The panel visibility and the text are set together, so a hidden panel never keeps stale
        // text.
        iShow.let { binding.errorLayout.visibility = if (it) View.VISIBLE else View.GONE }
        binding.errorText.text = (if (iShow) message else "")
    }

    /**
     * Callback from the auth provider when an OAuth step fails. It shows the support alert without
     * a support contact.
     */
    override fun showOAuthError() {
        val title = getString(R.string.OAUTH_LOGIN_ERROR)
        val message = getString(R.string.LOGINOPTIONSCREEN_SUPPORT_ALERT_MESSAGE)
        showLoginErrorDialog(title, message, null)
    }

}
