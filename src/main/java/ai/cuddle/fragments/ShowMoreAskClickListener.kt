/*
 * Handles taps on the ask-card screen's controls, choosing the action by the integer type fixed at
 * construction. Type 0 dismisses the curated-analysis onboarding and records that in preferences.
 * Type 1 hides the loading views, and type 2 scrolls to the top. Type 3 builds the more-options
 * menu, type 4 opens the business-object selection dialog, types 5 and 6 swap the pills for the
 * explore container, and any other value asks the web view for its visualization settings. All
 * state lives in the ShowMoreAskFragment passed in: its binding, the presenter's currentDomain and
 * its callbacks.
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
 * Each control gets its own instance, and type is a val, so one listener always runs the same
 * branch.
 */
class ShowMoreAskClickListener(val fragment: ShowMoreAskFragment, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.binding.customIndicatorForOnboarding.visibility = View.GONE
                // The flag is written through the application context, so it persists whether or
                // not globalCallback is set.
                Utility.putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", true)
                fragment.globalCallback?.dismissCuratedAnalysisOnboarding()
            }
            1 -> {
                fragment.hideLoadingViews()
            }
            2 -> {
                val animator: ObjectAnimator =
                    ObjectAnimator.ofInt(fragment.binding.scrollView, "scrollY", 0).setDuration(500)
                animator.start()
            }
            3 -> {
                // The menu stays closed while the bulk add-to-track message is visible, the same
                // guard branch 4 uses.
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    val itemList =
                        arrayListOf(
                            fragment.getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL),
                            fragment.getString(R.string.GENERAL_SHARE_CTA),
                            fragment.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FEEDBACK))
                    // Each label becomes a CustomMenuItem whose icon and color PopupMenuUtility
                    // looks up by the label text, and the list is cast to ArrayList so later steps
                    // can append and insert.
                    val menuItemList = Stream.of(itemList).map { item ->
                        CustomMenuItem(
                            PopupMenuUtility.getMenuIcon(AskApplication.appContext, item),
                            item,
                            PopupMenuUtility.getMenuColor(
                                AskApplication.appContext,
                                item
                            )
                        )
                    }.toList() as ArrayList<CustomMenuItem>

                    // hasBusinessObjects holds the add-to-board label, which serves both as the
                    // item's text and as the key for its icon.
                    val hasBusinessObjects =
                        AskApplication.appContext.resources.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD)
                    // A missing presenter or domain counts as not too large.
                    val isDataTooLarge =
                        fragment.presenter?.currentDomain?.isDataTooLarge() ?: false
                    // When the data is too large the add-to-board item still appears, but the
                    // warning message is passed as a subtitle and the color is fixed to text_04
                    // instead of being looked up.
                    if (isDataTooLarge) {
                        menuItemList.add(
                            CustomMenuItem(
                                PopupMenuUtility.getMenuIcon(
                                    AskApplication.appContext,
                                    hasBusinessObjects
                                ),
                                hasBusinessObjects,
                                AskApplication.appContext
                                    .getString(R.string.DATA_TOO_LARGE_ADD_TO_TRACK_WARNING_MESSAGE),
                                R.color.text_04
                            )
                        )
                    } else {
                        menuItemList.add(
                            CustomMenuItem(
                                PopupMenuUtility.getMenuIcon(
                                    AskApplication.appContext,
                                    hasBusinessObjects
                                ),
                                hasBusinessObjects,
                                PopupMenuUtility.getMenuColor(
                                    AskApplication.appContext,
                                    hasBusinessObjects
                                )
                            )
                        )
                    }
                    // nudgeId stays null except for FOLLOWING_ALREADY, where it takes the domain's
                    // followId, and it is then passed to onMoreOptionsClicked.
                    var nudgeId: String? = null
                    // Each follow state inserts one item at index 0, so the follow entry heads the
                    // menu, while a null permission or any other value adds nothing.
                    when (fragment.presenter?.currentDomain?.followPermission) {
                        FollowPermission.ALLOW_FOLLOW -> {
                            val followString: String? = fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
                            nudgeId = null
                            // The title and subtitle are fetched from the context again, so with
                            // no context they are null.
                            menuItemList.add(
                                0,
                                CustomMenuItem(
                                    PopupMenuUtility.getMenuIcon(
                                        fragment.context,
                                        followString
                                    ),
                                    fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW),
                                    fragment.context?.getString(R.string.FOLLOW_SUBTITLE),
                                    PopupMenuUtility.getMenuColor(
                                        fragment.context,
                                        followString
                                    )

                                )
                            )
                        }
                        FollowPermission.FOLLOWING_ALREADY -> {
                            val unFollow: String? = fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                            nudgeId = fragment.presenter?.currentDomain?.followId

                            menuItemList.add(
                                0,
                                CustomMenuItem(
                                    PopupMenuUtility.getMenuIcon(
                                        fragment.context,
                                        unFollow
                                    ),
                                    fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW),
                                    fragment.context?.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE),
                                    PopupMenuUtility.getMenuColor(
                                        fragment.context,
                                        unFollow
                                    )
                                )
                            )

                        }
                        // At the follow limit the entry is a greyed Follow item whose subtitle
                        // embeds MAX_FOLLOW_COUNT from preferences, or 0 if unset; for example, 5
                        // gives "Already following 5 business areas. Manage". The manage-nudges
                        // screen title is passed as a fifth argument.
                        FollowPermission.DENY_FOLLOW_MAX_COUNT -> {
                            val manage: String? = fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                            nudgeId = null
                            menuItemList.add(
                                0,
                                CustomMenuItem(
                                    PopupMenuUtility.getMenuIcon(
                                        fragment.context,
                                        manage
                                    ),
                                    "Follow",
                                    "Already following " + Utility.getIntPreference(
                                        fragment.context,
                                        "MAX_FOLLOW_COUNT",
                                        0
                                    ) + " business areas. Manage",
                                    R.color.bluishGrey,
                                    fragment.context?.getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)
                                )
                            )
                        }
                        // When following is simply denied, the item is the same greyed Follow
                        // entry, but its subtitle comes from the application context and the
                        // learn-more label is the fifth argument.
                        FollowPermission.DENY_FOLLOW -> {
                                val manage: String? = fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                                nudgeId = null
                                menuItemList.add(
                                    0,
                                    CustomMenuItem(
                                        PopupMenuUtility.getMenuIcon(
                                            fragment.context,
                                            manage
                                        ),
                                        "Follow",
                                        AskApplication.appContext.getString(R.string.FOLLOW_MENU_SUBTITLE),
                                        R.color.bluishGrey,
                                        fragment.context?.getString(R.string.LEARN_MORE_CTA_TITLE)
                                    )
                                )
                            }
                        else -> {}
                    }

                    // The finished menu goes to the interaction listener, with currentDomain cast
                    // to AnswerDomain, an empty string as the third argument and a null last
                    // argument.
                    fragment.interactionListener?.onMoreOptionsClicked(fragment.presenter?.currentDomain as AnswerDomain, menuItemList, "", nudgeId, null)
                }
            }
            4 -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    // Any onboarding overlay is dismissed before the dialog is prepared.
                    fragment.globalCallback?.dismissCuratedAnalysisOnboarding()
                    val ft: FragmentTransaction =
                        fragment.parentFragmentManager.beginTransaction()
                    // A dialog still held under the same tag is queued for removal in this
                    // transaction. If no new dialog is shown below, ft is never committed and the
                    // old one stays.
                    val prev: Fragment? =
                        fragment.parentFragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog")
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    val currentDomain = fragment.presenter?.currentDomain
                    // Attributes come from the latest answer when present, else from the original
                    // response, else null, and null means no dialog opens. For example, a domain
                    // with only response.resultMetadata.attributes takes the second arm.
                    val attributes = when {
                        currentDomain?.latestAnswer?.answer?.resultMetadata?.attributes != null ->
                            currentDomain.latestAnswer.answer!!.resultMetadata?.attributes
                        currentDomain?.response?.resultMetadata?.attributes != null ->
                            currentDomain.response.resultMetadata?.attributes
                        else -> null
                    }
                    if (attributes != null) {
                        // The query follows the same order, latestAnswer.query and then the
                        // domain's own query. Both lookups are independent, so attributes from the
                        // response can pair with the latest answer's query.
                        val query = when {
                            currentDomain?.latestAnswer?.query != null -> currentDomain.latestAnswer.query
                            currentDomain?.query != null -> currentDomain.query
                            else -> null
                        }
                        if (query != null) {
                            // Create and show the dialog.
                            fragment.binding.analysisPanel.curatedAnalysisOpenBoBtn.isEnabled
                            // currentDomain!! holds here because attributes can only be non-null
                            // when currentDomain is. The dialog gets the query, the attributes,
                            // "ASK_FRAGMENT", a callback built from the domain and one built from
                            // the query.
                            val newFragment: DialogFragment =
                                CuratedAnalysisBOSelectionDialog.create(
                                    query,
                                    attributes,
                                    "ASK_FRAGMENT",
                                    MainExploreCallback(currentDomain!!, fragment),
                                    BoCuratedAnalysisCallback(query, fragment)
                                )
                            newFragment.setStyle(
                                DialogFragment.STYLE_NO_TITLE,
                                R.style.MyAppDialog
                            )
                            // show(ft, tag) adds the dialog under the tag looked up above and
                            // commits ft, carrying out the earlier remove in the same commit.
                            newFragment.show(
                                ft,
                                "CuratedAnalysisBOSelectionDialog"
                            )
                        }
                    }
                }
            }
            5 -> {
                // Branches 5 and 6 both hide the pills before revealing the explore container, and
                // 6 also calls addToTrackboard with a callback first.
                fragment.hidePillsViews()
                fragment.binding.exploreContainer.visibility = View.VISIBLE
            }
            6 -> {
                fragment.hidePillsViews()
                fragment.binding.exploreContainer.addToTrackboard(ExploreContainerCallback(fragment))
                fragment.binding.exploreContainer.visibility = View.VISIBLE
            }
            else -> {
                // Any other type runs getVizSettings() in the page, and VizSettingsCallback
                // receives its string result. If the content view is not a WebView, the tap does
                // nothing.
                if (fragment.contentView is WebView) {
                    (fragment.contentView as WebView).evaluateJavascript(
                        "javascript:getVizSettings();",
                        VizSettingsCallback(fragment)
                    )
                }
            }
        }
    }
}
