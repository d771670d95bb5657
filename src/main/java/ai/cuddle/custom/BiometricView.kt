/*
 * Builds a fingerprint login option for LoginActivity. The view inflates its layout when
 * constructed, and setupBiometricLogin must then be called to create the BiometricPrompt and
 * attach the click handler. When the saved auth type is email, a keystore cipher is set up for
 * decryption from the stored IV and passed to the prompt as a crypto object. Otherwise the prompt
 * is shown without one. Only a successful authentication is forwarded, and it goes to the
 * listener, which is the login activity itself.
 */
package ai.cuddle.custom

import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.activities.LoginActivity
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.databinding.BiometricViewBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Custom View class representing the biometric log in view
 *  */
class BiometricView(context: Context, set: AttributeSet?) :
    LinearLayout(context, set) {

    lateinit var binding: BiometricViewBinding
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    private var listener: BioMetricViewInteractionListener? = null

    interface BioMetricViewInteractionListener {

        fun onAuthenticationResult(result: BiometricPrompt.AuthenticationResult)
    }

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            R.layout.biometric_view,
            this,
            false
        )
        binding = BiometricViewBinding.bind(view)
        addView(view)
    }

    /**
     * Creates BiometricPrompt instance and assigns it to the property 'biometricPrompt'.
     * Sets callback listener to handle biometric authentication results.
     * Creates PromptInfo object and assigns it to the property 'promptInfo'.
     * Sets custom view click listener for biometricView instance.
     * @param loginActivity: the currently active login activity.
     */
    @RequiresApi
    fun setupBiometricLogin(loginActivity: LoginActivity) {
        // The main-thread executor makes the authentication callback run on the UI thread, so the
        // listener may update views directly.
        val executor: Executor = ContextCompat.getMainExecutor(loginActivity)
        listener = loginActivity
        // The interactive colour is applied only when saved tokens exist. The label and button
        // below are shown and made clickable either way.
        if (AskApplication.getTokens() != null) {
            InteractiveTextColorUtil.applyInteractiveColor(binding.useFingerprint)
        }
        binding.useFingerprintLabel.visibility = View.VISIBLE
        binding.useFingerprintLabel.isClickable = true
        binding.useFingerprint.visibility = View.VISIBLE
        binding.useFingerprint.isClickable = true
        //Set up callback to get the result of biometric authentication
        val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            // Only success is overridden. Errors and failed attempts fall through to the base
            // callback and reach no listener.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                listener?.onAuthenticationResult(result)
            }
        }
        biometricPrompt = BiometricPrompt(
            loginActivity,
            executor, authenticationCallback
        )
        //assign prompt to show biometric prompt and gives options to setup properties.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(loginActivity.getString(R.string.EMAIL_LOGIN_SCREEN_LOGIN_BTN_TITLE))
            .setSubtitle(loginActivity.getString(R.string.LOGIN_WITH_FINGERPRINT))
            .setNegativeButtonText(loginActivity.getString(R.string.ALERT_BTN_CANCEL).lowercase().capitalize())
            .build()
        val storedType: String? =
            Utility.getStringPreference(loginActivity, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null)
        // Any other stored value, including null when nothing was saved, takes the plain prompt
        // branch without a crypto object.
        if (storedType == "EMAIL") {
            val cipher: Cipher = Utility.getCipher()
            val secretKey: SecretKey? = Utility.getKeyStoreKey()
            val encryptedPass: String? =
                Utility.getStringPreference(loginActivity, "SAVED_PASSWORD_FOR_BIOMETRIC", null)
            if (encryptedPass != null) {
                // Stored value is "<base64 iv>_cuddle_<encrypted password>"
                val passPartsArray: List<String> =
                    encryptedPass.split("_cuddle_")
                if (passPartsArray.size == 2) {
                    // The part before the delimiter is the IV, decoded without padding. It must
                    // equal the IV used when the password was encrypted, or decryption of the
                    // stored value will not yield the password.
                    val ivSpec = IvParameterSpec(Base64.decode(passPartsArray[0], Base64.NO_PADDING))
                    try {
                        // If the keystore key has been permanently invalidated, the whole view is
                        // hidden. Setup then returns before any click listener is attached, so the
                        // fingerprint option cannot be used.
                        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
                    } catch (e: KeyPermanentlyInvalidatedException) {
                        LoggerUtility.log("KeyPermanentlyInvalidatedException", e.message)
                        visibility = View.GONE
                        return
                    }
                }
            }
            binding.useFingerprint.setOnClickListener {
                // Wrapping the cipher in a CryptoObject ties its use to a successful biometric
                // match, and the result handed to the listener carries that cipher.
                biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
            }
        } else {
            binding.useFingerprint.setOnClickListener {
                biometricPrompt.authenticate(promptInfo)
            }
        }
    }
}
