/*
 * Updates the first entry of AnswerOptionsListDialogFragment's option menu from the result of a
 * follow check, serving as the RxJava Consumer for either the success value or the error. With
 * kind 0 it reads a CanFollowResponse status and replaces index 0 of menuItems with a Follow,
 * Unfollow or greyed Follow item, sets the fragment's hint to match, and refreshes the adapter.
 * With any other kind it treats the value as a Throwable, logs it and removes that first entry.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.PopupMenuUtility

import io.reactivex.functions.Consumer

class FollowCheckConsumer(val fragment: AnswerOptionsListDialogFragment, val kind:Int) : Consumer<Any> {
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                // A null response or null status returns at once, and a status other than the
                // three below changes nothing.
                val response = o as CanFollowResponse?
                when (response?.status ?: return) {
                    "ALLOW_FOLLOW"  -> {
                        // Each branch expects menuItems to already hold an item at index 0, which
                        // is removed and replaced in place, since removeAt throws
                        // IndexOutOfBoundsException on an empty list.
                        fragment.menuItems.removeAt(0)
                        fragment.menuItems.add(0,
                            CustomMenuItem(
                                PopupMenuUtility.getMenuIcon(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)),
                                fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW),
                                fragment.context?.getString(R.string.FOLLOW_SUBTITLE),
                                PopupMenuUtility.getMenuColor(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW))))
                        fragment.hint = null
                        fragment.adapter?.notifyDataSetChanged()
                    }
                    "FOLLOWING"     -> {
                        fragment.menuItems.removeAt(0)
                        fragment.menuItems.add(0,
                            CustomMenuItem(
                                PopupMenuUtility.getMenuIcon(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                                fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW),
                                fragment.context?.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE),
                                PopupMenuUtility.getMenuColor(fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW))))
                        // Only the FOLLOWING case keeps the existing follow id in hint, and every
                        // other branch clears it to null.
                        fragment.hint = response?.follow?.followId
                        fragment.adapter?.notifyDataSetChanged()
                    }
                    "DENY_FOLLOW"   -> {
                        // The follow limit case is picked when the error mentions
                        // EXCEEDS_FOLLOW_COUNT, and any other denial falls to the learn-more item.
                        if (response?.error?.contains("EXCEEDS_FOLLOW_COUNT") == true) {
                            fragment.menuItems.removeAt(0)
                            // The subtitle embeds the server limit, so maxNumberOfFollowsAllowed
                            // of 5 gives "Already following 5 business areas. Manage", with a
                            // fixed bluishGrey colour and the manage-nudges title as the last
                            // argument.
                            fragment.menuItems.add(0,
                                CustomMenuItem(
                                    PopupMenuUtility.getMenuIcon(
                                        fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                                    "Follow",
                                    "Already following ${response?.maxNumberOfFollowsAllowed} business areas. Manage",
                                    R.color.bluishGrey,
                                    fragment.context?.getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)))
                            fragment.hint = null
                            fragment.adapter?.notifyDataSetChanged()
                        } else {
                            fragment.menuItems.removeAt(0)
                            fragment.menuItems.add(0,
                                CustomMenuItem(
                                    PopupMenuUtility.getMenuIcon(
                                        fragment.context, fragment.context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                                    "Follow",
                                    AskApplication.appContext.getString(R.string.FOLLOW_MENU_SUBTITLE),
                                    R.color.bluishGrey,
                                    fragment.context?.getString(R.string.LEARN_MORE_CTA_TITLE)))
                            fragment.hint = null
                            fragment.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {
                // On a failed check the first row is dropped instead of replaced, and
                // notifyItemRemoved(0) updates only that position.
                val throwable = o as Throwable
                LoggerUtility.logError("FollowInOverflow", "Exception in checking followable " + throwable.localizedMessage)
                fragment.menuItems.removeAt(0)
                fragment.adapter?.notifyItemRemoved(0)
            }
        }
    }
}
