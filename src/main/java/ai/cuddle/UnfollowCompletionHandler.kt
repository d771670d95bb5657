/*
 * Runs one of three callbacks, chosen by the constructor, from a single class that can be passed
 * both as an RxJava consumer and as an annimon Stream consumer. Each constructor sets `kind` and
 * stores four captured values in the shared `first`…`fourth` slots, and `accept` casts those slots
 * back according to `kind`. Kind 0 reacts to a finished unfollow: it broadcasts, shows a snackbar
 * and marks the current tab's domain as followable again. Kinds 1 and 2 are run per interpretation
 * element and append readable labels into a caller-owned summary builder.
 */
package ai.cuddle

import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.models.answer.Query
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.query.interpretation.Interpretation
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.AttributeElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.annimon.stream.Stream

import io.reactivex.functions.Consumer

import java.util.Objects

/**
 * Implementing both Consumer interfaces lets the same instance be used as an Rx subscriber and as
 * a Stream.forEach action; both route to the one `accept` below.
 */
class UnfollowCompletionHandler : Consumer<Any?>, com.annimon.stream.function.Consumer<Any?> {
    // Selects which of the captured callbacks this instance runs
    @JvmField
    val kind: Int
    /**
     * The meaning of each slot depends on `kind`, and the slot order is not the same across
     * constructors, so any change to a constructor must be matched by the casts in the same `kind`
     * branch of `accept`.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?

    constructor(
        activity: AbstractMainActivity,
        tabTitle: String?,
        followId: String,
        query: Query
    ) : super() {
        // Kind 0 ignores the value passed to `accept`; only the captured activity, tab title,
        // follow id and query are used.
        kind = 0
        first = activity
        second = tabTitle
        third = followId
        fourth = query
    }

    constructor(
        labelBuffer: StringBuffer,
        summary: StringBuilder,
        separator: String?,
        interpretation: Interpretation
    ) : super() {
        // Here the separator goes in `second` and the summary in `third`, which is the order the
        // kind 1 branch reads them back.
        kind = 1
        first = labelBuffer
        third = summary
        second = separator
        fourth = interpretation
    }

    constructor(
        labelBuilder: StringBuilder,
        entityMap: Map<*, *>?,
        summary: StringBuilder,
        separator: String?
    ) : super() {
        // For kind 2 the map sits in `third` and the summary in `fourth`, unlike kind 1.
        kind = 2
        first = labelBuilder
        third = entityMap
        fourth = summary
        second = separator
    }

    /**
     * For kinds 1 and 2 the argument must be an element of the interpretation; any other type
     * makes the cast throw.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val activity = first as AbstractMainActivity
                val tabTitles = second as String?
                val followId = third as String
                val query = fourth as Query
                // The broadcast and the snackbar happen for every tab, before any tab-specific
                // state is touched.
                val intent = Intent("UNFOLLOW_BROADCAST_RECEIVER")
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                val unfollowMessageString =
                    activity.getString(R.string.BUSINESS_AREA_UNFOLLOWED)
                activity.showSnackbar(unfollowMessageString).show()
                // A null tab title matches none of the branches, so only the broadcast and
                // snackbar run. Track and Ask are compared case-sensitively, while Nudges ignores
                // case.
                if (tabTitles.equals(
                        activity.resources
                            .getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)
                    )
                ) {
                    // The domain is given ALLOW_FOLLOW and the unfollowed id before the presenter
                    // is asked to redraw with the same values, so the presenter sees the updated
                    // domain. Each step re-reads the presenter and skips itself if it or its
                    // domain is null.
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter
                            ?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.setFollowPermission(
                            FollowPermission.ALLOW_FOLLOW
                        )
                    }
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter
                            ?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.followId = followId
                    }
                    run {
                        activity.showMoreTrackPresenter?.showFollowPermission(
                            query,
                            FollowPermission.ALLOW_FOLLOW,
                            "",
                            followId
                        )
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
                    )
                ) {
                    // Only the show-more ask screen holds a domain to update; the plain ask screen
                    // is handled in the else branch.
                    if (activity.askFragmentTag.equals(
                            "SHOW_MORE_ASK_FRAGMENT"
                        )
                    ) {
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter
                                ?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.setFollowPermission(
                                FollowPermission.ALLOW_FOLLOW
                            )
                        }
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter
                                ?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = followId
                        }
                        run {
                            activity.showMoreAskPresenter?.onFollowPermission(
                                query,
                                FollowPermission.ALLOW_FOLLOW,
                                "",
                                followId
                            )
                        }
                    } else {
                        // For the plain ask fragment only the presenter is notified, with no
                        // empty-string argument and no domain update.
                        if (activity.askFragmentTag.equals("ASK_FRAGMENT")) {
                            activity.askPresenter?.updateFollowPermission(
                                query,
                                FollowPermission.ALLOW_FOLLOW,
                                followId
                            )
                        }
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE),
                        ignoreCase = true
                    )
                ) {
                    // Any other nudges fragment tag leaves presenter state unchanged.
                    if (activity.diagnosticFragmentTag
                            .equals("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT")
                    ) {
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.setFollowPermission(
                                FollowPermission.ALLOW_FOLLOW
                            )
                        }
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = followId
                        }
                        run {
                            activity.showMoreExpDiagnosticPresenter?.onFollowPermission(
                                query,
                                FollowPermission.ALLOW_FOLLOW,
                                "",
                                followId
                            )
                        }
                    }
                }
            }
            1 -> {
                val labelBuffer = first as StringBuffer
                val summary = third as StringBuilder
                val separator = second as String?
                val interpretation = fourth as Interpretation
                val element = o as AbstractElement
                val isPeriod = element is PeriodElement
                if (isPeriod) {
                    val periodElement = element as PeriodElement
                    // Runs only when the period element has temporals. The buffer is cleared so
                    // the label starts fresh, and the dispatcher writes each temporal into the
                    // same buffer.
                    if (periodElement.temporals != null) {
                        labelBuffer.setLength(0)
                        labelBuffer.append(AskApplication.appContext.getString(R.string.QI_LABEL_TIME_PERIOD))
                        val temporals = periodElement.temporals
                        Objects.requireNonNull(temporals)
                        Stream.of(temporals).forEach(CallbackDispatcher(labelBuffer))
                        // Replace the trailing comma after the last temporal
                        if (labelBuffer.indexOf(",") > 0) {
                            // Everything from the last comma to the end becomes one space, so for
                            // example "X: a, b," becomes "X: a, b ". A comma at index 0 fails the
                            // check and is left in place.
                            labelBuffer.replace(labelBuffer.lastIndexOf(","), labelBuffer.length, " ")
                        }
                        // The summary gets a copy of the buffer's current text followed by the
                        // separator.
                        summary.append(labelBuffer)
                        summary.append(separator)
                        if (!interpretation.calendarAssumed) {
                            labelBuffer.append(AskApplication.appContext.getString(R.string.QI_LABEL_PERIOD))
                            labelBuffer.append(Utility.getDateOptionLabel(interpretation.calendarBasis))
                            labelBuffer.append(separator)
                        }
                    }
                }
                // This check is separate from the temporals one, so a single period element can
                // add both a time-period entry and a periodicity entry.
                if (isPeriod) {
                    val periodElement = element as PeriodElement
                    if (periodElement.periodicity != null) {
                        // Clearing first keeps the earlier period text from being repeated in
                        // front of "By: ".
                        labelBuffer.setLength(0)
                        summary.append(
                            labelBuffer.append("By: ")
                                .append(Utility.getPeriodicityLabel(periodElement.periodicity))
                        ).append(separator)
                    }
                }
            }
            else -> {
                val labelBuilder = first as StringBuilder
                val entityMap = third as Map<*, *>?
                val summary = fourth as StringBuilder
                val separator = second as String?
                val element = o as AbstractElement
                // The builder is reset for each element, so only the current attribute's text is
                // appended.
                labelBuilder.setLength(0)
                // A null or empty map lets every attribute through. Otherwise the attribute is
                // added only when its entity is not a key in the map. Short-circuiting means the
                // cast inside the condition is reached only for a non-empty map.
                if (entityMap == null || entityMap.isEmpty() ||
                    !entityMap.containsKey((element as AttributeElement).entity)
                ) {
                    val attributeElement = element as AttributeElement
                    // The label is preferred and the entity is the fallback. If both are null, the
                    // builder stays empty and only the separator is appended.
                    if (attributeElement.label != null) {
                        labelBuilder.append(attributeElement.label)
                    } else if (attributeElement.entity != null) {
                        labelBuilder.append(attributeElement.entity)
                    }
                    summary.append(labelBuilder).append(separator)
                }
            }
        }
    }
}
