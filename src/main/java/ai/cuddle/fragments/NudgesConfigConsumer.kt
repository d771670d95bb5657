package ai.cuddle.fragments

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
                val userConfig = t as UserConfig
                fragment.followingList = userConfig.nudges?.follow
                fragment.allowFollowList = userConfig.nudges?.unfollow
                val followingList = fragment.followingList
                if (followingList != null && followingList.size != 0) {
                    val layoutManager = LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false).also { it.isAutoMeasureEnabled = false }
                    fragment.binding.followingRecyclerView?.layoutManager = layoutManager
                    if (fragment.context != null) {
                        fragment.followingAdapter =
                            FollowingAdapter(fragment.followingList, fragment.requireContext(), fragment.interactionListener, true)
                    }
                    fragment.binding.followingRecyclerView?.adapter =
                        fragment.followingAdapter
                    fragment.binding.followingRecyclerView?.addItemDecoration(
                        DividerDecorator(fragment.context)
                    )
                    fragment.binding.followingRecyclerView?.visibility = View.VISIBLE
                    if (!Utility.getBooleanPreference(fragment.context, "ONBOARDING_NUDGES_UNFOLLOW_SCREEN", false)) {
                        fragment.interactionListener?.onDismissRequested()
                    }
                    fragment.binding.nudgesContentLayout?.visibility = View.VISIBLE
                    fragment.binding.emptyStateLayout?.visibility = View.GONE
                } else {
                    fragment.followingList = ArrayList<FollowingQuery>()
                    fragment.binding.followingRecyclerView.visibility = View.GONE
                }
                val allowFollowList = fragment.allowFollowList
                if (allowFollowList != null && allowFollowList.size != 0) {
                    fragment.binding.unfollowingRecyclerView?.layoutManager =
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
                    fragment.binding.unfollowingHeader.visibility = View.VISIBLE
                    fragment.binding.unfollowingRecyclerView?.adapter = fragment.unFollowingAdapter
                    fragment.binding.unfollowingRecyclerView?.addItemDecoration(
                        DividerDecorator(
                            ContextCompat.getDrawable(
                                fragment.requireContext(),
                                R.drawable.recyclerview_divider_light
                            )
                        )
                    )
                    fragment.binding.unfollowingRecyclerView?.visibility = View.VISIBLE
                    fragment.binding.nudgesContentLayout?.visibility = View.VISIBLE
                    fragment.binding.emptyStateLayout?.visibility = View.GONE
                } else {
                    fragment.allowFollowList = ArrayList()
                    fragment.binding.unfollowingRecyclerView.visibility = View.GONE
                    fragment.binding.unfollowingHeader.visibility = View.GONE
                }
                if (fragment.followingList?.size == 0 && fragment.allowFollowList?.size == 0) {
                    fragment.binding.nudgesContentLayout.visibility = View.GONE
                    fragment.binding.emptyStateLayout.visibility = View.VISIBLE
                    fragment.binding.askCtaContainer.visibility = View.GONE
                    fragment.binding.emptyStateAskButton.setOnClickListener(ManageNudgesClickListener(fragment, 3))
                } else {
                    fragment.binding.askCtaContainer.visibility = View.VISIBLE
                }
                fragment.binding.followProgressContainer.visibility = View.VISIBLE
                fragment.binding.followProgressBar.setProgress((fragment.followingList?.size?.div(fragment.maxFollowCount.toFloat())!! * 100).toInt())

                fragment.binding.followCountText?.text = fragment.followingList?.size!!.toString() + "/" + fragment.maxFollowCount
                if (fragment.followingList?.size!! >= fragment.maxFollowCount) {
                    fragment.binding.askCtaText.setTextColor(
                        ContextCompat.getColor(
                            fragment.context ?: AskApplication.appContext,
                            R.color.ltext_04
                        )
                    )
                    if(AskApplication.getTokens3() != null) {
                        fragment.binding.askCtaText.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens3()?.textInteractiveDisabled)
                        )
                    }
                    fragment.binding.askCtaText.text =
                        fragment.getString(R.string.MANAGE_NUDGES_SCREEN_SNACK_CANT_FOLLOW_MORE)
                    fragment.binding.askCtaButton.setClickable(false)
                } else {
                    fragment.binding.askCtaText.setTextColor(
                        ContextCompat.getColor(
                            fragment.context ?: AskApplication.appContext,
                            R.color.ui_interactive
                        )
                    )
                    if(AskApplication.getTokens3() != null) {
                        fragment.binding.askCtaText.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens3()?.textInteractive)
                        )
                    }
                    fragment.binding.askCtaText.text =
                        fragment.getString(R.string.MANAGE_NUDGES_SCREEN_EMPTY_STATE_ASK_CTA)
                    fragment.binding.askCtaButton.setClickable(true)
                }
            }
            else -> {
                fragment.interactionListener?.onLoadingChanged(true)
            }
        }
    }
}
