/*
 * Handles results for the login screen as one consumer type that works with both Annimon Stream
 * and RxJava, with the mode chosen at construction. Mode 0 stores selected config settings as
 * string preferences, and mode 1 applies a loaded organization theme. Any other mode treats the
 * value as an error and falls back to default colours. Both theme paths restyle the same login
 * buttons and then start the SSO option check, so login goes on whether or not the theme loads.
 */
package ai.cuddle.activities

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.CurrencyFormat
import ai.cuddle.models.config.Setting
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.core.content.ContextCompat
import com.annimon.stream.function.Consumer
import com.fasterxml.jackson.core.JsonProcessingException

internal class LoginResultConsumer(
    private val activity: LoginActivity,
    private val mode: Int
) : Consumer<Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.mode) {
            0 -> {
                // Setting names match regardless of case but are stored under the upper-case keys
                // below. Names not listed are ignored.
                var setting: Setting = value as Setting;
                var name = setting.name;
                var settingValue = setting.value;
                if (name.equals("VOICE_URL", true)) {
                    // A null value is stored as the text "null", since toString is called on a
                    // nullable value.
                    Utility.putStringPreference(activity.applicationContext, "VOICE_URL", settingValue.toString());
                    LoggerUtility.logInfo("", "Config voice url splash  " + settingValue);
                    return;
                } else if (name.equals("VOICE_SUBSCRIPTION_KEY", true)) {
                    Utility.putStringPreference(activity.applicationContext, "VOICE_SUBSCRIPTION_KEY", settingValue.toString());
                    LoggerUtility.logInfo("", "Config subscription url splash");
                    return;
                } else if (name.equals("DISPLAY_CURRENCY_FORMAT", true)) {
                    try {
                        var applicationContext: Context = activity.applicationContext;
                        // The value is wrapped in CurrencyFormat and saved as JSON. A null value
                        // throws before serialization, and only JsonProcessingException is caught
                        // and printed.
                        Utility.putStringPreference(applicationContext, "DISPLAY_CURRENCY_FORMAT", Utility.createObjectMapper().writeValueAsString(CurrencyFormat(settingValue!!)));
                        return;
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace();
                        return;
                    }
                } else if (name.equals("SUPPORT_EMAIL", true)) {
                    Utility.putStringPreference(AskApplication.appContext, "SUPPORT_EMAIL", settingValue.toString());
                    return;
                } else {
                    return;
                }
            }
            1 -> {
                var response: OrganizationApiResponse = value as OrganizationApiResponse;
                // The theme is set only when the response carries one. The restyling below runs in
                // either case.
                if (response.organization?.theme != null) {
                    System.out.print("ThemeResponse - " + response);
                    AskApplication.setTheme(response.organization!!.theme);
                }
                // The buttons and inputs re-apply their state and styles after the theme is set,
                // so they pick up the new colours.
                activity.getBinding().loginButton.applyState();
                activity.getBinding().emailLoginButton.applyState();
                activity.getBinding().continueButton.applyState();
                activity.getBinding().submitButton.applyState();
                // The link colour comes from the theme tokens, which must be non-null at this
                // point.
                activity.getBinding().linkText?.setTextColor(Utility.parseColorString(AskApplication.getTokens()!!.textInteractive))
                activity.getBinding().emailInput.applyStyles();
                activity.getBinding().passwordInput.applyStyles();
                activity.SSOAuthOptionCheck().execute()
            }

            else -> {
                // On the error path the same buttons are re-applied, but the link colour comes
                // from the ui_interactive resource instead of the tokens.
                val throwable = value as Throwable
                activity.getBinding().loginButton.applyState()
                activity.getBinding().emailLoginButton.applyState()
                activity.getBinding().continueButton.applyState()
                activity.getBinding().submitButton.applyState()
                activity.getBinding().linkText?.setTextColor(ContextCompat.getColor(activity, R.color.ui_interactive))
                // The SSO check still runs after a theme failure, so login continues with the
                // default look.
                activity.SSOAuthOptionCheck().execute()
                LoggerUtility.logInfo("", "Getting Default Theme Failed " + throwable.localizedMessage)
            }
        }
    }
}
