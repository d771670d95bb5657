/*
 * Presents the ask screen: it builds a question request, sends it through Retrofit with RxJava,
 * and turns each Answer into an AnswerDomain that is added to the view's answerDomains list. When
 * the user has edited the interpretation, submitQuestion reads the pending edit fields once and
 * attaches a Feedback describing that change. It then clears those fields before the request goes
 * out. processAnswer and processLatestAnswer fill a domain with JSON strings and pills, and can
 * start follow-up calls for query details, follow permission and more pills. Every network
 * callback is observed on the Android main thread, so the shared fields and the view are touched
 * from that thread.
 */
package ai.cuddle.presenter

import ai.cuddle.AskApplication
import ai.cuddle.RxActions
import ai.cuddle.event.wrapper.QuestionEvent
import ai.cuddle.fragments.AskFragment
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.MorePillsRequest
import ai.cuddle.models.SuggestedQuestions
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.follow.CanFollowRequest
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.query.AutoSuggestTokens
import ai.cuddle.models.query.Feedback
import ai.cuddle.models.query.IgnoredEntity
import ai.cuddle.models.query.Question
import ai.cuddle.models.query.Question_
import ai.cuddle.models.query.User
import ai.cuddle.models.query.feedback.AbstractChange
import ai.cuddle.models.query.feedback.AdditionalEntityChange
import ai.cuddle.models.query.feedback.BOChange
import ai.cuddle.models.query.feedback.BusinessObjectChange
import ai.cuddle.models.query.feedback.ChangedCuratedAnalysis
import ai.cuddle.models.query.feedback.MeasureChange
import ai.cuddle.models.query.feedback.TopicChange
import ai.cuddle.models.query.interpretation.BusinessObjectChanges
import ai.cuddle.models.query.interpretation.Interpretation
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import ai.cuddle.views.AskView
import android.content.Context
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AskPresenter(val view: AskView, val context: Context) : BasePresenter {

    val logTag = "AskPresenter"

    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Holds the query text for the presenter; submitQuestion takes its text from the event
     * instead.
     */
    var currentQuery = ""
    var isInterpretationEdited = false
    var interpretation: Interpretation? = null
    var changeType: String? = null
    var hasInterpretation = false
    /**
     * Read into the feedback by submitQuestion and then cleared before the request is sent, so
     * feedback always carries the id that was held before this submit. It is also copied into each
     * domain added to the view.
     */
    @Volatile
    var questionId: String? = null

    var suggestedQuestions: SuggestedQuestions? = null
    var exploreResponse: GroupResponseVO? = null
    var transactions: ArrayList<Transaction>? = null
    /**
     * Pending ask request; disposeSubscription cancels it so responses to an older question are
     * not consumed after a new one is sent.
     */
    var subscription: Disposable? = null
    var curatedAnalyses: List<CuratedAnalysis>? = null
    var isAnswerPending: Boolean = false
    var hasPendingFlag: Boolean = false
    /**
     * Kept only when the submitted event carried a non-empty token; resetInterpretation clears it.
     */
    var autoSuggestTokens: AutoSuggestTokens? = null

    // BO change
    var curatedAnalysisElement: TopicElement? = null
    /**
     * When its newBusinessObject is set at submit, changeType picks which of three feedback kinds
     * is built from it.
     */
    var businessObjectChanges: BusinessObjectChanges? = null
    var selectedBusinessObject: BusinessObjectElement? = null

    /**
     * The view must really be an AskFragment, or this cast throws ClassCastException during
     * construction.
     */
    init {
        (view as AskFragment).presenter = this
    }

    /**
     * Maps an ignored-entity change type to its display label by exact, case-sensitive match; for
     * example "CA_IGNORE_ATTRIBUTE" gives "Breakdown", and any unlisted string falls through to
     * "Multiple analysis keywords".
     */
    fun getChangeTypeLabel(type: String): String {
        return when (type) {
            "CA_IGNORE_MEASURE" -> "Additional measures"
            "CA_IGNORE_ATTRIBUTE" -> "Breakdown"
            else -> "Multiple analysis keywords"
        }
    }

    // Method to submit the question to the server

    fun submitQuestion(event: QuestionEvent) {

        // Returns without any reset when offline, so pending edit fields and the current
        // subscription stay as they were.
        if (!this.view.isNetworkConnected()) {
            return
        }

        view.hideEmptyState()
        view.hideSuggestedQuestions()

        // Cancels any earlier ask request before a new one starts.
        disposeSubscription()

        this.suggestedQuestions = null
        this.isAnswerPending = false

        // The question and its user share one timestamp string from Date.toString, and the
        // question starts in the "incomplete" status.
        val question = Question()
        question.createdAt = Date().toString()
        question.status = "incomplete"
        val user = User()
        user.created = question.createdAt
        user.email = Utility.getUsername(this.context)
        user.name = ""
        question.user = user

        val questionDetail = Question_()
        questionDetail.deviceType = "ANDROID"
        questionDetail.query = event.question
        questionDetail.userId = Utility.getUserId(this.context)

        val autoSuggestToken = event.autoSuggestToken
        // A null or empty token leaves questionDetail without tokens and also leaves the earlier
        // autoSuggestTokens field untouched.
        if (autoSuggestToken.isNullOrEmpty().not()) {
            autoSuggestTokens = AutoSuggestTokens(
                event.question,
                event.autoSuggestToken
            )
            questionDetail.autoSuggestTokens = autoSuggestTokens
        }

        // Only one change kind is sent, chosen in this priority: measure, then business object,
        // then topic, then selected business object. If none is set, the feedback still carries
        // the question id and interpretation but no change.
        if (event.interpretationChanged) {

            val feedback = Feedback()
            feedback.questionID = this.questionId
            feedback.interpretation = this.interpretation
            val originalQuery = interpretation?.originalQuery
            if (newMeasure != null) {
                val measureChange = MeasureChange()
                measureChange.old = oldMeasure
                measureChange.new = newMeasure
                measureChange.type = AbstractChange.ChangeType.MEASURE
                feedback.change = measureChange
            } else if (businessObjectChanges?.newBusinessObject != null) {
                // The nullable equals with ignoreCase returns false for a null changeType, so a
                // null type falls through to the plain business object change.
                if (changeType.equals("BO", true)) {
                    val changeObj = BOChange()
                    changeObj.type = AbstractChange.ChangeType.CURATED_ANALYSIS_BO_CHANGE
                    val changedCa = ChangedCuratedAnalysis()
                    changedCa.curatedAnalysisId = curatedAnalysisElement?.curatedAnalysisId
                    changedCa.usedEntity = curatedAnalysisElement?.usedEntity
                    changedCa.selectedBO = businessObjectChanges?.newBusinessObject
                    changedCa.boList = curatedAnalysisElement?.boList
                    changeObj.changedCuratedAnalysis = changedCa
                    feedback.change = changeObj
                } else if (changeType.equals("ADDITIONAL", true)) {
                    val changeObj = AdditionalEntityChange()
                    changeObj.type =
                        AbstractChange.ChangeType.CURATED_ANALYSIS_ADDITIONAL_ENTITY_CHANGE
                    val changedCa = ChangedCuratedAnalysis()
                    changedCa.curatedAnalysisId = curatedAnalysisElement?.curatedAnalysisId
                    changedCa.usedEntity = curatedAnalysisElement?.usedEntity
                    changedCa.additionalEntity = businessObjectChanges?.newBusinessObject
                    changeObj.changedCuratedAnalysis = changedCa
                    feedback.change = changeObj
                } else {
                    val businessObjectChange = BusinessObjectChange()
                    businessObjectChange.old = businessObjectChanges?.oldBusinessObject
                    businessObjectChange.new = businessObjectChanges?.newBusinessObject
                    businessObjectChange.type = AbstractChange.ChangeType.BUSINESS_OBJECT
                    feedback.change = businessObjectChange
                    // Reset if entity type is changed
                    if (businessObjectChange.old?.attributeTypeLabel != businessObjectChange.new?.attributeTypeLabel) {
                        resetInterpretation()
                    }
                }
            } else if (newTopic != null) {
                val topicChange = TopicChange()
                val changedCuratedAnalysis = ChangedCuratedAnalysis()
                changedCuratedAnalysis.curatedAnalysisId = newTopic?.curatedAnalysisId
                changedCuratedAnalysis.usedEntity = newTopic?.usedEntity
                topicChange.changedCuratedAnalysis = changedCuratedAnalysis
                topicChange.type = AbstractChange.ChangeType.CURATED_ANALYSIS_CHANGE
                feedback.change = topicChange
            } else if (selectedBusinessObject != null) {
                val changeObj = BOChange()
                changeObj.type = AbstractChange.ChangeType.CURATED_ANALYSIS_BO_CHANGE
                val changedCa = ChangedCuratedAnalysis()
                changedCa.curatedAnalysisId = curatedAnalysisElement?.curatedAnalysisId
                changedCa.usedEntity = curatedAnalysisElement?.usedEntity
                changedCa.selectedBO = selectedBusinessObject
                changedCa.boList = curatedAnalysisElement?.boList
                changeObj.changedCuratedAnalysis = changedCa
                feedback.change = changeObj
            }
            questionDetail.feedback = feedback
            // With an edited interpretation, the request query becomes the interpretation's
            // original query rather than the event text; it is null when no interpretation is
            // held.
            questionDetail.query = originalQuery
        }
        question.question = questionDetail
        try {
            // Every edit field is cleared before sending so the next submit cannot resend the same
            // change, even if this request fails.
            questionId = null
            newMeasure = null
            newTopic = null
            selectedBusinessObject = null
            curatedAnalysisElement = null
            changeType = null
            businessObjectChanges = null
            view.showLoader()
            // Two services are built: the plain one sends the question, and the one using the
            // answer converter is handed to the consumer for later calls.
            val retrofit = Utility.createRetrofit()
            val service = retrofit.create(IAskService::class.java)
            val answerService =
                Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
            val startTime = Date().time
            // take(3L) completes the stream after at most three emissions. startTime is passed to
            // the consumers so they can work with the elapsed time of the request.
            subscription = service.askQuestion(question)
                .subscribeOn(Schedulers.io())
                .take(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AskQuestionConsumer(startTime, this, answerService, event),
                    AskErrorConsumer(startTime, this),
                    AskCompletionAction(this, 0),
                    Functions.emptyConsumer()
                )

            if (!event.interpretationChanged) {
                view.hideAnswerList()
            }
            view.hideAnswerPanels()
            view.hideAnswerList()
        } catch (e: JsonProcessingException) {
            // Only JSON serialisation failures are caught here, and they are just printed; the
            // loader shown above is not hidden on this path.
            e.printStackTrace()
        }
    }

    /**
     * When non-null at submit, a measure change wins over every other edit kind, and oldMeasure is
     * sent with it as the previous value.
     */
    var newMeasure: MeasureElement? = null
    var oldMeasure: MeasureElement? = null

    var previousTopic: TopicElement? = null
    /**
     * Used for a topic change only when neither a measure nor a new business object is pending.
     */
    var newTopic: TopicElement? = null
    var pendingBusinessObject: BusinessObjectElement? = null

    var isAwaitingInterpretation =false
    var isAwaitingAnswer=false


    /**
     * Clears interpretation state here and in the view. Question id, edit fields and the
     * subscription are left alone.
     */
    fun resetInterpretation() {
        interpretation = null
        hasInterpretation = false
        suggestedQuestions = null
        autoSuggestTokens = null
        view.resetInterpretation()
        view.reset()
    }

    fun disposeSubscription() {
        // The !! is reached only after the null check. Disposing is skipped when the request
        // already ended or was cancelled.
        if (subscription != null && !subscription?.isDisposed!!) {
            subscription?.dispose()
        }
    }

    /**
     * Appends one ignored entity followed by " , ". A measure writes each used word quoted with no
     * separator between them, so used ["sales","region"] gives 'sales''region' , . Other entities
     * write their quoted token, or the bare label when the token is null. A null entity appends
     * nothing, not even the separator.
     */
    fun appendEntity(entity: IgnoredEntity, buffer: java.lang.StringBuffer) {
        val element = entity.entity
        element?.let {
            if (it.category == AbstractElement.CategoryType.MEASURE) {
                // The cast relies on the MEASURE category meaning the element is a MeasureElement.
                val words = (element as MeasureElement).words
                val used = words?.used

                if (used != null) {
                    for (operand in used) {
                        buffer.append("'")
                        buffer.append(operand)
                        buffer.append("'")
                    }
                }
            } else {
                if (element.token != null) {
                    buffer.append("'")
                    buffer.append(element.token)
                    buffer.append("'")
                } else {
                    buffer.append(element.label)
                }
            }
            buffer.append(" , ")
        }
    }

    /**
     * Prefers the latest answer's query over the domain's own query; the !! throws if both are
     * null.
     */
    fun showDomainQuery(domain: AnswerDomain) {
        val query =
            if (domain.latestAnswer != null && domain.latestAnswer?.query != null) domain.latestAnswer?.query else domain.query
        view.checkDriverEligibility(domain, query!!)
    }

    /**
     * Always sends the domain's own query. The latest answer only decides which endpoint is called
     * and which completion action runs. The !! throws when the domain has no query.
     */
    fun handleQueryDetails(domain: AnswerDomain) {
        val query = domain.query

        if (domain.latestAnswer != null && domain.latestAnswer!!.query != null) {
            val url = Utility.createRetrofit().create(IAskService::class.java)
            url.getLatestQueryDetails(query!!)
                .subscribeOn(Schedulers.io())
                .take(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DomainConsumer(this, domain, 2),
                    AskFailureConsumer(this, 5),
                    RxActions.queryDetailsComplete,
                    Functions.emptyConsumer()
                )
        } else {
            val url = Utility.createRetrofit().create(IAskService::class.java)
            url.getQueryDetails(query!!)
                .subscribeOn(Schedulers.io())
                .take(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DomainConsumer(this, domain, 3),
                    AskFailureConsumer(this, 6),
                    RxActions.canAnswersComplete,
                    Functions.emptyConsumer()
                )

        }
    }

    /**
     * Fills a domain from answer.answer and does nothing when it is null. Visualisation, metadata
     * and result are stored as JSON strings from a fresh ObjectMapper. Pills are copied into new
     * lists. The domain's response and code are set, and more pills are requested. With updateUI
     * the domain is also appended to the view, so callers pass false when the domain is already
     * listed.
     */
    fun processAnswer(
        answer: Answer,
        domain: AnswerDomain,
        hasAudit: Boolean,
        updateUI: Boolean
    ) {
        if (answer.answer != null) {
            var mapper: ObjectMapper

            // Any value other than true from dataTooLarge, including null, counts as not too
            // large.
            domain.isDataTooLarge = answer.answer?.dataTooLarge() == true

            if (answer.answer!!.visualisation != null) {
                mapper = Utility.createObjectMapper()
                domain.visualizationJson =
                    mapper.writeValueAsString(answer.answer!!.visualisation!!.preferredType)
                if (answer.answer!!.visualisation!!.metadata != null) {
                    domain.visualizationMetadataJson =
                        Utility.createObjectMapper()
                            .writeValueAsString(answer.answer!!.visualisation!!.metadata)
                }
            }

            if (answer.answer!!.pills != null) {
                if (answer.answer!!.pills?.suggested != null) {
                    val suggested = answer.answer!!.pills?.suggested!!
                    val newList = ArrayList<Query>()
                    for (i in suggested) {
                        newList.add(i)
                    }
                    domain.mapOfPills = newList
                }
                if (answer.answer!!.pills?.others != null) {
                    val others = answer.answer!!.pills?.others!!
                    val newList = ArrayList<Query>()
                    for (i in others) {
                        newList.add(i)
                    }
                    domain.otherMapOfPills = newList
                }
            }
            if (answer.answer!!.result != null && answer.answer!!.result!!.isNotEmpty()) {
                mapper = Utility.createObjectMapper()
                domain.answerJson = mapper.writeValueAsString(answer.answer!!.result)

                // Over ten rows switches to the summary view: 11 rows sets it and 10 does not.
                // Nothing here sets it back to false.
                if (answer.answer!!.result!!.size > 10) {
                    domain.summaryView = true
                }

                // This reads the code the domain held before this call, because the answer's code
                // is only stored below. A 500 set earlier by handleError therefore skips the audit
                // and onboarding steps.
                if (domain.resultCode != 500) {
                    // Query details and the driver check run only for audited, not-too-large
                    // answers; the onboarding flag depends on whether the result metadata has any
                    // attributes.
                    if (hasAudit && !domain.isDataTooLarge) {
                        handleQueryDetails(domain)
                        showDomainQuery(domain)
                        if (answer.answer!!.resultMetadata != null && answer.answer!!.resultMetadata!!.attributes != null
                            && answer.answer!!.resultMetadata!!.attributes!!.isNotEmpty()
                        ) {
                            view.showOnboardingCuratedAnalysis(true)
                        } else {
                            view.showOnboardingCuratedAnalysis(false)
                        }
                    } else {
                        view.setCuratedAnalysisVisible(false)
                    }
                }
            } else if (answer.answer!!.code == 200) {
                domain.bigAnswer = true
            }
            domain.response = answer.answer!!
            domain.resultCode = answer.answer!!.code

            if (updateUI) {
                view.hideCruxPanel()
                domain.errors = answer.errors
                domain.documentId = answer.query?.insightID
                domain.questionId = questionId
                view.answerDomains.add(domain)
            }

            // Runs for every non-null answer, whether or not the UI was updated.
            loadMorePills(domain)
        }
    }

    /**
     * Runs only when a latest answer exists and its inner answer has code 200. It overwrites the
     * visualisation and result JSON that processAnswer may have written, and stores the latest
     * answer for showDomainQuery and handleQueryDetails. Unlike processAnswer, it does not set the
     * domain's response, code or errors, and it copies pills only when the result is non-empty.
     */
    fun processLatestAnswer(
        answer: Answer,
        domain: AnswerDomain,
        hasAudit: Boolean,
        updateUI: Boolean
    ) {
        if (answer.latestAnswer != null) {
            val latestAnswer = answer.latestAnswer!!.answer
            if (latestAnswer != null && latestAnswer.code == 200) {

                domain.latestAnswer = answer.latestAnswer

                domain.isDataTooLarge = latestAnswer.dataTooLarge()

                val visualisation = latestAnswer.visualisation
                if (visualisation != null) {
                    val mapper = Utility.createObjectMapper()
                    domain.visualizationJson =
                        mapper.writeValueAsString(visualisation.preferredType)

                    if (visualisation.metadata != null) {
                        domain.visualizationMetadataJson =
                            Utility.createObjectMapper()
                                .writeValueAsString(visualisation.metadata)
                    }
                }

                var mapper: ObjectMapper

                if (latestAnswer.result != null && latestAnswer.result!!.isNotEmpty()) {
                    mapper = Utility.createObjectMapper()
                    domain.answerJson = mapper.writeValueAsString(latestAnswer.result)

                    if (latestAnswer.result!!.size > 10) {
                        domain.summaryView = true
                    }

                    if (latestAnswer.pills != null) {
                        if (latestAnswer.pills?.suggested != null) {
                            val suggested = latestAnswer.pills?.suggested!!
                            val newList = ArrayList<Query>()
                            for (i in suggested) {
                                newList.add(i)
                            }
                            domain.mapOfPills = newList
                        }
                        if (latestAnswer.pills?.others != null) {
                            val others = latestAnswer.pills?.others!!
                            val newList = ArrayList<Query>()
                            for (i in others) {
                                newList.add(i)
                            }
                            domain.otherMapOfPills = newList
                        }
                    }

                    // As in processAnswer, this is the code already on the domain, which
                    // processAnswer sets from the main answer when both run.
                    if (domain.resultCode != 500) {
                        if (hasAudit && !domain.isDataTooLarge) {
                            handleQueryDetails(domain)
                            showDomainQuery(domain)
                            if (latestAnswer.resultMetadata != null && latestAnswer.resultMetadata!!.attributes != null &&
                                latestAnswer.resultMetadata!!.attributes!!.isNotEmpty()
                            ) {
                                view.showOnboardingCuratedAnalysis(true)
                            } else {
                                view.showOnboardingCuratedAnalysis(false)
                            }
                        } else {
                            view.setCuratedAnalysisVisible(false)
                        }
                    }
                } else if (answer.latestAnswer!!.answer?.code == 200) {
                    domain.bigAnswer = true
                }

                // handleCanAnswers relies on this call to add the domain when a can answer has a
                // latest answer.
                if (updateUI) {
                    view.hideCruxPanel()
                    domain.documentId = answer.query?.insightID
                    domain.questionId = questionId
                    view.answerDomains.add(domain)
                }

                loadMorePills(domain)
            }
        }
    }

    /**
     * Builds the message from the first PERIOD entity of the explore title. Its period info is
     * joined with spaces, so ["last","quarter"] becomes "last quarter", and it is formatted with
     * the period title. Returns an empty string when there is no such entity or response.
     */
    fun getPeriodMessage(exploreResponse: GroupResponseVO?): String {
        var message = ""
        val entity =
            exploreResponse?.exploreTitle?.entities?.firstOrNull { it.category == AbstractElement.CategoryType.PERIOD }
        if (entity != null) {
            val info = entity.thePeriodInfo
            val period: String = AskApplication.appContext.getString(
                R.string.LATEST_PERIOD_EXPLORE_MESSAGE,
                info.joinToString(" "),
                exploreResponse?.exploreTitle?.periodTitle
            )
            message = period
        }
        return message
    }

    /**
     * Every domain whose query has the same insight id is updated, and the view refreshes its
     * track status once afterwards.
     */
    fun updateFollowPermission(query: Query, followPermission: FollowPermission, followId: String) {
        for (domain in view.answerDomains) {
            if (domain.query != null && domain.query!!.insightID.equals(query.insightID)) {
                domain.followPermission = followPermission
                domain.followId = followId

            }
        }
        view.updateTrackStatus()
    }

    fun updateDomains(answer: Answer, hasAudit: Boolean) {
        for (d in view.answerDomains) {
            // A null insight id equals a null documentId, so such domains still get the error and
            // follow steps; the documentId check below keeps them out of answer processing.
            if (answer.query?.insightID.equals(d.documentId)) {
                if (answer.answer?.info != null) {
                    d.info = answer.answer?.info
                }
                handleError(answer, d)
                followQuery(answer, d)
                if (d.documentId != null) {
                    // Audit work runs only while the view holds at most one domain. updateUI is
                    // false because the domain is already listed.
                    processAnswer(answer, d, view.answerDomains.size <= 1, false)
                    if (hasAudit) {
                        processLatestAnswer(answer, d, view.answerDomains.size <= 1, false)
                    }
                }
            }
        }
    }

    /**
     * Replaces the domain whose documentId matches the answer's insight id, ignoring case, with
     * one new domain per can answer. When several match, the last one is removed.
     */
    fun handleCanAnswers(answer: Answer) {
        var answerDomain = AnswerDomain()
        for (domain in view.answerDomains) {
            if (domain.documentId.equals(answer.query?.insightID, true)) {
                answerDomain = domain
            }
        }
        view.answerDomains.remove(answerDomain)
        if (answer.cans != null) {
            for (canAnswer in answer.cans!!) {
                val domain = AnswerDomain()
                // A can answer's own info overrides the parent answer's info.
                if (answer.answer?.info != null) {
                    domain.info = answer.answer?.info
                }
                if (canAnswer.answer?.info != null) {
                    domain.info = canAnswer.answer?.info
                }
                followQuery(canAnswer, domain)
                handleError(canAnswer, domain)
                view.setCuratedAnalysisVisible(false)
                // Each can answer adds exactly one domain: with a latest answer the UI add comes
                // from processLatestAnswer, otherwise from processAnswer. Audit is always off
                // here.
                if (canAnswer.latestAnswer != null) {
                    processAnswer(canAnswer, domain, false, false)
                    processLatestAnswer(canAnswer, domain, false, true)
                } else {
                    processAnswer(canAnswer, domain, false, true)
                }
            }
        }
    }

    /**
     * Marking the domain with 500 makes later processAnswer calls skip the audit branch, and it
     * hides curated analysis.
     */
    fun handleError(answer: Answer, domain: AnswerDomain) {
        if (answer.error != null) {
            domain.resultCode = 500
            domain.error = answer.error
            view.setCuratedAnalysisVisible(false)
        }
    }

    /**
     * Copies the answer's query onto the domain, then asks the server whether the user can follow
     * it; the result is handled by DomainErrorConsumer on the main thread.
     */
    fun followQuery(answer: Answer, domain: AnswerDomain) {
        if (answer.query != null) {
            domain.query = answer.query
            if (domain.query != null) {
                val service = Utility.createRetrofit().create(IAskService::class.java)
                service.canFollow(
                    CanFollowRequest(
                        "follow",
                        Utility.getUsername(context),
                        Utility.getUserId(context),
                        domain.query!!
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .take(3L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        DomainErrorConsumer(domain, 0),
                        AskFailureConsumer(this, 7),
                        AskCompletionAction(this, 1),
                        Functions.emptyConsumer()
                    )
            }
        }
    }

    /**
     * Needs both a stored response, set by processAnswer, and a query. Unlike the other calls,
     * this stream has no take limit.
     */
    fun loadMorePills(domain: AnswerDomain) {
        if (domain.response != null && domain.query != null) {
            val url = Utility.createRetrofit().create(IAskService::class.java)
            url.getMorePills(MorePillsRequest(domain.response!!, domain.query!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DomainConsumer(this, domain, 4),
                    DomainErrorConsumer(domain, 1),
                    InactiveNudgeAction.ACTION_0,
                    Functions.emptyConsumer()
                )
        }
    }
}
