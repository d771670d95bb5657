/*
 * Reports whether strong biometrics can be used on this device, as a BiometricManager status code.
 */
package ai.cuddle.authentication

import android.content.Context
import androidx.biometric.BiometricManager

class BiometricUtils {
    fun canAuthenticate(context: Context): Int {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }
}
