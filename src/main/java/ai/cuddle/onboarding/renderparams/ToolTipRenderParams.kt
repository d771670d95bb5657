/*
 * Tooltip parameters anchored to a required view. width defaults to 0, dismissCallback does
 * nothing unless replaced, and themedContext, when set, replaces the context in
 * OnBoardingWidgetUtil.
 */
package ai.cuddle.onboarding.renderparams

import ai.cuddle.onboarding.OnboardingRenderParameters
import android.content.Context
import android.view.View

class ToolTipRenderParams(val anchorView: View) : OnboardingRenderParameters() {
    var message: String? = null
    var themedContext: Context? = null
    var backgroundRes: Int? = null
    var width: Int = 0
    var supportButtonless: Boolean? = null
    var titleStyle: Int? = null
    var subtitleStyle: Int? = null
    var dismissCallback: () -> Unit = {}
}
