/*
 * Builds one of two tooltip layouts, chosen by supportButtonless. The buttonless path inflates a
 * text-only layout sized from the requested width. The other path fills the title and an optional
 * subtitle, applies text styles with an API-level switch and sets a background. Its done button is
 * hidden but still sends clicks to this strategy through ViewClickDispatcher.
 */
package ai.cuddle.onboarding.strategy

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.databinding.FollowOnboardingTooltipLayoutBinding
import ai.cuddle.salespulse.databinding.ToolTipViewBinding
import ai.cuddle.utils.Utility
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

class ToolTipRenderingStrategy(
    val renderParams: ToolTipRenderParams
) : AbstractOnboardingRenderingStrategy(renderParams) {

    override fun createView(context: Context): View {

        // Null counts as false, so only an explicit true selects the buttonless layout.
        val BUTTONLESS_FLOW = renderParams.supportButtonless == true

        if (BUTTONLESS_FLOW) {
            val root =
                LayoutInflater.from(context).inflate(R.layout.follow_onboarding_tooltip_layout, null, false)
            val binding = FollowOnboardingTooltipLayoutBinding.bind(root)
            val textView = binding.marginedTextview
            val llRoot = binding.root
            var layoutParams = textView.layoutParams
            if (layoutParams != null) {
                // Reserves 50 dp of the requested width: for a width of 1000 px, the text view
                // gets 1000 minus the pixel value of 50 dp.
                layoutParams.width = renderParams.width - Utility.dpToPxFromSystem(50)
            }
            // The root takes the text view's params object and so the same reduced width; if those
            // params are null, the root's params become null too.
            llRoot.layoutParams = layoutParams
            return llRoot
        } else {
            val root =
                LayoutInflater.from(context).inflate(R.layout.tool_tip_view, null, false)
            val binding = ToolTipViewBinding.bind(root)

            val llRoot = binding.root

            val tvTitle = binding.tooltipTitle
            val tvSubtitle = binding.tooltipSubtitle
            val mLlDoneBtn = binding.doneButton

            // set subtitle
            if (!TextUtils.isEmpty(renderParams.message)) {
                tvSubtitle.setVisibility(View.VISIBLE)
                tvSubtitle.setText(renderParams.message)

                // set subtitle style
                if (renderParams.subtitleStyle != null) {
                    // The one-argument setTextAppearance exists from API 23 (M), and earlier
                    // versions need the deprecated overload that takes a Context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvSubtitle.setTextAppearance(renderParams.subtitleStyle!!)
                    } else {
                        @Suppress("DEPRECATION")
                        tvSubtitle.setTextAppearance(context, renderParams.subtitleStyle!!)
                    }
                }
            } else {
                // With no subtitle, the root gets 16 dp of horizontal and 8 dp of vertical padding
                // instead.
                llRoot.setPadding(
                    Utility.dpToPxFromSystem(16),
                    Utility.dpToPxFromSystem(8),
                    Utility.dpToPxFromSystem(16),
                    Utility.dpToPxFromSystem(8)
                )
            }

            // set title style
            val styleId =
                if (renderParams.titleStyle != null) renderParams.titleStyle!!
                else R.style.AnswerCardToolTipText

            // The title falls back to AnswerCardToolTipText when titleStyle is null, then uses the
            // same API-level switch as the subtitle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvTitle.setTextAppearance(styleId)
            } else {
                @Suppress("DEPRECATION")
                tvTitle.setTextAppearance(context, styleId)
            }

            mLlDoneBtn.visibility = View.GONE
            mLlDoneBtn.setOnClickListener(
                ViewClickDispatcher(
                    this
                )
            )

            tvTitle.text = renderParams.title
            if (llRoot != null) {
                // backgroundRes must be non-null, since the !! operator throws otherwise.
                llRoot.setBackgroundResource(renderParams.backgroundRes!!)
            }

            return llRoot
        }
    }
}
