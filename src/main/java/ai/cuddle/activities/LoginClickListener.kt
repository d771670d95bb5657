/*
 * Handles taps on the login screen's views, with one behaviour per mode fixed at construction, by
 * calling back into LoginActivity and its view binding. Depending on the mode it opens the
 * language dialog, the forgot-password page, back navigation, the email or social sign-in flows,
 * the SSO option check, or a tooltip on the work-URL info icon. The social modes record the chosen
 * AuthType on the activity before signing in. The tooltip mode makes the overlay clickable, and
 * mode 3 hides all tooltips and makes it unclickable again.
 */
package ai.cuddle.activities

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.fragments.LanguageChangeDialog
import ai.cuddle.models.language.Language
import ai.cuddle.onboarding.OnBoardingWidgetUtil
import ai.cuddle.onboarding.OnboardingType
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import ai.cuddle.utils.showDialogSafely
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

internal class LoginClickListener(
    private val activity: LoginActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                AnalyticsHelper.trackEvent(
                    "Language Selection Tapped",
                    AnalyticsHelper.pairsToJson(*arrayOf(Pair("From", "URL Screen")))
                )
                // The dialog is given English as the previous language in every case, regardless
                // of the language currently in use.
                val language = Language("en", "English")
                val languageChangeDialog = LanguageChangeDialog()
                languageChangeDialog.oldLanguage = language
                activity.languageChangeDialog = languageChangeDialog
                languageChangeDialog.showDialogSafely(
                    activity.supportFragmentManager,
                    "Language Change Dialog - Profile"
                )
                // Hides the soft keyboard through the environment field's window token, with no
                // extra flags, so it does not stay open behind the dialog.
                val windowToken = activity.environmentEditText?.windowToken
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE)!! as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
                return
            }
            1 -> {
                val webViewFragment = WebViewDialogFragment()
                webViewFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                val title = activity.resources.getString(R.string.FORGOT_PASSWORD_SCREEN_TITLE)
                AnalyticsHelper.logEvent("Forgot_Password_Click")
                // The page address is the forgot-password link followed directly by the
                // environment URL, with no separator added between them.
                val forgotPasswordUrl = StringBuilder().append(activity.forgotPasswordLink).append(activity.environmentUrl).toString()
                webViewFragment.setUrlAndTitle(forgotPasswordUrl, title)
                webViewFragment.showDialogSafely(activity.supportFragmentManager, "WebViewDialogFragment")
                return
            }
            2 -> {
                activity.handleBackNavigation()
                return
            }
            3 -> {
                ViewTooltip.hideAll()
                activity.getBinding().tooltipOverlay.setClickable(false)
                return
            }
            4 -> {
                // The email mode stores its type and hides the social buttons before showing the
                // form. Like modes 5 and 6, it also clears the biometric login state.
                activity.selectedAuthType = AuthType.EMAIL
                activity.getBinding().socialLoginContainer.setVisibility(View.GONE)
                activity.showEmailLogin()
                activity.clearBiometricLogin()
                return
            }
            5 -> {
                val authType = AuthType.GOOGLE
                // The type is stored before signIn, so a later LoginActionRunnable in mode 2 signs
                // out of this same provider. Mode 6 does the same for Microsoft.
                activity.selectedAuthType = authType
                activity.clearBiometricLogin()
                AuthFactory.getAuthProvider(authType, activity, activity).signIn()
                return
            }
            6 -> {
                val authType = AuthType.MICROSOFT
                activity.selectedAuthType = authType
                activity.clearBiometricLogin()
                AuthFactory.getAuthProvider(authType, activity, activity).signIn()
                return
            }
            7 -> {
                // Each tap creates and runs a new SSO option check task.
                activity.SSOAuthOptionCheck().execute()
                return
            }
            8 -> {
                activity.showEmailLoginForm()
                // The continue button is enabled straight away, without looking at any input.
                activity.getBinding().continueButton.isButtonEnable = true
                return
            }
            else -> {
                val imageView = activity.getBinding().infoWorkUrl
                val toolTipRenderParams = ToolTipRenderParams(imageView)
                toolTipRenderParams.onboardingType = OnboardingType.POPUP_WINDOW
                toolTipRenderParams.message = activity.getString(R.string.URLSCREEN_INFO_POPOVER_MESSAGE)
                val contextThemeWrapper = ContextThemeWrapper(activity, R.style.TrackToolTipStyle)
                toolTipRenderParams.themedContext = contextThemeWrapper
                toolTipRenderParams.backgroundRes = R.drawable.work_url_info_tooltip_bg
                // The overlay catches taps while this tooltip is up. Mode 3 is what turns this off
                // again.
                activity.getBinding().tooltipOverlay.setClickable(true)
                // The tooltip colour comes from the theme tokens when AskApplication has them, and
                // otherwise from the ink_90_alpha colour resource.
                val tokens = AskApplication.getTokens()
                val rgb = if (tokens != null) {
                    val tooltip = tokens.tooltip
                    Utility.parseColorString(tooltip)
                } else {
                    ContextCompat.getColor(activity, R.color.ink_90_alpha)
                }
                val tooltip = ViewTooltip.on(activity.getBinding().infoWorkUrl)
                tooltip.tooltipView.setWithShadow(false)
                tooltip.tooltipView.setClickToHide(true)
                // The tooltip closes itself after 5000, and also closes when tapped because
                // click-to-hide is on.
                tooltip.autoHide(true, 5000)
                tooltip.tooltipView.setColor(rgb)
                tooltip.tooltipView.setCorner(20)
                val onBoardingWidgetUtil = OnBoardingWidgetUtil(toolTipRenderParams, activity)
                // The onboarding helper builds the message view from the render params, and that
                // view replaces the tooltip's own content.
                val view = onBoardingWidgetUtil.createView()
                tooltip.tooltipView.setCustomView(view)
                // The arrow is 10 dp on each side, converted to pixels with the system density.
                val arrowHeight = Utility.dpToPxFromSystem(10)
                tooltip.tooltipView.setArrowHeight(arrowHeight)
                val arrowWidth = Utility.dpToPxFromSystem(10)
                tooltip.tooltipView.setArrowWidth(arrowWidth)
                val topPosition = ViewTooltip.Position.TOP
                tooltip.tooltipView.setPosition(topPosition)
                tooltip.show()
                return
            }
        }
    }
}
