/*
 * Turns a tap into one ShowMoreFragment action, picked by the actionIndex fixed when the listener
 * is built. The actions hide loading views, scroll to the top, build the more-options menu, show
 * edit help, open the curated analysis dialog, reveal the explore container, replay a discover
 * event, end onboarding, or ask the web view for viz settings. The listener keeps no state besides
 * the fragment and the index. Each branch reads the fragment's presenter, binding and callbacks
 * only at click time, so these must be ready before the tap.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.dialog.CuratedAnalysisBOSelectionDialog
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.PopupMenuUtility
import ai.cuddle.utils.Utility

import android.animation.ObjectAnimator
import android.view.View
import android.webkit.WebView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.annimon.stream.Stream

/**
 * Implements all the Click listener for ShowmoreFragment implementation
 */

class ShowMoreClickListener(private val fragment: ShowMoreFragment,
                            private val actionIndex: Int) : View.OnClickListener {
    /**
     * The view passed in is ignored and only actionIndex picks the branch. Any index outside 0 to
     * 8, negatives included, runs the else branch.
     */
    override fun onClick(view: View?) {
        when (actionIndex) {
            0 -> fragment.hideLoadingViews()
            1 -> {
                // Animates scrollY from where it is now to 0 over 500 ms. ObjectAnimator calls
                // setScrollY on the scroll view at each frame.
                val animatorY = ObjectAnimator.ofInt(fragment.binding.scrollView, "scrollY", 0).setDuration(500)
                animatorY.start()
            }
            2 -> {
                // The menu starts as view detail, share and feedback, and add-to-board is appended
                // after them. A follow item, if one applies, is inserted at index 0. For
                // ALLOW_FOLLOW the result is [Follow, View detail, Share, Feedback, Add to board].
                val arrayListOfActions = ArrayList<String>()
                arrayListOfActions.add(fragment.getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL))
                arrayListOfActions.add(fragment.getString(R.string.GENERAL_SHARE_CTA))
                arrayListOfActions.add(fragment.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FEEDBACK))
                // The cast needs Stream.toList to return an ArrayList, because items are added to
                // this list further down.
                val menuItems = Stream.of(arrayListOfActions).map { item -> CustomMenuItem(PopupMenuUtility.getMenuIcon(AskApplication.getAppContext(), item), item, PopupMenuUtility.getMenuColor(AskApplication.getAppContext(), item)) }.toList() as ArrayList<CustomMenuItem>
                val addToBoardActionText = AskApplication.getAppContext().getResources().getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD)

                // Data flagged as too large still gets an add-to-board entry. It carries the
                // warning text as subtitle and the fixed text_04 color instead of the color looked
                // up for the action.
                if (fragment.presenter?.currentPillsDomain?.isDataTooLarge == true) {
                    val toolTipMenuItem = CustomMenuItem(PopupMenuUtility.getMenuIcon(AskApplication.getAppContext(), addToBoardActionText), addToBoardActionText, AskApplication.getAppContext().getString(R.string.DATA_TOO_LARGE_ADD_TO_TRACK_WARNING_MESSAGE), R.color.text_04)
                    menuItems.add(toolTipMenuItem)
                } else {
                    val addToBoardMenuItem = CustomMenuItem(PopupMenuUtility.getMenuIcon(AskApplication.getAppContext(), addToBoardActionText), addToBoardActionText, PopupMenuUtility.getMenuColor(AskApplication.getAppContext(), addToBoardActionText))
                    menuItems.add(addToBoardMenuItem)
                }
                // Stays null unless the card is already followed. In that case it carries the
                // followId, which is passed on with the menu.
                var followId: String? = null
                // A null followPermission, or any value not listed below, adds no follow item.
                fragment.presenter?.currentPillsDomain?.followPermission?.let { followPermission ->
                    when (followPermission) {
                        FollowPermission.ALLOW_FOLLOW -> {
                            val followEnabled = CustomMenuItem(PopupMenuUtility.getMenuIcon(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)), fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW), fragment.context?.getString(R.string.FOLLOW_SUBTITLE), PopupMenuUtility.getMenuColor(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)))
                            menuItems.add(0, followEnabled)
                        }
                        FollowPermission.FOLLOWING_ALREADY -> {
                            val unFollowMenuItem = CustomMenuItem(PopupMenuUtility.getMenuIcon(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)), fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW), fragment.context?.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE), PopupMenuUtility.getMenuColor(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)))
                            menuItems.add(0, unFollowMenuItem)
                            followId = fragment.presenter?.currentPillsDomain?.followId
                        }
                        // The subtitle shows the saved MAX_FOLLOW_COUNT preference, or 0 when it
                        // is unset. A stored 5 gives "Already following 5 business areas. Manage".
                        // The last argument holds the manage-nudges title.
                        FollowPermission.DENY_FOLLOW_MAX_COUNT -> {
                            val unFollowMenuItem = CustomMenuItem(PopupMenuUtility.getMenuIcon(
                                    fragment.context,
                                    fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                                    "Follow",
                                    "Already following " + Utility.getIntPreference(fragment.context, "MAX_FOLLOW_COUNT", 0) + " business areas. Manage",
                                    R.color.bluishGrey,
                                    fragment.context?.getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)
                            )
                            menuItems.add(0, unFollowMenuItem)
                        }
                        // Like the max-count case, this shows a disabled-looking Follow entry in
                        // bluishGrey, but with the general follow subtitle and the learn-more
                        // title.
                        FollowPermission.DENY_FOLLOW -> {
                            val unFollowMenuItem = CustomMenuItem(PopupMenuUtility.getMenuIcon(
                                    fragment.context,
                                    fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                                    "Follow",
                                    AskApplication.getAppContext().getString(R.string.FOLLOW_MENU_SUBTITLE),
                                    R.color.bluishGrey,
                                    fragment.context?.getString(R.string.LEARN_MORE_CTA_TITLE)
                            )
                            menuItems.add(0, unFollowMenuItem)
                        }
                        else -> {}
                    }
                }
                // The finished menu goes to the listener together with the trackboard name and id.
                // The cast requires currentPillsDomain to be a non-null AnswerDomain.
                if (fragment.interactionListener != null) {
                    fragment.interactionListener?.onMoreOptionsClicked(fragment.presenter?.currentPillsDomain as AnswerDomain, menuItems, fragment.presenter?.trackboardName, followId, fragment.presenter?.trackboardId)
                }
            }
            3 -> fragment.globalCallback?.showEditHelp(fragment.getString(R.string.EDIT_ANSWER_CONTROLLER_CTA_SEE_WHAT_CAN_EDIT))
            4 -> {
                // The onboarding hint is dismissed before the dialog is built, so it is gone even
                // when the checks below return early.
                fragment.globalCallback?.dismissCuratedAnalysisOnboarding()

                val curatedAnalysisTag = "CuratedAnalysisBOSelectionDialog"

                // An earlier dialog with the same tag is removed in the same transaction that
                // shows the new one, so only one of them stays attached.
                val ft: FragmentTransaction = fragment.parentFragmentManager.beginTransaction()
                val prev: Fragment? = fragment.parentFragmentManager.findFragmentByTag(curatedAnalysisTag)
                prev?.let { ft.remove(it) }

                val pillsDomain = fragment.presenter?.currentPillsDomain

                // Attributes from the latest answer are preferred, with the original response's
                // attributes as fallback. The query likewise prefers latestAnswer.query over the
                // domain's own query.
                val attributesList = if (pillsDomain?.latestAnswer?.answer?.resultMetadata?.attributes != null)
                    pillsDomain?.latestAnswer?.answer?.resultMetadata?.attributes
                else
                    pillsDomain?.response?.resultMetadata?.attributes
                val query = pillsDomain?.latestAnswer?.query ?: pillsDomain?.query

                // If either value is missing, the click returns before show. The begun transaction
                // is then not committed, and any earlier dialog stays attached.
                if (attributesList == null || query == null) return

                // pillsDomain!! cannot fail here, because a non-null query can only have been read
                // through a non-null pillsDomain.
                val dialogFrag: DialogFragment = CuratedAnalysisBOSelectionDialog.create(
                    query,
                    attributesList,
                    "ASK_FRAGMENT",
                    MainExploreCallback(pillsDomain!!, fragment),
                    BoCuratedAnalysisCallback(query, fragment)
                )
                dialogFrag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                // show adds the dialog under the tag and commits the transaction, including the
                // earlier remove.
                dialogFrag.show(ft, curatedAnalysisTag)
            }
            5 -> {
                // Cases 5 and 6 both hide the animated panels and show the explore container. Case
                // 6 also starts the add-to-trackboard flow, with a callback bound to the fragment.
                fragment.hideAnimatedPanels()
                fragment.binding.exploreContainer.visibility = View.VISIBLE
            }
            6 -> {
                fragment.hideAnimatedPanels()
                fragment.binding.exploreContainer.addToTrackboard(ExploreContainerCallback(fragment))

                fragment.binding.exploreContainer.visibility = View.VISIBLE
            }
            7 -> {
                // Runs only when the presenter holds a trackDiscoverEvent, which is replayed
                // through showOriginalAnswer with the flag set to true.
                val discoverEvent = fragment?.presenter?.trackDiscoverEvent
                discoverEvent?.let {
                    fragment.presenter?.showOriginalAnswer(it, true)
                }
            }
            8 -> {
                // Hides the onboarding indicator and saves PREF_ONBOARDING_CURATED_ANALYSIS as
                // true before dismissing the global onboarding.
                fragment.binding.customIndicatorForOnboarding.visibility = View.GONE
                Utility.putBooleanPreference(AskApplication.getAppContext(), "PREF_ONBOARDING_CURATED_ANALYSIS", true)
                fragment.globalCallback?.dismissCuratedAnalysisOnboarding()
            }
            else -> {
                // The is-check skips a null or non-WebView value. evaluateJavascript calls the
                // page's getVizSettings function and hands the result string to
                // VizSettingsCallback, which is built with the fragment and 1.
                val webViewOpposition = fragment.webView
                if (webViewOpposition is WebView) {
                    webViewOpposition.evaluateJavascript("javascript:getVizSettings();", VizSettingsCallback(fragment, 1))
                }
            }
        }
    }
}
