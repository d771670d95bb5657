/*
 * Routes clicks in the authorization dialog by an action code fixed at construction. Depending on
 * the code, it opens the forgot-password web page, validates and submits email login, steps back
 * or closes, switches to the email form, starts Google or Microsoft sign-in, or runs the SSO
 * option check. All state lives in the fragment: this listener reads its binding and calls its
 * inner task classes and helpers.
 */
package ai.cuddle.dialog

import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

class AuthorizationClickListener(
    private val fragment: AuthorizationDialogFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                WebViewDialogFragment().apply {
                    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                    val title = fragment.resources.getString(R.string.FORGOT_PASSWORD_SCREEN_TITLE)
                    val url = fragment.getString(R.string.forgot_password_form_link)
                    setUrlAndTitle(url, title)
                    // The web page is shown on the same fragment manager that holds this dialog.
                    showDialogSafely(fragment.parentFragmentManager, "WebViewDialogFragment")
                }
            }
            1 -> {
                fragment.binding.run {
                    val email = emailEdit.editTextView.text

                    // Both fields must be non-empty before the login task runs with their raw
                    // text.
                    if (email.isNotEmpty() && passwordEdit.passwordEditTextView.text!!.isNotEmpty()) {
                        Utility.hideKeyboard(passwordEdit.context, passwordEdit.windowToken)
                        fragment.LoginController().execute(emailEdit.editTextView.text.toString(), passwordEdit.passwordEditTextView.text!!.toString())
                    } else {
                        // Only one error is reported per click, and email comes first: with both
                        // fields empty, only the email field shakes and shows its message.
                        if (email.isEmpty()) {
                            fragment.binding.emailEdit.setError("Please enter email")
                            fragment.showErrorMessage(true, "Please enter email")
                            fragment.binding.emailEdit.startAnimation(fragment.createShakeAnimation())
                        } else if (passwordEdit.passwordEditTextView.text!!.isEmpty()) {
                            fragment.binding.passwordEdit.setError("Please enter password")
                            fragment.showErrorMessage(true, "Please enter password")
                            fragment.binding.passwordEdit.startAnimation(fragment.createShakeAnimation())
                        }
                    }
                }
            }
            2 -> {
                with(fragment) {
                    // Back behaviour: when loginGroup is visible, biometrics are switched off and
                    // the dialog closes. From login_group it closes only if exactly one auth
                    // option exists, and with more it returns to loginGroup. A count of zero or
                    // less does nothing.
                    if (binding.loginGroup.visibility == View.VISIBLE) {
                        listener?.onBiometricToggled(false)
                        dismiss()
                    } else if (binding.login_group.visibility == View.VISIBLE) {
                        if (authOptionCount == 1) {
                            listener?.onBiometricToggled(false)
                            dismiss()
                        } else if (authOptionCount > 1) {
                            binding.loginGroup.visibility = View.VISIBLE
                            setLoginOptionsVisible(false)
                            binding.login_group.visibility = View.GONE
                        }
                    }
                }
            }
            3 -> {
                with(fragment) {
                    // Reverses the back step: records EMAIL as the chosen type, hides loginGroup
                    // and shows login_group with its options.
                    authType = AuthType.EMAIL
                    binding.loginGroup.visibility = View.GONE
                    binding.login_group.visibility = View.VISIBLE
                    setLoginOptionsVisible(true)
                }
            }
            4 -> {
                // authType must be set before getAuthProvider, which receives it to pick the
                // provider. The fragment is passed as well, and the activity cast requires the
                // fragment to be attached to an AppCompatActivity.
                fragment.authType = AuthType.GOOGLE
                AuthFactory.getAuthProvider(
                    fragment.authType,
                    fragment.activity as AppCompatActivity,
                    fragment
                ).signIn()
            }
            5 -> {
                fragment.authType = AuthType.MICROSOFT
                AuthFactory.getAuthProvider(
                    fragment.authType,
                    fragment.activity as AppCompatActivity,
                    fragment
                ).signIn()
            }
            else -> {
                // Any other action code runs the fragment's SSO option check task.
                fragment.SSOAuthOptionCheck().execute()
            }
        }
    }
}
