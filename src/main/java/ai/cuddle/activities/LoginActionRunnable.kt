/*
 * Runs one login-screen action on LoginActivity, chosen by the mode given at construction, so one
 * Runnable class can be posted for silent sign-in, sign-out or refreshing the email form. Modes 0
 * and 1 silently sign in with Google or Microsoft. Mode 2 signs out of whichever provider the
 * activity last selected, and modes 3 and 4 sign out of a fixed provider. Any other mode clears
 * the email error and re-evaluates the login buttons.
 */
package ai.cuddle.activities

import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType

internal class LoginActionRunnable(
    private val activity: LoginActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val googleAuth = AuthFactory.getAuthProvider(AuthType.GOOGLE, activity, activity)
                googleAuth.silentSignIn()
                return
            }
            1 -> {
                val microsoftAuth = AuthFactory.getAuthProvider(AuthType.MICROSOFT, activity, activity)
                microsoftAuth.silentSignIn()
                return
            }
            2 -> {
                // Uses selectedAuthType, which the click handlers set before calling signIn, so
                // sign-out targets the same provider that signed in.
                val authProvider = AuthFactory.getAuthProvider(activity.selectedAuthType, activity, activity)
                authProvider.signOut()
                return
            }
            3 -> {
                AuthFactory.getAuthProvider(AuthType.GOOGLE, activity, activity).signOut()
                return
            }
            4 -> {
                AuthFactory.getAuthProvider(AuthType.MICROSOFT, activity, activity).signOut()
                return
            }
            5 -> {
                activity.showEmailError(false, "")
                // Visibility 0 is View.VISIBLE, so the buttons are only recomputed while the email
                // form is shown and are left as they are otherwise.
                if (activity.getBinding().emailLoginLayout.getVisibility() == 0) {
                    // Both buttons get the same result, because for a length the tests > 0 and !=
                    // 0 agree. For example, email "a" with an empty password makes both false, and
                    // both fields non-empty makes both true.
                    activity.getBinding().emailLoginButton.isButtonEnable =
                        (activity.getBinding().emailInput.getText().length > 0 &&
                                activity.getBinding().passwordInput.getText().length > 0)
                    activity.getBinding().loginButton.isButtonEnable =
                        (activity.getBinding().emailInput.getText().length != 0 &&
                                activity.getBinding().passwordInput.getText().length != 0)
                    return
                } else {
                    return
                }
            }
            else -> {
                // Repeats mode 5 exactly, so any mode outside 0 to 5 also refreshes the email
                // form.
                activity.showEmailError(false, "")
                if (activity.getBinding().emailLoginLayout.getVisibility() == 0) {
                    activity.getBinding().emailLoginButton.isButtonEnable =
                        (activity.getBinding().emailInput.getText().length > 0 &&
                                activity.getBinding().passwordInput.getText().length > 0)
                    activity.getBinding().loginButton.isButtonEnable =
                        (activity.getBinding().emailInput.getText().length != 0 &&
                                activity.getBinding().passwordInput.getText().length != 0)
                    return
                } else {
                    return
                }
            }
        }
    }
}
