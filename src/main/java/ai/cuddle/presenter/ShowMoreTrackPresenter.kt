/*
 * Shows a tracked insight and the chain of pill answers drilled from it on a show-more screen. The
 * answers are kept in the ordered list pillDomains, where pillIndex marks the slot a period pill
 * fills and currentPillsDomain is the answer in focus. showOriginalAnswer seeds the list, and
 * addAttributePill and processPills start a pill request through a new PillsViewModel on a
 * background thread. Results come back through onNext, which inserts or appends the pill, and then
 * onComplete, which picks the entry to render. The Retrofit calls for insights, pill answers,
 * follow checks and visualization state run on the io scheduler and deliver on the main thread.
 */
package ai.cuddle.presenter

import ai.cuddle.AskApplication
import ai.cuddle.TaskRunnable
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent
import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.dialog.DialogActionDispatcher
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.fragments.FragmentFunctions
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.follow.CanFollowRequest
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.tracks.SaveVisualizationStateRequest
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.models.vo.ErrorModel
import ai.cuddle.models.vo.PillsModel
import ai.cuddle.service.IAskService
import ai.cuddle.utils.TrackStatus
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import ai.cuddle.viewmodel.PillsViewModel
import ai.cuddle.views.ShowMoreTrackView
import android.content.Context
import app.callbacks.DispatchingCallback
import com.annimon.stream.Stream
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShowMoreTrackPresenter(val view: ShowMoreTrackView, val context: Context) : BasePresenter, IViewModelCallbacks{
    /**
     * The cast throws ClassCastException for any ShowMoreTrackView that is not a ShowMoreFragment,
     * and it gives the fragment its presenter before any other call is made.
     */
    init {
        (view as ShowMoreFragment).presenter = this
    }

    val logTag = ShowMoreTrackPresenter::class.java.simpleName
    /**
     * Set by showOriginalAnswer to the event that opened the screen.
     */
    var trackDiscoverEvent: TrackDiscoverEvent? = null
    /**
     * Index 0 is the tracked answer placed by showOriginalAnswer, and later entries come from
     * onNext. A period pill replaces the entry at pillIndex, and other pills are appended.
     */
    var pillDomains: MutableList<PillsDomain> = mutableListOf()
    /**
     * Only one request view model is kept: processPills disposes the previous one before replacing
     * it.
     */
    var pillsViewModel:PillsViewModel?=null
    var currentPillsDomain: PillsDomain?=null
    /**
     * Reset to 0 by showOriginalAnswer and incremented by addAttributePill before each attribute
     * pill request.
     */
    var pillIndex: Int = 0
    /**
     * Copied from the event in showOriginalAnswer and sent as the trackboard in
     * saveVisualizationState.
     */
    var trackboardName: String? = null
    var trackboardId: String? = null

    /**
     * By the time this runs, onNext has already stored the pill, so this method only chooses which
     * stored entry to render and whether to show a title.
     */
    override fun onComplete(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        if (model is PillsModel) {
            // A model carrying a response or grouped response is a finished answer. Otherwise, a
            // non-empty answerList selects the answer-list display.
            if(model?.pillsDomain?.response != null || model?.pillsDomain?.groupResponseVO != null) {
                val successPill = Stream.of(pillDomains)
                        .filter(FragmentFunctions.ANSWER_DOCUMENT_CHECK).count()
                if (successPill > 0) {
                    val success = Stream.of(pillDomains).filter(FragmentFunctions.ANSWER_RESPONSE_CHECK).count()
                    val error = Stream.of(pillDomains).filter(FragmentFunctions.ANSWER_ERROR_FALLBACK).count()
                    LoggerUtility.logDebug(logTag, "AnswerModel Success count " + success +" list of answers " +pillDomains.size)
                }

                // Renders only when some stored pill matches the incoming model according to
                // ModelMatchPredicate.
                if (Stream.of(pillDomains).anyMatch(ModelMatchPredicate(model, 1))) {
                    // A period pill sits at pillIndex, so it is shown at 1-based position
                    // pillIndex + 1; for example, pillIndex 2 shows position 3. Other pills were
                    // appended, so the last entry is shown at position pillDomains.size.
                    if (model?.pillsDomain!!.isPeriodPill) {
                        val domain = pillDomains[pillIndex]
                        currentPillsDomain = domain
                        view.showPillAnswer(domain, pillIndex + 1)
                    } else {
                        val domain = pillDomains[pillDomains.size - 1]
                        currentPillsDomain = domain
                        view.showPillAnswer(domain, pillDomains.size)
                    }
                    // The title is shown only when it is non-null and non-empty; otherwise it is
                    // hidden.
                    if (currentPillsDomain?.title != null && currentPillsDomain?.title?.length!! > 0) {
                        view.showTitle(true, currentPillsDomain?.title)
                    } else {
                        view.hideTitle()
                    }
                }
            }
            else if(model?.pillsDomain?.answerList != null && model.pillsDomain?.answerList!!.size > 0) {
                // Shows currentPillsDomain, not the domain carried by the model.
                view.showAnswerList(currentPillsDomain)
            }
        }
    }

    /**
     * Progress is shown first, and the request is built entirely from currentPillsDomain and
     * trackboardName; the dispatching callback receives the same autoScaleYAxis value that was
     * sent.
     */
    fun saveVisualizationState() {
        view.showProgress(true)
        val insightId = currentPillsDomain?.response?.insightID
        // autoScaleYAxis is sent only when a visualization is selected and
        // WidgetUtil.canShowSlider accepts it; in every other case it is null.
        val autoScaleYAxis = if (currentPillsDomain?.selectedVisualization != null && WidgetUtil.canShowSlider(currentPillsDomain?.selectedVisualization!!)) currentPillsDomain?.autoScaleYAxis else null
        val saveVisualizationStateRequest = SaveVisualizationStateRequest(trackboardName, insightId, currentPillsDomain?.visualizationStateData, currentPillsDomain?.selectedVisualization, Utility.getUserId(AskApplication.appContext), autoScaleYAxis)
        // The four arguments are RxJava's onNext, onError, onComplete and onSubscribe handlers, in
        // that order.
        Utility.createRetrofit().create(IAskService::class.java)
                .saveVisualizationState(saveVisualizationStateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchingCallback(presenter = this, autoScaleYAxis = autoScaleYAxis),
                        ShowMoreTrackCallback(this, 3),
                        DialogActionDispatcher(this), {})
    }

    /**
     * Reacts only to an ErrorModel with a non-null message: loading is hidden and an empty error
     * text is passed to the view.
     */
    override fun onError(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        if (model != null && model is ErrorModel && model.message != null) {
            val errorPill = Stream.of(pillDomains)
                        .filter(FragmentFunctions.ANSWER_DOCUMENT_CHECK_B).count()
            val error = Stream.of(pillDomains)
                    .filter(FragmentFunctions.ANSWER_ERROR_CHECK).count()
            LoggerUtility.logDebug(logTag, "Error count " + error +" Answer domain size "+pillDomains.size)
            if(error == pillDomains.size - 1.toLong()){
                view.hideLoading()
            }
            view.hideLoading()
            view.showError("")
        }
    }

    /**
     * A pill is stored only when its domain has a documentId; models without one are ignored here.
     */
    override fun onNext(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        if (model is PillsModel) {
            // New Pill
            model.pillsDomain?.let {
                if(it.documentId != null) {
                    // The non-null assertion throws if isPeriodPill is null.
                    if (model.pillsDomain?.isPeriodPill!!) {
                        // if anywhere in between a period pill resulted in pill answer
                        if (pillDomains.size > 0) {
                            model.pillsDomain?.title = pillDomains[pillIndex].title
                            model.pillsDomain?.selectedPill = pillDomains[pillIndex].selectedPill
                            pillDomains.removeAt(pillIndex)
                        }
                        pillDomains.add(pillIndex, model?.pillsDomain!!)
                    } else {
                        // The appended pill is titled with the selectedPill of the entry before
                        // it, so the title names the choice that led to it.
                        if (pillDomains.size > 0 && pillDomains.last().selectedPill != null) {
                            model.pillsDomain!!.title = pillDomains.last().selectedPill
                        }
                        pillDomains.add(model?.pillsDomain!!)
                    }
                    LoggerUtility.logDebug(logTag, "New Pill Answer list size " + pillDomains.size)
                }
            }
        }
    }

    // Links every suggested and other pill to the insight path of the given pill
    fun linkPillsToParent(pillsDomain: PillsDomain?) {
        // Each pill in mapOfPills and otherMapOfPills gets a fresh Context. With no parent
        // context, the path is [insightID] and insightID becomes parentInsightId. With a parent
        // context, the path is a copy of the parent path plus insightID; for example, [a] and
        // insightID b gives [a, b].
        val context = pillsDomain?.query?.context
        pillsDomain?.mapOfPills?.forEach {
            if(context == null){
                it?.context = ai.cuddle.models.answer.Context()
                it?.context?.parentInsightId = pillsDomain?.query?.insightID as Any
                it?.context?.pathByInsightId = ArrayList<String>()
                (it?.context?.pathByInsightId as MutableList<Any>).add(pillsDomain?.query?.insightID as Any)
            }
            else{
                it?.context = ai.cuddle.models.answer.Context()
                // In this loop, parentInsightId and the copied path are set only when the parent
                // context has a parentInsightId.
                if (context.parentInsightId != null) {
                    it?.context?.parentInsightId = context.parentInsightId
                    // Copying the list keeps each pill's path separate from the parent's and from
                    // its siblings'. The non-null assertion throws if the parent has no path.
                    it?.context?.pathByInsightId = ArrayList(context.pathByInsightId!!)
                }
                (it?.context?.pathByInsightId as MutableList<Any>).add(pillsDomain?.query?.insightID as Any)
            }
        }
        pillsDomain?.otherMapOfPills?.forEach {
            if(context == null){
                it?.context = ai.cuddle.models.answer.Context()
                it?.context?.parentInsightId = pillsDomain?.query?.insightID as Any
                it?.context?.pathByInsightId = ArrayList<String>()
                (it?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain?.query?.insightID as Any)
            }
            else{
                it?.context = ai.cuddle.models.answer.Context()
                // This loop copies parentInsightId and the path without checking parentInsightId
                // first.
                it?.context?.parentInsightId = context.parentInsightId
                it?.context?.pathByInsightId = ArrayList(context.pathByInsightId!!)
                (it?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain?.query?.insightID as Any)
            }
        }
    }

    /**
     * retry(3) resubscribes up to three times after an error, so up to four requests are made
     * before the error callback runs. This shares its callback codes with requestPillsAnswer.
     */
    fun requestInsight(query: Query) {
        Utility.createRetrofit().create(IAskService::class.java)
                .getInsight(query)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowMoreTrackCallback(this, 5),
                        ShowMoreTrackCallback(this, 6),
                        {}, {})
    }

    fun requestPillsAnswer(query: Query) {
        Utility.createRetrofit().create(IAskService::class.java)
                .getPillsAnswer(query)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowMoreTrackCallback(this, 5),
                        ShowMoreTrackCallback(this, 6),
                        {}, {})
    }

    /**
     * Requires currentPillsDomain with a query; the non-null assertion throws otherwise.
     */
    fun followInsight() {

        //Follow an existing insight
        val request = CanFollowRequest("follow", Utility.getUsername(context), Utility.getUserId(context), currentPillsDomain?.query!!)
        Utility.createRetrofit().create(IAskService::class.java)
                .canFollow(request)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowMoreTrackCallback(this, 7),
                        ShowMoreTrackCallback(this, 8),
                        {}, {})

    }

    /**
     * onNext runs with pillsModel pointing at currentPillsDomain before any of the response is
     * copied. Only the argument pillsDomain is flagged as a period pill here. writeValueAsString
     * can throw the declared JsonProcessingException.
     */
    @Throws(JsonProcessingException::class)
    fun fillPillsDomain(answer: Answer, pillsModel: PillsModel, response: Response, pillsDomain: PillsDomain, add: Boolean, mapOfPillDomains: MutableList<PillsDomain>?) {
        pillsModel.pillsDomain = currentPillsDomain
        pillsDomain.isPeriodPill = true
        onNext(pillsModel, null)
        answer.query?.let {
            pillsDomain.query = it
        }

        response.visualisation?.let {
            // The preferred visualization type and its metadata are stored as JSON strings, and
            // the metadata is written only when present.
            pillsDomain.visualizationJson = Utility.createObjectMapper().writeValueAsString(it.preferredType)
            response.visualisation?.metadata?.let {
                pillsDomain.visualizationMetadataJson = Utility.createObjectMapper().writeValueAsString(it)
            }
        }

        response?.pills?.let {
            if (response?.pills?.suggested != null) {
                // The suggested and other pills are copied into fresh lists, while the Query
                // objects themselves stay shared with the response.
                val pills: MutableList<Query> = ArrayList()
                response.pills?.suggested?.forEach { value -> pills.add(value) }
                pillsDomain.mapOfPills = pills
            }
            if (response?.pills?.others != null) {
                val pills: MutableList<Query> = ArrayList()
                response.pills?.others?.forEach { value -> pills.add(value) }
                pillsDomain.otherMapOfPills = pills
            }
        }


        // A result is serialized into answerJson. With no result and code 200, the domain is
        // flagged bigAnswer instead.
        response.result?.let {
            pillsDomain.answerJson = Utility.createObjectMapper().writeValueAsString(it)
        } ?: run {
            if (response.code == 200) {
                pillsDomain.bigAnswer = true
            }
            }
        response.info?.let {
            pillsDomain.info = it
            }
        pillsDomain.response = response
        pillsDomain.resultCode = response.code

        // When add is true, the domain is appended to the caller's list (nothing happens if that
        // list is null) and currentPillsDomain is left as it was. When add is false, the domain
        // becomes current and pillsModel takes its documentId as id.
        if (add) {
            mapOfPillDomains?.add(pillsDomain)
        } else {
            currentPillsDomain = pillsDomain
            pillsModel.id = pillsDomain.documentId
            pillsModel.pillsDomain = currentPillsDomain
        }
    }

    @Throws(JsonProcessingException::class)
    fun updateLatestAnswer(answer: Answer) {
        answer.latestAnswer?.let {
            currentPillsDomain!!.latestAnswer = answer.latestAnswer

            answer.latestAnswer?.answer?.visualisation?.let {
                currentPillsDomain!!.visualizationJson = Utility.createObjectMapper().writeValueAsString(answer.latestAnswer?.answer?.visualisation?.preferredType)
                answer.latestAnswer?.answer?.visualisation?.metadata?.let {
                    currentPillsDomain!!.visualizationMetadataJson = Utility.createObjectMapper().writeValueAsString(answer.latestAnswer?.answer?.visualisation?.metadata)
                }
            }

            answer.latestAnswer?.answer?.result?.let {
                currentPillsDomain!!.answerJson = Utility.createObjectMapper().writeValueAsString(answer.latestAnswer?.answer?.result)
            } ?: run {
                // bigAnswer is set only when the latest answer exists, has no result, and has code
                // 200.
                if (answer.latestAnswer?.answer != null && answer.latestAnswer?.answer?.code == 200) {
                    currentPillsDomain!!.bigAnswer = true
                }
            }

            answer.latestAnswer?.answer?.pills?.let {
                if (answer.latestAnswer?.answer?.pills?.suggested != null) {
                    val pills: MutableList<Query> = mutableListOf()
                    answer.latestAnswer?.answer?.pills?.suggested?.forEach { s -> pills.add(s) }
                    currentPillsDomain!!.mapOfPills = pills
                }

                if (answer.latestAnswer?.answer?.pills?.others != null) {
                    val pills: MutableList<Query> = mutableListOf()
                    answer.latestAnswer?.answer?.pills?.others?.forEach { s -> pills.add(s) }
                    currentPillsDomain!!.otherMapOfPills = pills
                }
                }
            }
    }

    /**
     * pillIndex is incremented first, so the period pill this request produces lands in the next
     * slot of pillDomains.
     */
    fun addAttributePill(pillsDomain: PillsDomain?, attribute: Attribute?, insight: String) {
        pillIndex++
        attribute?.let {
            var query = currentPillsDomain?.query
            // The attribute is shown against the latest answer's query when there is one, and
            // otherwise against the current query.
            if(currentPillsDomain?.latestAnswer != null){
                query = currentPillsDomain?.latestAnswer?.query
            }
            view.showAttribute(attribute, insight, query)
        }

        pillsDomain?.let {
            currentPillsDomain = pillsDomain!!
            // A new random questionId ties this request and its view model to this pill.
            currentPillsDomain?.questionId = UUID.randomUUID().toString()
            processPills(pillsDomain, null)
        }
    }

    /**
     * Serializes an Answer with Jackson, then reparses the JSON with Gson into a generic map for
     * the request content. It then replaces the view model and starts TaskRunnable on a new
     * thread. On a JsonProcessingException, the trace is only printed, so no request starts and no
     * loading is shown.
     */
    fun processPills(pillsDomain: PillsDomain, title: String?) {
        var jsonAnswer: String?
        try {
            val answer = Answer()
            answer.query = pillsDomain.pillsQuery
            answer.question_id = pillsDomain.questionId
            // answer.query refers to this same pillsQuery object, so the userID set here appears
            // in the serialized JSON.
            pillsDomain.pillsQuery.userID = Utility.getUserId(AskApplication.appContext)
            jsonAnswer = Utility.createObjectMapper().writeValueAsString(answer)
            val gson = Gson()
            LoggerUtility.logDebug("ASK", "Query json $jsonAnswer")
            val retMap: Map<*, *> = gson.fromJson(jsonAnswer, object : TypeToken<Map<*, *>>() {}.type)
            val jsonContent = CouchbaseRequestContent()
            jsonContent.requestMap = retMap

            pillsViewModel?.disposeRequest()

            pillsViewModel = PillsViewModel(pillsDomain, this, Constants.REQUEST_TYPE.REST)
            pillsViewModel!!.operation = Constants.BASE_OPERATION.CREATE
            pillsViewModel!!.questionId = pillsDomain.questionId
            pillsViewModel?.title = title
            pillsViewModel?.requestContent = jsonContent

            val myThread = Thread(TaskRunnable(this))
            myThread.start()


            view.showLoading()
            // While loading, the title is taken from the selectedPill of the last stored pill, or
            // hidden when the list is empty.
            if (pillDomains.size >= 1) {
                val lastPill: PillsDomain = pillDomains[pillDomains.size - 1]
                view.showTitle(true, lastPill.selectedPill)
            } else {
                view.hideTitle()
            }
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }
    }

    /**
     * The UI is marked IN_PROGRESS before the refresh is launched on the IO dispatcher.
     */
    fun refreshAnswerFromServer(trackDiscoverEvent: TrackDiscoverEvent, pageFrom: String) {
        val refreshStatusOfUI = RefreshStatusOfUI()
        refreshStatusOfUI.refreshStatus = "IN_PROGRESS"
        view.updateRefreshStatus(refreshStatusOfUI)
        CoroutineScope(Dispatchers.IO).launch {
            RefreshAnswerFromServer(trackDiscoverEvent, this@ShowMoreTrackPresenter, pageFrom)
        }
    }

    /**
     * Resets the screen to the tracked answer alone: pillIndex becomes 0 and pillDomains holds
     * only the tracked domain. The non-null assertion throws if the event has no tracks. Each
     * suggested pill of the tracked response is passed to ShowMoreTrackCallback with code 4.
     */
    fun showOriginalAnswer(trackDiscoverEvent: TrackDiscoverEvent, refreshAnswer: Boolean) {
        this.trackDiscoverEvent = trackDiscoverEvent
        currentPillsDomain =  trackDiscoverEvent.tracks
        if(currentPillsDomain?.response?.pills != null){
            if(currentPillsDomain?.response?.pills!!.suggested != null){
                Stream.of(currentPillsDomain?.response?.pills!!.suggested!!)
                        .forEach(ShowMoreTrackCallback(this, 4))
            }
        }
        trackboardName = trackDiscoverEvent.trackboardName
        trackboardId = trackDiscoverEvent.trackboardId
        currentPillsDomain?.response?.trackStatus = TrackStatus.TRACKED.name
        pillIndex = 0
        pillDomains.clear()
        pillDomains.add(currentPillsDomain!!)
        view.showTrack(currentPillsDomain, pillDomains.size,
                trackDiscoverEvent.webviewHeight.toDouble())
        view.hideTitle()
        // With refreshAnswer set, ShowOriginalAnswer is launched only when the tracked domain has
        // a query. The server refresh is launched either way.
        if (refreshAnswer) {
            if (currentPillsDomain!!.query != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    ShowOriginalAnswer(trackDiscoverEvent)
                }
            }

            refreshAnswerFromServer(trackDiscoverEvent, "Trackboard detail")

        }
    }

    /**
     * Passes the values to the view in the order its method expects.
     */
    fun showFollowPermission(query: Query, followPermission: FollowPermission, trackboardId: String, friendlyName: String) {
        view.showFollowPermission(followPermission, query, trackboardId, friendlyName)
    }
}
