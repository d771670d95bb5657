/*
 * Handles a click on one list row, and which constructor built it decides what the click does. An
 * onboarding row passes its question text to the onboarding adapter's callbacks. Answer and
 * show-more rows log an analytics event, build an overflow menu and give it to their adapter's
 * listener. Each constructor sets one adapter reference and nulls the others, so onClick and
 * createPopupMenuItems only dereference, with !!, the one that matches kind. The row position is
 * stored at construction and read again on every click to index the adapter's current list.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.PopupMenuUtility
import ai.cuddle.utils.Utility
import android.view.View
import com.annimon.stream.Stream
import java.util.Arrays

// kind: 0 = onboarding question, 1 = answer card, 2 = show-more answer card
class AnswerCardClickListener : View.OnClickListener {
    /**
     * Non-null only for kind 1; the other adapter fields are likewise set only by their own
     * constructor.
     */
    val answerAdapter: AnswerAdapterNew?
    val showMoreAnswerAdapter: ShowMoreAnswerAdapterNew?
    val qsAdapter: OnboardingQuestionAdapter.OnboardingQsAdapter?
    val onboardingQuestionAdapter: OnboardingQuestionAdapter?
    val answerItem: AnswerDomain?
    val kind: Int
    /**
     * Captured once and never refreshed, so a click always indexes the adapter list at this value,
     * even if rows have moved since.
     */
    val position: Int

    constructor(adapter: AnswerAdapterNew, item: AnswerDomain, position: Int) {
        kind = 1
        answerAdapter = adapter
        showMoreAnswerAdapter = null
        qsAdapter = null
        onboardingQuestionAdapter = null
        this.answerItem = item
        this.position = position
    }


    /**
     * Leaves answerItem null, which is fine only because the kind 0 branch of onClick never calls
     * createPopupMenuItems, where answerItem is dereferenced with !!.
     */
    constructor(
        onboardingQuestionAdapter: OnboardingQuestionAdapter,
        qsAdapter: OnboardingQuestionAdapter.OnboardingQsAdapter,
        position: Int
    ) {
        kind = 0
        answerAdapter = null
        showMoreAnswerAdapter = null
        this.onboardingQuestionAdapter = onboardingQuestionAdapter
        this.qsAdapter = qsAdapter
        this.answerItem = null
        this.position = position
    }

    constructor(adapter: ShowMoreAnswerAdapterNew, showMoreAnswerItem: AnswerDomain, adapterPosition: Int) {
        kind = 2
        answerAdapter = null
        showMoreAnswerAdapter = adapter
        qsAdapter = null
        onboardingQuestionAdapter = null
        this.answerItem = showMoreAnswerItem
        this.position = adapterPosition
    }

    override fun onClick(v: View) {
        // Any kind other than 0 or 1 falls into the else branch and is handled as a show-more
        // card.
        when (kind) {
            0 -> {
                // The same click is reported twice, through two analytics calls with differently
                // spelled event names and payloads.
                AnalyticsHelper.logSegmentedEvent(
                    "Question_Asked",
                    AnalyticsHelper.pairsToMap("From" to "Onboarding Question")
                )
                AnalyticsHelper.trackEvent(
                    "Question Asked",
                    AnalyticsHelper.pairsToJson("From" to "Onboarding")
                )
                val callbacks = onboardingQuestionAdapter!!.callbacks
                // With no callbacks registered, an onboarding click only records the analytics
                // events.
                if (callbacks != null) {
                    callbacks.onVoiceMessage(
                        qsAdapter!!.onboardingQuestionList[position].question
                    )
                }
            }
            1 -> {
                val adapter = answerAdapter!!
                // While callbacks are disabled the click is ignored entirely, including its
                // analytics event.
                if (!adapter.callbacksDisabled) {
                    AnalyticsHelper.logEvent("Overflow_AnswerCard_Click")
                    val (popupMenuItems, followId) = createPopupMenuItems(v)
                    adapter.interactionListener?.showAnswerMenu(adapter.answerDomains[position], popupMenuItems, null, followId)
                }
            }
            else -> {
                // Unlike kind 1, show-more cards have no disabled check, so every click logs and
                // opens the menu.
                val adapter = showMoreAnswerAdapter!!
                AnalyticsHelper.logEvent("Overflow_AnswerCard_Click")
                val (popupMenuItems, followId) = createPopupMenuItems(v)
                adapter.listener?.showAnswerMenu(adapter.domains[position], popupMenuItems, null, followId)
            }
        }
    }

    // Builds the overflow menu of an answer card and returns it with the follow id to unfollow, if any
    private fun createPopupMenuItems(v: View): Pair<ArrayList<CustomMenuItem>, String?> {
        // The resource array is spread into a mutable list that seeds the menu before further
        // entries are added.
        val defaultString = ArrayList(Arrays.asList(*v.context.resources.getStringArray(R.array.popup_items_track)))
        // The mapper receives 0 for answer cards and 1 for show-more cards. The cast lets the
        // later add calls change the list, and it holds only when toList yields an ArrayList.
        val popupMenuItems: ArrayList<CustomMenuItem> = Stream.of(defaultString)
            .map(PopupItemMapper(v, if (kind == 1) 0 else 1))
            .toList() as ArrayList<CustomMenuItem>

        // The add-to-board label doubles as the lookup key for its icon and colour.
        val trackPopupItem = AskApplication.appContext.resources.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD)
        // Oversized data adds a warning subtitle, and for show-more cards greys the entry with
        // text_04. Otherwise the entry uses the three-argument form without a subtitle.
        val trackPopup = if (answerItem!!.isDataTooLarge) {
            CustomMenuItem(
                PopupMenuUtility.getMenuIcon(AskApplication.appContext, trackPopupItem),
                trackPopupItem,
                AskApplication.appContext.resources.getString(R.string.DATA_TOO_LARGE_ADD_TO_TRACK_WARNING_MESSAGE),
                if (kind == 1) PopupMenuUtility.getMenuColor(AskApplication.appContext, trackPopupItem) else R.color.text_04
            )
        } else {
            CustomMenuItem(
                PopupMenuUtility.getMenuIcon(AskApplication.appContext, trackPopupItem),
                trackPopupItem,
                PopupMenuUtility.getMenuColor(AskApplication.appContext, trackPopupItem)
            )
        }
        // Appended after the resource-array items, so it sits below them.
        popupMenuItems.add(trackPopup)

        // The follow state is read from the adapter's current list at the stored position, not
        // from answerItem, which here only supplies isDataTooLarge.
        val domain = if (kind == 1) answerAdapter!!.answerDomains[position] else showMoreAnswerAdapter!!.domains[position]
        // Each recognised state inserts one entry at index 0 so it heads the menu. Only
        // FOLLOWING_ALREADY returns a follow id; the other states, including unknown ones, return
        // null.
        val followId: String? = when (domain.followPermission) {
            FollowPermission.ALLOW_FOLLOW -> {
                popupMenuItems.add(
                    0,
                    CustomMenuItem(
                        PopupMenuUtility.getMenuIcon(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
                        ),
                        AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW),
                        AskApplication.appContext.getString(R.string.FOLLOW_SUBTITLE),
                        PopupMenuUtility.getMenuColor(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
                        )
                    )
                )
                null
            }
            FollowPermission.FOLLOWING_ALREADY -> {
                popupMenuItems.add(
                    0,
                    CustomMenuItem(
                        PopupMenuUtility.getMenuIcon(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                        ),
                        AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW),
                        AskApplication.appContext.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE),
                        PopupMenuUtility.getMenuColor(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                        )
                    )
                )
                // The id the caller needs to undo this follow.
                domain.followId
            }
            // The label is a fixed "Follow", but it uses the unfollow icon, a bluishGrey colour
            // and a fifth argument holding the learn-more call-to-action title.
            FollowPermission.DENY_FOLLOW -> {
                popupMenuItems.add(
                    0,
                    CustomMenuItem(
                        PopupMenuUtility.getMenuIcon(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                        ),
                        "Follow",
                        AskApplication.appContext.getString(R.string.FOLLOW_MENU_SUBTITLE),
                        R.color.bluishGrey,
                        AskApplication.appContext.getString(R.string.LEARN_MORE_CTA_TITLE)
                    )
                )
                null
            }
            // The subtitle embeds the stored MAX_FOLLOW_COUNT preference, or 0 when it is absent.
            // For a stored 5 the subtitle reads "Already following 5 business areas. Manage".
            FollowPermission.DENY_FOLLOW_MAX_COUNT -> {
                popupMenuItems.add(
                    0,
                    CustomMenuItem(
                        PopupMenuUtility.getMenuIcon(
                            AskApplication.appContext,
                            AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
                        ),
                        "Follow",
                        "Already following " + Utility.getIntPreference(AskApplication.appContext, "MAX_FOLLOW_COUNT", 0) +
                            " business areas. Manage",
                        R.color.bluishGrey,
                        AskApplication.appContext.getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)
                    )
                )
                null
            }
            else -> null
        }
        return Pair(popupMenuItems, followId)
    }
}
