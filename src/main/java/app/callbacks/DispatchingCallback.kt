/*
 * Acts as one callback object that runs one of fifteen different jobs, picked by the kind number
 * that each constructor fixes and stored beside two untyped arguments, first and second. The
 * single-value accept serves both the annimon Stream and RxJava consumer interfaces. It handles
 * kinds 0 and 2 through 11 (settings, user config, network responses, spans and list filling), and
 * its final branch stores a token for kind 14. The indexed accept handles kind 12 and builds
 * filter summaries for kind 13, and update applies a Couchbase revision change using the kind 1
 * arguments. Every branch casts first, second and the incoming value back to the types its
 * constructor took, so a kind must be fed only the value type its branch expects.
 */
package app.callbacks

import ai.cuddle.AskApplication
import ai.cuddle.alertlibrary.operations.UpdateAlerts
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.TrackReinforcementCardView
import ai.cuddle.custom.span.AnswerQIDotSpan
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.dialog.DiagnosticsMoreInfoDialog
import ai.cuddle.event.wrapper.MoreInfoEvent
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.models.CurrencyFormat
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.AttributeFilters
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.config.Setting
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.presenter.AskPresenter
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.annimon.stream.function.Consumer
import com.annimon.stream.function.IndexedConsumer
import com.couchbase.lite.Document
import com.couchbase.lite.UnsavedRevision
import com.fasterxml.jackson.core.JsonProcessingException
import java.net.HttpURLConnection
import retrofit2.Response

// kind selects which of the callbacks below this instance performs
class DispatchingCallback private constructor(val kind: Int, val first: Any?, val second: Any?) : Consumer<Any?>,
    Document.DocumentUpdater, io.reactivex.functions.Consumer<Any?>,
    IndexedConsumer<Any?> {

    //    0
    constructor(channelNames: List<*>?, channels: List<*>?) : this(0, channelNames, channels) {}

    //    1
    constructor(alertsOp: UpdateAlerts?, couchbaseRequestContent: CouchbaseRequestContent?) : this(
        1,
        alertsOp,
        couchbaseRequestContent
    ) {
    }

    //    2
    constructor(context: Context?, mainViewModel: MainViewModel?) : this(2, context, mainViewModel) {}

    //    3
    constructor(query: Query?, items1: List<*>?) : this(3, items1, query) {}

    //    4
    constructor(eventItem: MoreInfoEvent?, attribute: List<*>?) : this(4, attribute, eventItem) {}

    //    5
    constructor(dialog: DiagnosticsMoreInfoDialog?, eventItem: MoreInfoEvent?) : this(5, dialog, eventItem) {}

    //    6
    constructor(accessibilityString: SpannableString?, fragment: ShowMoreFragment?) : this(6, accessibilityString, fragment) {}

    //    7
    constructor(fragment: TrackFragmentNew?, onClickListener: View.OnClickListener?) : this(7, fragment, onClickListener) {}


    //    8
    constructor(presenter: AskPresenter?, requests: ArrayList<*>?) : this(8, presenter, requests) {}

    //    9
    constructor(presenter: ShowMoreAskPresenter?, groupResponse: GroupResponseVO?) : this(9, presenter, groupResponse) {}

    //    10
    constructor(presenter: ShowMoreTrackPresenter?, groupResponse: GroupResponseVO?) : this(10, presenter, groupResponse) {}

    //    11
    constructor(presenter: ShowMoreTrackPresenter?, autoScaleYAxis: Boolean?) : this(11, presenter, autoScaleYAxis) {}

    //    12
    constructor(accessibilityString: SpannableString?, tList: List<*>?) : this(12, tList, accessibilityString) {}

    //    13
    constructor(summary: StringBuilder?, it: Attribute?) : this(13, summary, it) {}

    //    14
    constructor(context: Context?, token: String?) : this(14, context, token) {}


    /**
     * One method body satisfies both the annimon Consumer and the RxJava Consumer, since both
     * declare accept taking one value; each branch ends with return, so only the branch for this
     * instance's kind runs.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException for a non-String item, so this kind must only
                // be fed channel names.
                val t = value as String

                (first as MutableList<String>).add(t)

                // Logs the channels list stored as second; that list is not changed here.
                LoggerUtility.logDebug("", "Alert bucket --> Channel set to $second")
                return
            }
            // The kind 3 constructor swaps its arguments, so first is the output list and second
            // the Query.
            3 -> {
                // Fills the output list with the info entries that match the query's measures and
                // then its attributes. For example, the map {"revenue": info} and a measure named
                // "Revenue" with label "Net Revenue" give info.title "Net Revenue" and add info to
                // the list.
                val infoMap = value as Map<String, AdditionalInfo>
                (second as Query).measures?.forEach { measure ->
                    val filteredMeaMap = infoMap.filter {
                        // Keys are matched against measure names ignoring case, so several keys
                        // differing only in case can all match one measure.
                        measure.name.equals(it.key, true)
                    }
                    filteredMeaMap.values.forEach {
                        // The title is written onto the shared AdditionalInfo object itself, so
                        // the change is also visible to any other holder of that map.
                        it.title = measure.label
                        (first as MutableList<Any>).add(it)
                    }
                }
                // Attributes are matched by their type and not by their name. An entry that
                // matched a measure and also matches an attribute is added a second time, and its
                // title ends with the attribute label, because that label is written last.
                second.attributes?.forEach { attributes ->
                    val filteredDimMap = infoMap.filter {
                        attributes.type.equals(it.key, true)
                    }
                    filteredDimMap.values.forEach {
                        it.title = attributes.label
                        (first as MutableList<Any>).add(it)
                    }
                }
                return
            }
            // The kind 4 constructor stores the attribute list as first and the MoreInfoEvent as
            // second; the measures and attributes come from the event's alert query and not from a
            // standalone Query.
            4 -> {
                // If the event has no alert response or query, both loops are skipped and the list
                // is left unchanged.
                val infoMap = value as Map<String, AdditionalInfo>
                (second as MoreInfoEvent).alertResponse?.query?.measures?.forEach { measure ->
                    val filteredMeaMap = infoMap.filter {
                        measure.name.equals(it.key, true)

                    }
                    filteredMeaMap.values.forEach {
                        it.title = measure.label
                        // Unlike kind 3, an entry is added only when both its title and its
                        // glossary are non-empty. The title is still written onto entries that get
                        // skipped, for example when the measure label is empty.
                        if (!TextUtils.isEmpty(it.title) && !TextUtils.isEmpty(
                                it.glossary
                            )
                        ) {
                            (first as MutableList<Any>).add(it)
                        }
                    }

                }
                second.alertResponse?.query?.attributes?.forEach { attributes ->
                    val filteredDimMap = infoMap.filter {
                        attributes.type.equals(it.key, true)
                    }
                    filteredDimMap.values.forEach {
                        it.title = attributes.label
                        // The same title and glossary filter applies to the attribute matches.
                        if (!TextUtils.isEmpty(it.title) && !TextUtils.isEmpty(
                                it.glossary
                            )
                        ) {
                            (first as MutableList<Any>).add(it)
                        }
                    }
                }

                return
            }
            // Sets the dialog's follow status text and follow label from the user config, using
            // the event's alert followId as the key.
            5 -> {
                val dialog = first as DiagnosticsMoreInfoDialog
                val moreInfoEvent = second as MoreInfoEvent
                val config = value as UserConfig
                var followList: ArrayList<FollowingQuery>? = null
                // If the config has a follow list, it keeps the entries whose followId equals the
                // alert's. When the event has no alert response, the left side is null, so only
                // entries whose followId is also null match.
                if (config.nudges != null && config.nudges!!.follow != null) {
                    followList = ArrayList()
                    for (label in config.nudges!!.follow!!) {
                        if (moreInfoEvent.alertResponse?.followId ==
                            label.followId
                        ) {
                            followList.add(label)
                        }
                    }
                }
                // An empty follow match counts the same as none: the status becomes "not
                // following" and the unfollow list is searched instead to find a label.
                if (followList == null || followList.isEmpty()) {
                    followList = null
                    if (config.nudges != null && config.nudges!!.unfollow != null) {
                        followList = ArrayList()
                        for (label in config.nudges!!.unfollow!!) {
                            if (moreInfoEvent.alertResponse?.followId ==
                                label.followId
                            ) {
                                followList.add(label)
                            }
                        }
                    }
                    // The status text is set to "not following" whether or not the unfollow search
                    // found anything.
                    if (dialog.binding.followStatus != null) {
                        dialog.binding.followStatus!!.text =
                            dialog.context?.getString(R.string.NUDGE_VIEW_DETAIL_SCREEN_INFO_LABEL_IS_NOT_FOLLOWING)
                    }
                } else {
                    if (dialog.binding.followStatus != null) {
                        dialog.binding.followStatus!!.text =
                            dialog.context?.getString(R.string.NUDGE_VIEW_DETAIL_SCREEN_INFO_LABEL_IS_FOLLOWING)
                    }
                }
                // The first matching entry, from the follow list or else the unfollow list,
                // supplies the label, and the layout is shown; with no match the layout is set to
                // GONE, so it takes no space.
                if (followList != null && followList.isNotEmpty()) {
                    dialog.binding.followLabel!!.text = followList[0].label
                    if (dialog.binding.followLayout != null) {
                        dialog.binding.followLayout!!.setVisibility(View.VISIBLE)
                    }
                } else {
                    if (dialog.binding.followLayout != null) {
                        dialog.binding.followLayout!!.setVisibility(View.GONE)
                    }
                }
                return
            }
            6 -> {
                val accessibilityString = first as SpannableString
                val fragment = second as ShowMoreFragment
                // The value is a start offset, with -1 meaning the source tag was not found in the
                // text, and in that case no span is added.
                val start = value as Int
                if (start != -1) {
                    val colorDot = ContextCompat.getColor(AskApplication.appContext,
                        R.color.dark_indigo)
                    val sourceTag = fragment.sourceTag
                    // The title view's text size is in pixels as a float and is truncated to an
                    // int before it is passed to the span.
                    val sNameText = fragment.binding.cardCustomTitle.textSize.toInt()
                    // The span covers the tag's characters, for example start 10 and a tag of
                    // length 4 give the range 10 to 14. It is inclusive at both ends, so text
                    // inserted at either edge also falls inside the span.
                    accessibilityString.setSpan(
                        AnswerQIDotSpan(
                            colorDot,
                            sourceTag,
                            sNameText,
                        ), start, start + fragment.sourceTag.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                    )
                }
                return
            }
            7 -> {
                val clickListener = second as View.OnClickListener
                (first as TrackFragmentNew).apply {
                    val userConfig = value as UserConfig
                    // The config is stored on the presenter before any check, so it is kept even
                    // when no card is shown.
                    presenter?.userConfig = userConfig
                    if (userConfig.nudges?.follow != null) {
                        // retryCount is set to the number of followed queries here; it is only
                        // overwritten when the config has a follow list.
                        retryCount = userConfig.nudges?.follow?.size!!
                        if (retryCount != 0) {
                            // The stored maximum defaults to 0 when the preference is missing.
                            val count = Utility.getIntPreference(
                                AskApplication.appContext,
                                "MAX_FOLLOW_COUNT",
                                0,
                            )
                            // Integer division is used: a maximum of 20 gives 20*3/10 = 6, so with
                            // exactly 6 follows the card is shown. A maximum of 3 gives 0, which
                            // never equals a non-zero retryCount, so no card appears.
                            if (count != retryCount && retryCount == count * 3 / 10) {

                                // Any reinforcement card already at the top is removed first, so
                                // repeated configs keep at most one such card at index 0.
                                if (binding.trackedCardParents.getChildAt(0) is TrackReinforcementCardView) {
                                    binding.trackedCardParents.removeViewAt(0)
                                }
                                // The card is built with the click listener from the constructor
                                // and with the gap between the stored maximum and the current
                                // follow count, 14 in the example above.
                                binding.trackedCardParents.addView(
                                    TrackReinforcementCardView(context!!,
                                        null,
                                        0,
                                        clickListener,
                                        count - userConfig.nudges?.follow?.size!!),
                                    0,
                                )
                            }
                        }
                    }
                }

                return
            }
            8 -> {
                (first as AskPresenter).apply {
                    // The value may be something other than an Answer; then only the loader hiding
                    // and the processed callback below run.
                    val responseData = value
                    val requests = second as ArrayList<*>
                    LoggerUtility.logDebug(logTag, "Subscribe Answer $value")
                    if (responseData is Answer) {
                        val newAnswer: Answer = responseData
                        // The single-request flag is true only when exactly one request was sent.
                        view.setSingleRequest(requests.size == 1)
                        try {
                            when {
                                // The checks run in order: an answer with latestAnswer updates
                                // domains with true even if it also has cans, and cans are handled
                                // only when non-empty.
                                newAnswer.latestAnswer != null -> {

                                    updateDomains(newAnswer, true)
                                }
                                newAnswer.cans != null && newAnswer.cans!!.size > 0 -> {
                                    //Can answers on Answer
                                    handleCanAnswers(newAnswer)
                                }
                                else -> {
                                    // Also reached when cans is null or empty.
                                    updateDomains(newAnswer, false)
                                }
                            }
                        } catch (e: Exception) {
                            // A failure while updating is printed and swallowed, so the loader
                            // below is still hidden and processing still reported.
                            e.printStackTrace()
                        }
                    }
                    view.hideLoader()
                    view.onAnswerProcessed()
                }
                return
            }
            9 -> {
                val groupResponseVO = second as GroupResponseVO
                (first as ShowMoreAskPresenter).apply {
                    // Only the HTTP status code decides the path: 200 reads the body, 204 shows
                    // the placeholder response passed in at construction, and anything else shows
                    // an error state.
                    val response = value as Response<*>
                    when (response.code()) {
                        HttpURLConnection.HTTP_OK -> {
                            view.hideProgress()
                            val groupResponse = response.body() as GroupResponseVO?
                            if (groupResponse != null) {
                                // Looks for the first title entity in the PERIOD category, if
                                // there is one.
                                val periodElement =
                                    groupResponse.exploreTitle?.entities?.find { entity ->
                                        entity.category == AbstractElement.CategoryType.PERIOD
                                    }
                                // With a period entity, its period info parts are joined with
                                // spaces and formatted with the period title into the message;
                                // without one, the message is empty.
                                val periodData: String = periodElement?.let { element ->
                                    AskApplication.appContext
                                        .getString(
                                            R.string.LATEST_PERIOD_EXPLORE_MESSAGE,
                                            element.thePeriodInfo.joinToString(" "),
                                            groupResponse.exploreTitle?.periodTitle
                                        )
                                } ?: ""

                                // If no group has type TOP_MEASURE, the data is still shown, and
                                // the no-top-measure state is added after it.
                                if (groupResponse.groups?.find { it.groupDetail?.type == "TOP_MEASURE" } == null) {
                                    view.showExploreData(groupResponse, true, periodData)
                                    view.hideProgress()
                                    view.showNoTopMeasure()
                                } else {
                                    view.showExploreData(groupResponse, true, periodData)
                                }
                            } else {
                                // The error state is shown only when the current domain has
                                // curated analysis; otherwise the view is left with progress
                                // hidden and nothing else.
                                currentDomain?.curatedAnalysis?.run {
                                    view.showErrorState("")
                                }
                            }
                        }
                        // 204 carries no body, so the response object given to the constructor is
                        // shown instead.
                        HttpURLConnection.HTTP_NO_CONTENT -> {
                            view.hideProgress()
                            view.showExploreData(groupResponseVO)
                        }
                        else -> {
                            view.hideProgress()
                            // Same condition as above: other status codes show an error only when
                            // curated analysis exists.
                            currentDomain?.curatedAnalysis?.run {
                                view.showErrorState("")
                            }
                        }
                    }
                }
                return
            }
            // Follows kind 9 step for step, except that errors always call showError and do not
            // depend on the current domain.
            10 -> {
                val groupResponseVO = second as GroupResponseVO
                (first as ShowMoreTrackPresenter).apply {
                    val response = value as Response<*>
                    when (response.code()) {
                        HttpURLConnection.HTTP_OK -> {
                            view.hideProgress()
                            val groupResponse = response.body() as GroupResponseVO?
                            if (groupResponse != null) {
                                val periodElement =
                                    groupResponse.exploreTitle?.entities?.find { entity ->
                                        entity.category ==
                                         AbstractElement.CategoryType.PERIOD
                                    }

                                val periodData: String = periodElement?.let { element ->
                                    AskApplication.appContext
                                        .getString(
                                            R.string.LATEST_PERIOD_EXPLORE_MESSAGE,
                                            element.thePeriodInfo.joinToString(" "),
                                            groupResponse.exploreTitle?.periodTitle
                                        )
                                } ?: ""

                                if (groupResponse.groups?.find { it.groupDetail?.type == "TOP_MEASURE" } == null) {
                                    view.showExploreData(groupResponse, true, periodData)
                                    view.hideProgress()
                                    view.showNoTopMeasure()
                                } else {
                                    view.showExploreData(groupResponse, true, periodData)
                                }
                            } else {
                                // A 200 response with an empty body is treated as an error.
                                view.showError("")
                            }
                        }
                        HttpURLConnection.HTTP_NO_CONTENT -> {
                            view.hideProgress()
                            view.showExploreData(groupResponseVO)
                        }
                        else -> {
                            view.hideProgress()
                            view.showError("")
                        }
                    }
                }
                return
            }
            11 -> {
                val autoScaleYAxis = second as Boolean?
                (first as ShowMoreTrackPresenter).apply {
                    // Only the first pill domain receives the visualization state, the preferred
                    // visualization and the auto-scale setting.
                    if (pillDomains[0] != null) {
                        pillDomains[0]?.apply {
                            setVisualizationStateDataFromUserConfig(visualizationStateData)
                            setUserPreferredVizFromUserConfig(selectedVisualization)
                            // A null flag leaves the domain's current auto-scale setting
                            // unchanged.
                            if (autoScaleYAxis != null) {
                                setAutoScaleYAxisFromUserConfig(autoScaleYAxis)
                            }
                        }
                    }
                    // The view is refreshed and shown even when there is no first pill domain.
                    view.updateVisualization()
                    view.showContent(true)
                }
                return
            }
            2 -> {
                (second as MainViewModel).apply {
                    // The local value declared below is the setting's value and hides the method
                    // parameter inside this branch.
                    val config = value as Setting
                    val key = config.name
                    val value = config.value
                    // Names are compared ignoring case, and only the first branch that matches
                    // runs; a setting that matches no branch is ignored.
                    when {
                        key.equals("VOICE_URL", ignoreCase = true) -> {
                            // The first argument is the Context given to the constructor.
                            Utility.putStringPreference(first as Context, "VOICE_URL", value.toString())
                            LoggerUtility.logInfo("", "Config voice url splash  $value")
                        }
                        key.equals("VOICE_SUBSCRIPTION_KEY", ignoreCase = true) -> {
                            Utility.putStringPreference(first as Context,
                                "VOICE_SUBSCRIPTION_KEY",
                                value.toString())
                            LoggerUtility.logInfo("", "Config subscription url splash")
                        }
                        key.equals("DISPLAY_CURRENCY_FORMAT", ignoreCase = true) -> {
                            try {
                                // The value is wrapped in CurrencyFormat and stored as its JSON
                                // text; if serialization fails, the error is printed and nothing
                                // is stored.
                                val mapper = Utility.createObjectMapper()
                                val currencyFormat = CurrencyFormat(value!!)
                                Utility.putStringPreference(first as Context,
                                    "DISPLAY_CURRENCY_FORMAT",
                                    mapper.writeValueAsString(currencyFormat))
                            } catch (e: JsonProcessingException) {
                                e.printStackTrace()
                            }
                        }
                        key.equals("SUPPORT_EMAIL", ignoreCase = true) -> {
                            // This key, and the ones after it, are written through the application
                            // context and not the constructor's Context.
                            Utility.putStringPreference(AskApplication.appContext,
                                "SUPPORT_EMAIL",
                                value.toString())
                        }
                        // The interval is saved only when the value is already an Int; any other
                        // type falls through and nothing is stored.
                        key.equals("auto_suggest_interval",
                            ignoreCase = true) && value is Int -> {
                            Utility.putIntPreference(AskApplication.appContext,
                                "auto_suggest_interval",
                                value)
                        }
                        // Saved only for a Boolean value, which is also pushed into
                        // mutableLoading. LiveData.setValue must be called on the main thread.
                        key.equals("auto_suggest_enabled", ignoreCase = true) && value is Boolean -> {
                            Utility.putBooleanPreference(AskApplication.appContext,
                                "auto_suggest_enabled",
                                value)
                            (mutableLoading as MutableLiveData<Any?>).setValue(value)
                        }
                        // The flag is published to observers and then saved under a different
                        // preference key from the setting name.
                        key.equals("AUTO_ANALYSIS", ignoreCase = true) && value is Boolean -> {
                            (mutableLoadingFlag as MutableLiveData<Any?>).setValue(value)
                            Utility.putBooleanPreference(AskApplication.appContext,
                                "PREF_IS_AUTO_ANALYSIS_ENABLED", value)
                        }
                    }
                }
                return
            }
            else -> {
                // Reached for kind 14, whose constructor supplies a Context and a token string;
                // the value passed to accept is not read.
                Utility.putStringPreference(first as Context,
                    "FCM_TOKEN_PREFERENCE",
                    second as String)
                return
            }
        }
    }

    /**
     * The indexed form receives each item together with its position in the list being iterated.
     */
    override fun accept(index: Int, value: Any?) {
        when (kind) {
            12 -> {
                // This cast throws if the item is not an Int and smart-casts value to Int for the
                // call below.
                value as Int
                // The kind 12 constructor stores the list as first and the SpannableString as
                // second, so their order here is reversed from the constructor parameters.
                AnswerInterpretationUtils.applyPartialSpans(second as SpannableString,
                    first as List<Int>,
                    index,
                    value)
                return

            }
            else -> {
                // Reached for kind 13 summaries: each filter value is appended to the shared
                // builder.
                value as AttributeFilters
                val attribute = second as Attribute
                (first as StringBuilder).apply {
                    val space = " "
                    append(space)
                    // A label takes priority over the raw filter value; when both are null, only
                    // the leading space is written.
                    if (value.label != null) {
                        append(value.label)
                    } else if (value.filterValue != null) {
                        val `val` = value.filterValue
                        append(`val`)
                    }
                    // The index is compared with the size of the attribute's own filterValues, so
                    // it must come from iterating that same list. For two filters labelled East
                    // and West, the builder gains " East," and then " West ".
                    if (index != attribute.filterValues!!.size - 1) append(
                        ","
                    ) else {
                        append(space)
                    }
                }
            }
        }

    }

    /**
     * Applies the update carried by the kind 1 request content to a Couchbase revision.
     */
    override fun update(revision: UnsavedRevision): Boolean {
        val update = second as CouchbaseRequestContent
        val properties = revision.properties
        val updatedProperties = update.requestMap!!
        // status is copied only when the revision does not have one yet, so an existing status is
        // never overwritten.
        if (updatedProperties["status"] != null && properties!!["status"] ==
            null
        ) {
            properties["status"] = updatedProperties["status"]
        }
        // cleared, unlike status, replaces any value the revision already has whenever the request
        // provides one.
        if (updatedProperties["cleared"] != null) {
            properties!!["cleared"] =
                updatedProperties["cleared"]
        }
        // The edited map is assigned back to the revision so the changes are part of what gets
        // saved.
        revision.properties = properties
        // Returning true tells Couchbase Lite to save the revision; this happens even when nothing
        // was changed.
        return true
    }
}
