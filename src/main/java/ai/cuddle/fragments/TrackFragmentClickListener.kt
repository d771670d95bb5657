/*
 * Handles clicks on the track detail screen, using the integer action given at construction to
 * pick what to do with the fragment's binding and state. Codes 0–4 do the following in turn: mark
 * the name as changed and go back, open the overflow popup menu, leave name-edit mode, refresh
 * boards when connected, and show a lock tooltip. Any other code removes the first card view and
 * records an onboarding preference. Menu item clicks from the popup go back to the fragment, which
 * is registered as its listener.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.onboarding.OnBoardingWidgetUtil
import ai.cuddle.onboarding.OnboardingType
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip

import android.content.Context
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.transitionseverywhere.ChangeBounds
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet

// action selects which of the fragment's click handlers runs
class TrackFragmentClickListener(
    private val fragment: TrackFragmentNew,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {

            0 -> {
                // The flag is set before onBackPressed so it already holds when the fragment is
                // left.
                fragment.trackboardNameChanged = true
                fragment.activity?.onBackPressed()
            }

            1 -> {
                with(fragment.binding) {
                    // The menu opens only when moreOption's tag equals moreButtonMoreTag; with any
                    // other tag the click is ignored.
                    if (this.moreOption.tag == fragment.moreButtonMoreTag) {
                        fragment.activity?.openContextMenu(v)
                        // The application context is used when the fragment has no activity.
                        val context: Context = fragment.activity ?: AskApplication.getAppContext()
                        val popup = PopupMenu(context, v)
                        popup.setOnMenuItemClickListener(fragment)
                        // The popup is anchored to the clicked view and filled from
                        // trackboard_detail_menu before it is shown.
                        SupportMenuInflater(context).inflate(R.menu.trackboard_detail_menu, popup.menu)
                        popup.show()
                    }
                }
            }

            2 -> {
                fragment.binding.let {
                    it.nameEditIcon.visibility = View.GONE
                    it.btnDone.visibility = View.GONE
                    it.saveTrackNameButton.visibility = View.VISIBLE
                    // The subtitle comes back only if its text is not empty, so an empty subtitle
                    // stays hidden.
                    if (it.trackboardSubTitleText.text.isNotEmpty()) it.trackboardSubTitle.visibility = View.VISIBLE
                    it.moreOption.visibility = View.VISIBLE
                    it.filterButton.visibility = View.VISIBLE
                    // When trackFactory is null, the flag reset and the card redraw are both
                    // skipped.
                    fragment.trackFactory?.apply {
                        isNameClicked =false
                        updateCard(AskApplication.getAppContext(), it.trackedCardParents)
                    }
                    val transitionsContainer = it.parentLayout
                    val constraintSet = TransitionSet().apply {
                        addTransition(ChangeBounds())
                    }
                    // The delayed transition must start before nameTracker's margins change, so
                    // that the next layout pass animates the bounds change instead of jumping.
                    TransitionManager.beginDelayedTransition(transitionsContainer, constraintSet)
                    val params = it.nameTracker.layoutParams as ConstraintLayout.LayoutParams
                    with(params) {
                        // All four margins are set to zero.
                        setMargins(
                            0,
                            0,
                            0,
                            0
                        )
                    }
                }
            }

            3 -> {
                // The refresh and its analytics event happen only when ensureConnected returns
                // true; otherwise the click has no effect here.
                if(fragment.ensureConnected()){
                    fragment.refreshTrackboards()
                    AnalyticsHelper.trackEvent(
                        "Board refreshed",
                        AnalyticsHelper.pairsToJson(
                            *arrayOf(
                                Pair("Action", "Button"),
                                Pair("On", "Detailed view")
                            )
                        )
                    )
                }
            }

            4 -> {
                with(fragment.binding) {
                    val params =
                        ToolTipRenderParams(this.moreOption).apply {
                            onboardingType = OnboardingType.POPUP_WINDOW
                            message =
                                fragment.resources.getString(R.string.TRACK_DETAIL_SCREEN_LOCK_POPOVER_MESSAGE)
                            themedContext = ContextThemeWrapper(
                                fragment.context,
                                R.style.TrackToolTipStyle
                            )
                            backgroundRes = R.drawable.work_url_info_tooltip_bg
                        }
                    // The tooltip sits below moreOption with a custom onboarding view, has a 30
                    // corner radius and a 10dp by 10dp arrow converted to pixels, and hides on tap
                    // or after 5000 ms.
                    val toolTip = ViewTooltip(ViewTooltip.MyContext(fragment), moreOption).apply {
                        tooltipView.setWithShadow(false)
                        tooltipView.setClickToHide(true)
                        tooltipView.setCustomView(
                            OnBoardingWidgetUtil(
                                params,
                                fragment.requireContext()
                            ).createView()
                        )
                        autoHide(true, 5000L)
                        tooltipView.setColor(ContextCompat.getColor(fragment.requireContext(), R.color.ink_90_alpha))
                        tooltipView.setCorner(30)
                        tooltipView.setArrowHeight(Utility.dpToPxFromSystem(10))
                        tooltipView.setArrowWidth(Utility.dpToPxFromSystem(10))
                        tooltipView.setPosition(ViewTooltip.Position.BOTTOM)
                    }
                    toolTip.show()
                    // The listener is notified after show() is called; nothing happens if
                    // interactionListener is null.
                    fragment.interactionListener?.onDataReady()
                }
            }

            else -> {
                with(fragment.binding) {
                    // Removes the child at index 0, whatever it is, and then stores
                    // ONBOARDING_TRACKBOARD_INSIDE_VIEW as true.
                    trackedCardParents.removeViewAt(0)
                    Utility.putBooleanPreference(fragment.context, "ONBOARDING_TRACKBOARD_INSIDE_VIEW", true)
                }

            }
        }
    }
}
