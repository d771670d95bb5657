/*
 * Applies the result of a user configuration request to a ManageNudgesFragment, or signals the
 * fragment's listener, depending on kind. For kind 0 it stores the followed and unfollowed nudge
 * lists on the fragment and fills or hides the two RecyclerViews. It then chooses between those
 * lists and the empty state, and updates the follow-count progress bar, the count label and the
 * ask-a-question call to action. Every step writes straight into the fragment's fields and views,
 * so it must run on the main thread.
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.NudgesManageUnfollowOnboardingDialog
import ai.cuddle.utils.showDialogSafely
import ai.cuddle.AskApplication
import ai.cuddle.adapters.FollowingAdapter
import ai.cuddle.adapters.UnFollowingAdapter
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer

/**
 * Kind 0 renders the user's nudge configuration; any other kind reports a follow response to the listener.
 */
class NudgesConfigConsumer(val fragment: ManageNudgesFragment, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                // Either nudge list may be null here; the else branches below replace null or
                // empty lists with empty ones.
                val userConfig = t as UserConfig
                fragment.followingList = userConfig.nudges?.follow
                fragment.allowFollowList = userConfig.nudges?.unfollow
                val followingList = fragment.followingList
                if (followingList != null && followingList.size != 0) {
                    val layoutManager = LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false).also { it.isAutoMeasureEnabled = false }
                    fragment.binding.followingList?.layoutManager = layoutManager
                    // Without a context no new adapter is built, and whatever adapter the fragment
                    // already held is attached below.
                    if (fragment.context != null) {
                        fragment.followingAdapter =
                            FollowingAdapter(fragment.followingList, fragment.requireContext(), fragment.interactionListener, true)
                    }
                    fragment.binding.followingList?.adapter =
                        fragment.followingAdapter
                    fragment.binding.followingList?.addItemDecoration(
                        DividerDecorator(fragment.context)
                    )
                    fragment.binding.followingList?.visibility = View.VISIBLE
                    if (!Utility.getBooleanPreference(fragment.context, "ONBOARDING_NUDGES_UNFOLLOW_SCREEN", false)) {
                        NudgesManageUnfollowOnboardingDialog().showDialogSafely(fragment.parentFragmentManager, "NUDGES_UNFOLLOW_ONBOARDING") // the unfollow onboarding, once
                        Utility.putBooleanPreference(fragment.context, "ONBOARDING_NUDGES_UNFOLLOW_SCREEN", true)
                    }
                    fragment.binding.followUnfollowListScroll?.visibility = View.VISIBLE
                    fragment.binding.notFollowingEmptyState?.visibility = View.GONE
                } else {
                    // An empty list instead of null keeps the size checks below working. The
                    // both-empty test needs size 0, and the progress and count lines dereference
                    // size with !!, which would throw on null.
                    fragment.followingList = ArrayList<FollowingQuery>()
                    fragment.binding.followingList.visibility = View.GONE
                }
                val allowFollowList = fragment.allowFollowList
                if (allowFollowList != null && allowFollowList.size != 0) {
                    fragment.binding.previouslyFollowedList?.layoutManager =
                        LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false)
                    if (fragment.context != null) {
                        fragment.unFollowingAdapter =
                            UnFollowingAdapter(
                                fragment.allowFollowList,
                                fragment.requireContext(),
                                fragment.interactionListener,
                                true
                            )
                    }
                    fragment.binding.labelPrevFollowed.visibility = View.VISIBLE
                    fragment.binding.previouslyFollowedList?.adapter = fragment.unFollowingAdapter
                    // requireContext throws when the fragment has no context, so this branch
                    // expects an attached fragment.
                    fragment.binding.previouslyFollowedList?.addItemDecoration(
                        DividerDecorator(fragment.requireContext())
                    )
                    fragment.binding.previouslyFollowedList?.visibility = View.VISIBLE
                    fragment.binding.followUnfollowListScroll?.visibility = View.VISIBLE
                    fragment.binding.notFollowingEmptyState?.visibility = View.GONE
                } else {
                    // Uses the same null-to-empty replacement as the following list, and the
                    // section label is hidden together with its list.
                    fragment.allowFollowList = ArrayList()
                    fragment.binding.previouslyFollowedList.visibility = View.GONE
                    fragment.binding.labelPrevFollowed.visibility = View.GONE
                }
                // The empty state is shown only when both lists are empty. Its ask button gets a
                // ManageNudgesClickListener of kind 3, and the follow-more row is hidden.
                if (fragment.followingList?.size == 0 && fragment.allowFollowList?.size == 0) {
                    fragment.binding.followUnfollowListScroll.visibility = View.GONE
                    fragment.binding.notFollowingEmptyState.visibility = View.VISIBLE
                    fragment.binding.askAQuestionToFollowMore.visibility = View.GONE
                    fragment.binding.askAQuestion.setOnClickListener(ManageNudgesClickListener(fragment, 3))
                } else {
                    fragment.binding.askAQuestionToFollowMore.visibility = View.VISIBLE
                }
                fragment.binding.relativeLayout3.visibility = View.VISIBLE
                // Float division gives the share of the follow limit in use as a percentage,
                // truncated by toInt. For example, 3 followed with a limit of 10 gives 0.3 * 100 =
                // 30.
                fragment.binding.progressBarFollowing.setProgress((fragment.followingList?.size?.div(fragment.maxFollowCount.toFloat())!! * 100).toInt())

                // Shown as used over limit, such as 3/10.
                fragment.binding.notFollowingMaxcount?.text = fragment.followingList?.size!!.toString() + "/" + fragment.maxFollowCount
                // At or past the limit, the call to action turns to a disabled colour and text and
                // stops taking clicks. Below the limit, the interactive colour, prompt text and
                // clicks come back, so each call resets the state either way.
                if (fragment.followingList?.size!! >= fragment.maxFollowCount) {
                    // The resource colour is a fallback; when theme tokens are loaded, the next
                    // call overrides it with the token colour.
                    fragment.binding.askAQuestionText.setTextColor(
                        ContextCompat.getColor(
                            fragment.context ?: AskApplication.appContext,
                            R.color.ltext_04
                        )
                    )
                    if(AskApplication.getTokens() != null) {
                        fragment.binding.askAQuestionText.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens()?.textInteractiveDisabled)
                        )
                    }
                    fragment.binding.askAQuestionText.text =
                        fragment.getString(R.string.MANAGE_NUDGES_SCREEN_SNACK_CANT_FOLLOW_MORE)
                    fragment.binding.askAQuestionToFollowMore.setClickable(false)
                } else {
                    fragment.binding.askAQuestionText.setTextColor(
                        ContextCompat.getColor(
                            fragment.context ?: AskApplication.appContext,
                            R.color.ui_interactive
                        )
                    )
                    if(AskApplication.getTokens() != null) {
                        fragment.binding.askAQuestionText.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens()?.textInteractive)
                        )
                    }
                    fragment.binding.askAQuestionText.text =
                        fragment.getString(R.string.MANAGE_NUDGES_SCREEN_EMPTY_STATE_ASK_CTA)
                    fragment.binding.askAQuestionToFollowMore.setClickable(true)
                }
            }
            else -> {
                // Other kinds ignore the value and only tell the listener that loading has
                // started; nothing happens if no listener is set.
                fragment.interactionListener?.onLoadingChanged(true)
            }
        }
    }
}
