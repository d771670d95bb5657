/*
 * Handles clicks on the ask screen through one listener class, where the action number given to
 * the constructor picks the branch in onClick. Every branch reads views through the fragment's
 * binding, which must be non-null when a click arrives, or the !! throws. Depending on the number,
 * a branch fades and resets the animation view, toggles a panel by comparing and rewriting a view
 * tag, scrolls to the carousel, or opens the curated analysis dialog built from the first answer
 * domain. Any number outside 0 to 5 runs the onboarding branch.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.dialog.CuratedAnalysisBOSelectionDialog
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager

class AskClickListener(
    val fragment: AskFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Values 0 to 5 have their own branches, and every other value, including negatives, runs
        // the else branch.
        when (action) {
            0 -> {
                fragment.fadeOutAskScreenElements()
                // Case 0 differs from case 1 only by this call, which hands the animation view a
                // closure over the fragment before selection mode is cleared.
                fragment.binding!!.askAnimationView.addToTrackboard(AskFragmentOnActivityCreatedClosure14x1(fragment))
                fragment.binding!!.askAnimationView.clearSelectionMode()
            }
            1 -> {
                fragment.fadeOutAskScreenElements()
                fragment.binding!!.askAnimationView.clearSelectionMode()
            }
            2 -> {
                // A view tagged with the open tag gets its details shown and its tag switched to
                // the close tag, so the next click takes the else branch and hides them again.
                if (view.tag == fragment.partialInfoOpenTag) {
                    view.tag = fragment.partialInfoCloseTag
                    // Each delayed transition starts before its view change so that the change is
                    // animated: a fade on the root while the icon image is swapped, then the
                    // container's transition, passed as null, for the details visibility.
                    TransitionManager.beginDelayedTransition(fragment.binding!!.partialInfoRoot, Fade())
                    fragment.binding!!.ivPartialInfo.setImageResource(2131230878)
                    TransitionManager.beginDelayedTransition(fragment.binding!!.partialInfoContainer, null)
                    fragment.binding!!.partialInfoDetails.visibility = View.VISIBLE

                } else {
                    view.tag = fragment.partialInfoOpenTag
                    TransitionManager.beginDelayedTransition(fragment.binding!!.partialInfoRoot, Fade())
                    fragment.binding!!.ivPartialInfo.setImageResource(2131230877)
                    TransitionManager.beginDelayedTransition(fragment.binding!!.partialInfoContainer, null)
                    fragment.binding!!.partialInfoDetails.visibility = View.GONE

                }
            }
            3 -> {
                // The logged Visibility value is the tag as it was before this click, because the
                // tag is rewritten below.
                AnalyticsHelper.logSegmentedEvent(
                    "Suggested_Question_Show_Hide",
                    AnalyticsHelper.pairsToMap(*arrayOf("Visibility" to view.tag.toString()))
                )
                // The clicked view's tag is compared with the hide title, but the new tag is
                // written to btnSuggestCTA. For example, a hide-title tag hides the carousel and
                // sets the show title, and any other tag, including null, shows the carousel and
                // sets the hide title.
                if (view.tag == fragment.getString(R.string.EMAIL_LOGIN_SCREEN_HIDE_BUTTON_TITLE)) {
                    fragment.binding!!.flSuggestionCarousel.visibility = View.GONE
                    fragment.binding!!.btnSuggestCTA.tag = fragment.getString(R.string.EMAIL_LOGIN_SCREEN_SHOW_BUTTON_TITLE)
                    fragment.binding!!.btnSuggestCTA.setImageResource(2131231047)

                } else {
                    fragment.binding!!.flSuggestionCarousel.visibility = View.VISIBLE
                    fragment.binding!!.btnSuggestCTA.tag = fragment.getString(R.string.EMAIL_LOGIN_SCREEN_HIDE_BUTTON_TITLE)
                    fragment.binding!!.btnSuggestCTA.setImageResource(2131231046)
                }
            }
            4 -> {
                // The scroll target is 100 px below the carousel layout's top edge within its
                // parent, so a top of 640 gives a target y of 740.
                fragment.binding!!.nestedScrollView.smoothScrollTo(
                    0,
                    fragment.binding!!.carouselFlipperLay.top + 100
                )
                fragment.binding!!.llClearSearch.visibility = View.GONE
            }
            5 -> {
                // Nothing happens while the bottom sheet layout is visible.
                if (fragment.binding!!.bottomSheetLayout.root.visibility != View.VISIBLE) {
                    fragment.globalCallback?.onCuratedAnalysisClicked()
                    // Any earlier dialog with this tag is removed in the same transaction that
                    // show() commits. If no dialog is shown below, this transaction is not
                    // committed, even though onCuratedAnalysisClicked has already run.
                    val ft: FragmentTransaction = fragment.parentFragmentManager.beginTransaction()
                    val prev: Fragment? =
                        fragment.parentFragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog")
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    val answerDomain =
                        fragment.answerDomains?.getOrNull(0)
                    // Attributes come from the latest answer's result metadata first, then from
                    // the response's. A non-null result can only come from a non-null
                    // answerDomain, which the !! below relies on.
                    val attributes = if (answerDomain?.latestAnswer?.answer?.resultMetadata?.attributes != null
                    ) {
                        answerDomain.latestAnswer!!.answer!!.resultMetadata?.attributes
                    } else if (answerDomain?.response?.resultMetadata?.attributes != null) {
                        answerDomain.response!!.resultMetadata?.attributes
                    } else {
                        null
                    }
                    // Create and show the dialog.
                    if (attributes != null) {

                        // The query is chosen in the same order: the latest answer's query first,
                        // then the domain's own query. Without a query, no dialog is shown.
                        val query = if (answerDomain!!.latestAnswer?.query != null) {
                            answerDomain.latestAnswer?.query
                        } else if (answerDomain.query != null) {
                            answerDomain.query
                        } else {
                            null
                        }


                        if (query != null) {
                            // Both callbacks capture the fragment and this answer domain, and the
                            // second also captures the chosen query.
                            val newFragment = CuratedAnalysisBOSelectionDialog.create(
                                query,
                                attributes,
                                "ASK_FRAGMENT",
                                AskFragmentOnActivityCreatedCuratedAnalysisBOSelectionDialogClosure12x1(
                                    fragment, answerDomain
                                ),
                                AskFragmentOnActivityCreatedCuratedAnalysisBOSelectionDialogClosure12x2(
                                    query, fragment, answerDomain
                                )
                            )

                            newFragment.setStyle(
                                DialogFragment.STYLE_NO_TITLE,
                                R.style.MyAppDialog
                            )
                            newFragment.show(ft, "CuratedAnalysisBOSelectionDialog")
                        }
                    }
                }

            }
            else -> {
                // This fallback branch hides the curated layout and stores true under
                // PREF_ONBOARDING_CURATED_ANALYSIS in the app context's preferences before
                // notifying the global callback.
                fragment.binding!!.llCurrated.visibility = View.GONE
                Utility.putBooleanPreference(
                    AskApplication.appContext,
                    "PREF_ONBOARDING_CURATED_ANALYSIS",
                    true
                )
                fragment.globalCallback?.onCuratedAnalysisClicked()
            }
        }
    }
}
