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
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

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
                val str = "en"
                val str2 = "English"
                val language = Language(str, str2)
                val languageChangeDialog = LanguageChangeDialog()
                languageChangeDialog.oldLanguage = language
                activity.languageChangeDialog = languageChangeDialog
                languageChangeDialog.showDialogSafely(
                    activity.supportFragmentManager,
                    "Language Change Dialog - Profile"
                )
                val windowToken = activity.environmentEditText?.windowToken
                val systemService = activity.getSystemService("input_method")!!
                (systemService as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
                return
            }
            1 -> {
                val webViewFragment = WebViewDialogFragment()
                webViewFragment.setStyle(1, R.style.MyAppDialog)
                val string = activity.resources.getString(R.string.FORGOT_PASSWORD_SCREEN_TITLE)
                AnalyticsHelper.logEvent("Forgot_Password_Click")
                val append = StringBuilder().append(activity.forgotPasswordLink)
                val environment = activity.environmentUrl
                val stringBuilder = append.append(environment).toString()
                webViewFragment.setUrlAndTitle(stringBuilder, string)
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
                activity.selectedAuthType = AuthType.EMAIL
                activity.getBinding().socialLoginContainer.setVisibility(8)
                activity.showEmailLogin()
                activity.clearBiometricLogin()
                return
            }
            5 -> {
                val authType = AuthType.GOOGLE
                activity.selectedAuthType = authType
                activity.clearBiometricLogin()
                AuthFactory.getAuthProvider(authType, activity, activity).signIn()
                return
            }
            6 -> {
                val authType2 = AuthType.MICROSOFT
                activity.selectedAuthType = authType2
                activity.clearBiometricLogin()
                AuthFactory.getAuthProvider(authType2, activity, activity).signIn()
                return
            }
            7 -> {
                activity.SSOAuthOptionCheck().execute()
                return
            }
            8 -> {
                activity.showEmailLoginForm()
                activity.getBinding().continueButton.isButtonEnable = true
                return
            }
            else -> {
                val imageView = activity.getBinding().infoWorkUrl
                val toolTipRenderParams = ToolTipRenderParams(imageView)
                toolTipRenderParams.onboardingType = OnboardingType.POPUP_WINDOW
                val str = activity.getString(R.string.URLSCREEN_INFO_POPOVER_MESSAGE)
                toolTipRenderParams.message = str
                val contextThemeWrapper = ContextThemeWrapper(activity, R.style.TrackToolTipStyle)
                toolTipRenderParams.themedContext = contextThemeWrapper
                toolTipRenderParams.backgroundRes = R.drawable.work_url_info_tooltip_bg
                activity.getBinding().tooltipOverlay.setClickable(true)
                val tokens = AskApplication.getTokens()
                val rgb = if (tokens != null) {
                    val tooltip = tokens.tooltip
                    Utility.parseColorString(tooltip)
                } else {
                    val contextCompat = ContextCompat.getColor(activity, R.color.ink_90_alpha)
                    contextCompat
                }
                val tooltip = ViewTooltip.on(activity.getBinding().infoWorkUrl)
                val chainProperties = tooltip.tooltipView
                chainProperties.setWithShadow(false)
                val chain5 = tooltip.tooltipView
                chain5.setClickToHide(true)
                tooltip.autoHide(true, 5000)
                val chain7 = tooltip.tooltipView
                chain7.setColor(rgb)
                val chain9 = tooltip.tooltipView
                chain9.setCorner(20)
                val toolTipRenderParams2 = OnBoardingWidgetUtil(toolTipRenderParams, activity)
                val view = toolTipRenderParams2.createView()
                val chain3 = tooltip.tooltipView
                chain3.setCustomView(view)
                val dpToPxFromSystem = Utility.dpToPxFromSystem(10)
                val chain11 = tooltip.tooltipView
                chain11.setArrowHeight(dpToPxFromSystem)
                val dpToPxFromSystem2 = Utility.dpToPxFromSystem(10)
                val chain13 = tooltip.tooltipView
                chain13.setArrowWidth(dpToPxFromSystem2)
                val topPosition = ViewTooltip.Position.TOP
                val chain = tooltip.tooltipView
                chain.setPosition(topPosition)
                tooltip.show()
                return
            }
        }
    }
}
