/*
 * Handles a click by running one of several actions on a ShowMoreDiagnosticFragment, chosen by the
 * integer action code fixed at construction. Code 0 opens a share popup menu, and its item clicks
 * go back to the fragment. Code 1 goes back, 2 shows a diagnostics tooltip, 3 reloads nudges
 * behind a shimmer and 4 dismisses the curated analysis onboarding. Any other code starts an
 * explore.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.tooltip.Tooltip

class ShowMoreDiagnosticClickListener(val fragment: ShowMoreDiagnosticFragment, val action : Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

            0 -> {
                // Uses the application context when the fragment has no activity, so the popup can
                // still be built.
                val context: Context = if (fragment.activity != null)
                    fragment.activity as Context
                else

                    AskApplication.appContext
                val popup = PopupMenu(context, v)
                // The fragment itself must implement PopupMenu.OnMenuItemClickListener to receive
                // the selected share item.
                popup.setOnMenuItemClickListener(fragment)
                popup.inflate(R.menu.share_screen_menu)
                popup.show()
            }
            1-> {
                val activity = fragment.activity
                activity?.onBackPressed()
            }
            2->{
                // Diagnostics info tooltip anchored to the clicked view
                val builder = Tooltip.Builder(v)
                    .setGravity(Gravity.BOTTOM)
                    .setText(fragment.getString(R.string.DIAGNOSTICS_INFO))
                    .setTextAppearance(R.style.DiagnosticsInfoTextStyle)
                    .setDismissOnClick(true)
                    .setCancelable(true)
                    .setPadding(v.context.resources.getDimension(R.dimen.diagnostics_info_content_padding))
                    .setBackgroundColor(ContextCompat.getColor(AskApplication.appContext, R.color.charcoalGrey))
                    .setArrowWidth(Utility.dpToPxFromSystem(20))
                    .setArrowHeight(Utility.dpToPxFromSystem(9))
                    .setCornerRadius(fragment.spacing)
                // The custom arrow is set only when the drawable resolves; otherwise the tooltip
                // keeps its default arrow.
                ContextCompat.getDrawable(AskApplication.appContext, R.drawable.toast_frame)?.let { builder.setArrow(it) }
                builder.show()
            }
            3 -> {
                fragment.binding !!.loadNudges.visibility = View.GONE
                fragment.binding !!.nudgesShimmer.visibility = View.VISIBLE
                fragment.binding !!.nudgesShimmer.startShimmer()
                // Requires binding, presenter and its alert to be non-null, otherwise the non-null
                // assertions throw.
                fragment.nudgesViewModel.loadNudgeDetails(fragment.presenter?.alert!!)
            }
            4 -> {
                fragment.binding !!.diagnosticsOnboarding.visibility = View.GONE
                // The preference is set to true before the global callback runs, and the callback
                // call is skipped if globalCallback is null.
                Utility.putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", true)
                fragment.globalCallback?.dismissCuratedAnalysisOnboarding()
            }
            else -> {
                // If listener is null, the safe call skips onExplore and its arguments are never
                // evaluated.
                fragment.listener?.onExplore(
                    fragment.alertWrapper !!,
                    fragment.listener !!,
                    fragment.exploreFlag
                )
            }

        }
    }
}
