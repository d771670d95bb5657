/*
 * Handles the result of a change-password request for a ChangePasswordDialog, chosen by action: 0
 * expects a Retrofit Response, and any other value expects a Throwable from a failed call. A
 * successful response clears the saved biometric password, notifies the dialog's callback, passes
 * on the returned tokens, hides the keyboard and dismisses the dialog. An unsuccessful response or
 * a thrown error keeps the dialog open with an error message, hides the progress bar and
 * re-enables the submit button.
 */
package ai.cuddle.dialog

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.auth.ChangePasswordResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.view.View
import io.reactivex.functions.Consumer
import retrofit2.Response

class ChangePasswordConsumer(private val dialog: ChangePasswordDialog, private val action: Int) : Consumer<Any> {
    override fun accept(response: Any) {
        when (action) {
            0 -> {
                dialog.apply {
                    // The cast also smart-casts response for this branch, so a non-Response value
                    // passed with action 0 throws ClassCastException.
                    response as Response<*>
                    if (response.isSuccessful) {
                        AnalyticsHelper.trackEvent("Change Password Success", null)
                        binding?.progressBar?.visibility = View.GONE
                        // the password saved for biometric login is the old one: it is cleared (never kept as plain text) and flagged as not encrypted
                        Utility.putStringPreference(context, "SAVED_PASSWORD_FOR_BIOMETRIC", null)
                        Utility.putBooleanPreference(context, "IS_PASSWORD_ENCRYPTED", false)
                        callback?.onChangePassword()
                        // The body is read as a ChangePasswordResponse, and its access token,
                        // refresh token and expiry are passed on together.
                        val loginResponse = response.body() as ChangePasswordResponse?
                        Utility.saveTokensAndScheduleRefresh(
                                loginResponse!!.accesstoken,
                                loginResponse.refreshtoken,
                                loginResponse.expiresin)
                        Utility.hideKeyboard(context, binding.oldPasswordEdit.windowToken)
                        Utility.hideKeyboard(context, binding.newPasswordEdit.windowToken)
                        dismiss()
                    } else {
                        // The error body is read as text; any text without SAME_PASSWORD,
                        // including a null body, falls to the incorrect-password message.
                        var error: String? = response.errorBody()?.string()

                        if (error?.contains("SAME_PASSWORD") == true) {
                            error = getString(R.string.CHANGE_PASSWORD_SCREEN_ERROR_MESSAGE_SAME_CURRENT_AND_NEW_PASSWORD)
                            showError(true, error)
                        } else {
                            error = getString(R.string.CHANGE_PASSWORD_SCREEN_ERROR_MESSAGE_INCORRECT_PASSWORD)
                            showError(true, error)
                        }


                        // Progress is hidden and the button enabled so another attempt can be
                        // submitted from the same dialog.
                        binding?.progressBar?.visibility = View.GONE
                        binding?.changePassowrdBtn?.isEnabled = true
                    }
                }
            }
            else -> {
                dialog.apply {
                    LoggerUtility.log("", "Change Password request error " + (response as Throwable).localizedMessage)
                    // A null context gives an empty error text rather than a message.
                    showError(true, context?.getString(R.string.CHANGE_PASSWORD_SCREEN_ERROR_MESSAGE_INCORRECT_PASSWORD) ?: "")
                    binding?.progressBar?.visibility = View.GONE
                    binding?.changePassowrdBtn?.isEnabled = true
                }
            }
        }
    }
}
