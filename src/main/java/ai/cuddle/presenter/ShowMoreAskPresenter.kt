/*
 * Turns a first answer and the pills a user selects into an ordered list of answer domains for a
 * "show more" screen, and drives the view from that list. onAskDiscoverEvent seeds the list and
 * then shows a pill answer directly, requests period pills, or hands the pill to processPills,
 * which starts a PillsViewModel that reports back through onNext, onComplete and onError. onNext
 * inserts or replaces an entry using selectedIndex, and onComplete then reads the same entry back
 * into currentDomain and shows it. handleAnswer, populateLatestAnswer and buildPillsDomain copy a
 * fetched Answer into currentDomain and then call onComplete. The remaining methods send Retrofit
 * requests on the io scheduler and deliver results on the Android main thread.
 */
package ai.cuddle.presenter

import ai.cuddle.PeriodPillData
import ai.cuddle.PeriodSelectorRequest
import ai.cuddle.TaskRunnable
import ai.cuddle.adapters.AlternativeCollector
import ai.cuddle.adapters.ListUtils
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent
import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.event.wrapper.AskDiscoverEvent
import ai.cuddle.fragments.FragmentFunctions
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.follow.CanFollowRequest
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.meta.LogDrill
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.models.vo.ErrorModel
import ai.cuddle.models.vo.PillsModel
import ai.cuddle.service.IAskService
import ai.cuddle.utils.LogMetaHelper
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import ai.cuddle.viewmodel.PillsViewModel
import ai.cuddle.views.ShowMoreAskView

import android.content.Context

import com.annimon.stream.Stream
import com.annimon.stream.iterator.LazyIterator
import com.annimon.stream.operator.ObjFilter
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import ai.cuddle.models.answer.Context as AnswerContext

class ShowMoreAskPresenter : BasePresenter, IViewModelCallbacks {
	val view: ShowMoreAskView
	/**
	 * The view model of the pill request in flight; processPills disposes it before replacing it.
	 */
	var pillsViewModel: PillsViewModel? = null
	val context: Context
	/**
	 * The domain most methods read and write; onComplete sets it to the list entry it shows, and
	 * handleAnswer replaces it with a fresh domain on each call.
	 */
	var currentDomain: PillsDomain? = null
	/**
	 * Position in pillDomains where a period answer is inserted or replaced, and the 0-based entry
	 * onComplete shows for period pills; it must stay within 0..pillDomains.size or the list calls
	 * throw.
	 */
	var selectedIndex: Int = 0
	val logTag = "ShowMoreAskPresenter"

	/**
	 * Ordered answers for the screen; onAskDiscoverEvent adds the first answer at index 0, and
	 * later answers are appended or replaced in place.
	 */
	var pillDomains: MutableList<PillsDomain> = ArrayList()

	/**
	 * The cast below throws ClassCastException for any ShowMoreAskView that is not a
	 * ShowMoreAskFragment; it also registers this presenter on that fragment.
	 */
	constructor(view: ShowMoreAskView, context: Context) {
		this.view = view
		this.context = context
		(view as ShowMoreAskFragment).presenter = this
	}

	/**
	 * Stores a pill answer in pillDomains; nothing is stored unless the model is a PillsModel
	 * whose domain has a documentId, and a null domain throws at the !! below.
	 */
	override fun onNext(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
		if (model is PillsModel) {
			val pillsModel = model
			if(pillsModel.pillsDomain!!.documentId != null) {
				//If period pills then replace the old answer in the list at the index of the selected pill
				if (pillsModel.pillsDomain?.isPeriodPill!!) {
					// Example: with [A, B, C] and selectedIndex 1, a new period answer P takes B's
					// title and selectedPill, B is removed, and the list becomes [A, P, C].
					if (pillDomains.size > 0) {

						//Copy pill text and selected pill information from the earlier answer
						pillsModel.pillsDomain?.title = pillDomains[selectedIndex].title
						pillsModel.pillsDomain?.selectedPill = pillDomains[selectedIndex].selectedPill
						//Remove the earlier domain answer at the selected index and place a new answer
						pillDomains.removeAt(selectedIndex)
					}
					// With an empty list, this add works only when selectedIndex is 0.
					pillDomains.add(
						selectedIndex, pillsModel.pillsDomain!!
					) // new answer added at the index
				} else {
					if (pillDomains.size > 0) {
						// The title of the new answer is taken from the selectedPill of the entry
						// ListUtils.getFromEnd gives for -1, and is left unchanged when that is
						// null.
						val answerDomain = ListUtils.getFromEnd(pillDomains, -1)
						if(answerDomain.selectedPill != null){
							//Copy selected pill information from the earlier pill
							pillsModel.pillsDomain!!.title = answerDomain.selectedPill
						}
					}

					pillDomains.add(pillsModel.pillsDomain!!) //Add answer in the list
				}
				LoggerUtility.log(
					logTag, "New Pill Answer list size " + pillDomains.size
				)
			}
		}
	}

	/**
	 * Propagates the insight context of the answer query to its suggested and other pills.
	 */
	fun propagateInsightContext(pillsDomain: PillsDomain) {
		// Gives every suggested and other pill a new AnswerContext; when the parent query has no
		// context, the pill's parent is the parent's own insightID and its path is just that id,
		// otherwise the parent id is inherited and the path is extended.
		var context: AnswerContext? = null
		if (pillsDomain.query != null) {
			context = pillsDomain.query!!.context
		}
		if (pillsDomain.mapOfPills != null) {
			for (query in pillsDomain.mapOfPills!!) {
				if(context == null) {
					query?.context = AnswerContext()
					// The cast to Any throws when the parent query or its insightID is null, so a
					// domain with pill lists needs a query with an insightID.
					query?.context?.parentInsightId = pillsDomain.query?.insightID as Any
					query?.context?.pathByInsightId = ArrayList()
					(query?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain.query?.insightID as Any)
				} else {
					query?.context = AnswerContext()
					query?.context?.parentInsightId = context.parentInsightId
					// The path is copied so that pills do not share the parent's list; example:
					// parent path [a, b] with insightID c gives each pill the path [a, b, c].
					query?.context?.pathByInsightId = ArrayList(context.pathByInsightId!!)
					(query?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain.query?.insightID as Any)
				}
			}
		}

		if (pillsDomain.otherMapOfPills != null) {
			for (query in pillsDomain.otherMapOfPills!!) {
				if(context == null) {
					query?.context = AnswerContext()
					query?.context?.parentInsightId = pillsDomain.query?.insightID as Any
					query?.context?.pathByInsightId = ArrayList()
					(query?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain.query?.insightID as Any)
				} else {
					query?.context = AnswerContext()
					query?.context?.parentInsightId = context.parentInsightId
					query?.context?.pathByInsightId = ArrayList(context.pathByInsightId!!)
					(query?.context?.pathByInsightId as ArrayList<Any>).add(pillsDomain.query?.insightID as Any)
				}
			}
		}
	}

	/**
	 * Method creates request to fire ask query and get results for the latest ask request from the selected ask result
	 * @param query Query used when the current domain has no query
	 */
	fun requestLatestAnswer(query: Query) {
		// Prefers the latest answer's query, then the current domain's query, and falls back to
		// the parameter only when both are null.
		val requestQuery: Query?
		requestQuery = if (currentDomain?.latestAnswer != null
			&& currentDomain?.latestAnswer?.query != null
		) { // pill request made
			currentDomain?.latestAnswer?.query // If latest answer
		} else {
			currentDomain?.query // ShowMore answer
		}
		// retry(3) resubscribes up to three times after an error before the error handler runs;
		// the four-argument subscribe takes next, error, complete and subscribe callbacks, and
		// both handlers get the parameter query even when another query was sent.
		Utility.createRetrofit().create(IAskService::class.java).fetchLatestAnswer(
			requestQuery ?: query
		).subscribeOn(Schedulers.io()).retry(3).observeOn(
			AndroidSchedulers.mainThread()
		).subscribe(
			QueryResultHandler(
				this, query, 1
			),
			QueryResultHandler(
				this, query, 2
			), InactiveNudgeAction.ACTION_6, Functions.emptyConsumer())
	}

	/**
	 * Execute the query request to fire an answer
	 * @param query Query to be executed
	 * @param source Source name
	 */
	fun submitQuery(query: Query, source: String) {
		// Sends the query to getInsight; a success goes to a handler that also carries the source
		// name, and an error goes to a QueryResultHandler.
		Utility.createRetrofit().create(IAskService::class.java)
			.getInsight(query).subscribeOn(Schedulers.io()).retry(3).observeOn(
				AndroidSchedulers.mainThread()
			).subscribe(
				SourceResultHandler(
					source, this, query, 0
				),
				QueryResultHandler(
					this, query, 0
				), InactiveNudgeAction.ACTION_5, Functions.emptyConsumer())
	}

	override fun onComplete(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
		if (model is PillsModel) {
			// A domain with neither a response nor a group response only gets its answer list
			// shown, and the view is left untouched otherwise; note that it is currentDomain, not
			// the model's domain, that is passed to the view.
			if (model.pillsDomain?.response == null && model.pillsDomain?.groupResponseVO == null) {
                model?.pillsDomain?.answerList?.let {
                    if (it.isNotEmpty()) {
						//If Pills model has list of answer then show them
						view.showAnswerList(currentDomain)
                    }
                }
				return
			}

			/**
			 * Count the pills models by their state
			 */
			val stream = Stream.of(pillDomains)
			// These counts are only written to the log and do not affect what is shown.
			if (stream.filter(FragmentFunctions.ANSWER_DOCUMENT_CHECK).count() > 0
			) {
				val count: Long
				val successStream = Stream.of(pillDomains)
				count = successStream.filter(FragmentFunctions.ANSWER_RESPONSE_OK_B).count()
				val errorStream = Stream.of(pillDomains)
				errorStream.filter(FragmentFunctions.ANSWER_ERROR_CHECK_C).count()
				LoggerUtility.log(
					logTag,
					"AnswerModel Success count " + count + " list of answers " + pillDomains.size
				)
			}

			val pillParam: PillsModel = model
			// The view is updated only when some list entry matches this model under
			// ModelMatchPredicate.
			if (Stream.of(pillDomains).anyMatch(
					ModelMatchPredicate(
						pillParam, 0
					)
				)
			) {
				// The view receives a 1-based position; example: selectedIndex 1 gives entry 1 at
				// position 2, while a non-period answer in a list of 3 shows the last entry at
				// position 3.
				if ((model.pillsDomain!!).isPeriodPill) {
					currentDomain = pillDomains[selectedIndex] // Get the updated answer
					view.showPillAnswer(currentDomain, selectedIndex + 1)
				} else {
					currentDomain =
						pillDomains[pillDomains.size - 1] // Get the updated answer
					view.showPillAnswer(currentDomain, pillDomains.size)
				}
				if (currentDomain?.title != null && currentDomain?.title!!.isNotEmpty()) {
					view.onStatusChanged(true, currentDomain?.title)
				} else {
					view.onPillsUpdated()
				}
			}
		}
	}

	fun requestPills(
		query: Query, source: String
	) {
		// Same retry and thread pattern as submitQuery, but for the pills endpoint.
		Utility.createRetrofit().create(IAskService::class.java).getPillsAnswer(query)
			.subscribeOn(Schedulers.io()).retry(3).observeOn(
				AndroidSchedulers.mainThread()
			).subscribe(
				SourceResultHandler(
					source, this, query, 1
				),
				QueryResultHandler(
					this, query, 3
				), InactiveNudgeAction.ACTION_8, Functions.emptyConsumer())
	}

	/** Explore groups for a question (fetchExplore) or for its latest answer (fetchExploreForAnswer). */
	fun fetchExplore(query: Query, source: String) {
		// No retry here; a failure only hides the progress indicator, and a success passes the
		// explore groups straight to the view.
		Utility.createRetrofit().create(IAskService::class.java).getQueryDetails(query)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe({ view.showExploreData(it) }, { view.hideProgress() })
	}

	fun fetchExploreForAnswer(query: Query, source: String) {
		Utility.createRetrofit().create(IAskService::class.java).getLatestQueryDetails(query)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe({ view.showExploreData(it) }, { view.hideProgress() })
	}

	/** Explore groups again for the latest period of a group response. */
	fun nextExploreRequestCall(groupResponseVO: GroupResponseVO) {
		// Returns without a request when there are no groups, and only the first group is sent; a
		// missing explorable is replaced by a bare object.
		val group = groupResponseVO.groups?.firstOrNull() ?: return
		Utility.createRetrofit().create(IAskService::class.java)
			.exploreMore(ExploreMoreRequest(Utility.getUserId(context), groupResponseVO.explorable ?: Any(), group))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe({ view.showExploreData(it) }, { view.hideProgress() })
	}

	fun followQuery() {
		// Requires currentDomain and its query to be non-null, or the !! throws before any request
		// is made.
		val followRequest = CanFollowRequest(
			"follow",
			Utility.getUsername(context),
			Utility.getUserId(context),
			currentDomain?.query!!
		)
		Utility.createRetrofit().create(IAskService::class.java)
			.canFollow(followRequest).subscribeOn(Schedulers.io()).retry(3).observeOn(
				AndroidSchedulers.mainThread()
			).subscribe(
				ShowMoreAskCallback(this, 8),
				ShowMoreAskCallback(this, 9), InactiveNudgeAction.ACTION_7, Functions.emptyConsumer())
	}

	@Throws(JsonProcessingException::class)
	fun buildPillsDomain(
		result: Answer, model: PillsModel,
		answer: Response, domain: PillsDomain,
		addToList: Boolean, domainList: MutableList<PillsDomain>?
	) {
		// onNext runs before the fields below are filled, with currentDomain as the model's domain
		// and this domain marked as a period pill.
		model.pillsDomain = currentDomain
		domain.isPeriodPill = (true)
		onNext(model, null)
		if (result.query != null) {
			domain.query = result.query
		}
		if ((answer.visualisation) != null) {
			// Jackson serializes the visualisation type, metadata and result into JSON strings,
			// and may throw JsonProcessingException to the caller.
			domain.visualizationJson = Utility.createObjectMapper()
				.writeValueAsString((answer.visualisation?.preferredType))
			if (answer.visualisation?.metadata != null) {
				domain.visualizationMetadataJson =
					Utility.createObjectMapper()
						.writeValueAsString((answer.visualisation?.metadata))
			}
		}
		if (answer.pills != null) {
			if (answer.pills?.suggested != null) {
				val mapOfPills = ArrayList<Query>()
				Stream.of((answer.pills)?.suggested).forEach(
					AlternativeCollector(
						mapOfPills, 21
					)
				)
				domain.mapOfPills = (mapOfPills)
			}
			if (answer.pills?.others != null) {
				val mapOfPills = ArrayList<Query>()
				Stream.of(answer.pills?.others).forEach(
					AlternativeCollector(
						mapOfPills, 22
					)
				)
				domain.otherMapOfPills = (mapOfPills)
			}
		}
		// A 200 code without a result marks the domain as a big answer instead of storing answer
		// JSON.
		if (answer.result != null) {
			domain.answerJson = Utility.createObjectMapper()
				.writeValueAsString(answer.result)
		} else if (answer.code == 200) {
			domain.bigAnswer = (true)
		}
		if (answer.info != null) {
			domain.info = (answer.info)
		}

		domain.response = (answer) // Reference to the original answer
		domain.resultCode = (answer.code)
		// In list mode the domain is only appended to domainList; otherwise it becomes
		// currentDomain and the model takes its documentId.
		if (addToList) {
			domainList?.add(domain) //Add answer in the list
		} else {
			currentDomain = domain
			model.id = currentDomain!!.documentId
			model.pillsDomain = currentDomain
		}
	}

	@Throws(JsonProcessingException::class)
	fun populateLatestAnswer(result: Answer) {
		// Copies the latest answer's visualisation, result and pills into currentDomain, which
		// must be non-null when a latest answer exists; handleAnswer calls buildPillsDomain
		// afterwards, so fields that result.answer also supplies overwrite these.
		if (result.latestAnswer != null) {
			currentDomain!!.latestAnswer = (result.latestAnswer)
			if (result.latestAnswer?.answer?.visualisation != null) {
				currentDomain!!.visualizationJson =
					Utility.createObjectMapper()
						.writeValueAsString(result.latestAnswer?.answer?.visualisation?.preferredType)
				if (result.latestAnswer?.answer?.visualisation?.metadata != null) {
					currentDomain!!.visualizationMetadataJson =
						Utility.createObjectMapper()
							.writeValueAsString(result.latestAnswer?.answer?.visualisation?.metadata)
				}
			}
			if (result.latestAnswer?.answer?.result != null) {
				currentDomain!!.answerJson = Utility.createObjectMapper()
					.writeValueAsString(result.latestAnswer?.answer?.result)
			} else if (result.latestAnswer?.answer?.code == 200) {
				currentDomain!!.bigAnswer = (true)
			}
			//Check if pills are available set it
			if (result.latestAnswer?.answer?.pills != null) {
				if (result.latestAnswer?.answer?.pills?.suggested != null) {
					val latestMapOfPills = ArrayList<Query>()
					Stream.of(result.latestAnswer?.answer?.pills?.suggested).forEach(
						AlternativeCollector(
							latestMapOfPills, 23
						)
					)
					currentDomain!!.mapOfPills = ((latestMapOfPills))
				}
				if (result.latestAnswer?.answer?.pills?.others != null) {
					val latestOtherMmapOfPills = ArrayList<Query>()
					Stream.of(result.latestAnswer?.answer?.pills?.others).forEach(
						AlternativeCollector(
							latestOtherMmapOfPills,
							24
						)
					)
					currentDomain!!.otherMapOfPills =
						((latestOtherMmapOfPills))
				}
			}
		}
	}

	fun onPillSelected(
		domain: PillsDomain?,
		targetAttribute: Attribute?,
		analyticsSource: String
	) {
		// Moves the insert position one step on; example: a list of 2 with selectedIndex 1 gives
		// 2, while an empty list or a negative index resets it to 0.
		selectedIndex = if (selectedIndex < 0 || pillDomains.size <= 0) {
			0
		} else {
			selectedIndex + 1
		}
		if (targetAttribute != null) {
			var request = currentDomain?.query
			if (currentDomain?.latestAnswer != null) {
				request = currentDomain?.latestAnswer?.query
			}
			view.searchCuratedAnalysis(targetAttribute, analyticsSource, request)
		}
		if (domain != null) {
			currentDomain = domain
			val questionId = UUID.randomUUID().toString()
			currentDomain!!.questionId = (questionId)
			processPills(domain, null)
		}
	}

	fun handleAnswer(result: Answer?) {
		val model = PillsModel()
		try {
			val questionId = UUID.randomUUID().toString()
			// Each answer starts from a new domain with a random question id, so earlier values in
			// currentDomain are dropped.
			currentDomain = PillsDomain(questionId, null, -1)
			// A null result throws here and ends in the catch below as an error model; an error in
			// the answer sets code 500 and skips onComplete.
			if (result!!.error != null) {
				LoggerUtility.log(logTag, "Error found. Now setting error to answer domain")
				currentDomain!!.resultCode = (500)
				currentDomain!!.error = result.error
				val model = ErrorModel()
				model.message = (result.error?.displayMessage)
				model.id = currentDomain!!.documentId
				onError(model, null)
			} else {
				if (result.answer != null) {
					populateLatestAnswer(result)
					buildPillsDomain(
						result, model,
						(result.answer)!!,
						currentDomain!!, false, null
					)
				} else if (result.cans != null && result.cans!!.size > 1) {
					val domainList: MutableList<PillsDomain> = ArrayList()
					for (answer in result.cans!!) {
						val domain = PillsDomain()
						val documentId = UUID.randomUUID().toString()
						domain.documentId = (documentId)
						domain.questionId = (UUID.randomUUID().toString())
						populateLatestAnswer(result)
						buildPillsDomain(
							result, model,
							answer.answer!!, domain, true, domainList
						)
					}
					currentDomain?.answerList = (domainList)
					model.pillsDomain = (currentDomain)
					model.id = currentDomain?.documentId
				}
				// With exactly one can or none, neither branch runs, so onComplete gets a model
				// without a domain and returns without updating the view.
				onComplete(model, null)
			}
		} catch (je: Exception) {
			je.printStackTrace()
			val errorModel = ErrorModel()
			errorModel.message = je.localizedMessage ?: je.toString()
			errorModel.id = currentDomain?.documentId
			onError(errorModel, null)
		}
	}

	fun processPills(domain: PillsDomain, docId: String?) {
		try {
			val answer = Answer()
			//Update the query of the document
			answer.query = domain.pillsQuery
			answer.question_id = domain.questionId
			// The Answer is written to JSON with Jackson and read back by Gson as a generic map
			// for the request content; Gson reads JSON numbers in such a map as Double.
			val json = Utility.createObjectMapper().writeValueAsString(answer)
			val gson = Gson()
			LoggerUtility.log("ASK", "Query json $json")
			val retMap = gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
			val content = CouchbaseRequestContent()
			content.requestMap = ((retMap))
			// The previous request is disposed before the new view model replaces it.
			pillsViewModel?.disposeRequest()

			pillsViewModel = PillsViewModel(
				domain, this, Constants.REQUEST_TYPE.REST
			)
			pillsViewModel!!.operation = Constants.BASE_OPERATION.CREATE
			pillsViewModel!!.questionId = (domain.questionId)
			pillsViewModel?.documentId = (docId)
			pillsViewModel?.requestContent = (content)
			// TaskRunnable runs on its own thread, started only after the view model is fully
			// configured.
			val updateViewThread = Thread(TaskRunnable(this))
			updateViewThread.start()
			view.clearContent()
			// The status shows the selectedPill of the last list entry, or a plain pills update
			// when the list is empty.
			if (pillDomains.size >= 1) {
				val answerDomain = pillDomains[pillDomains.size - 1]
				view.onStatusChanged(true, answerDomain.selectedPill)
			} else {
				view.onPillsUpdated()
			}
		} catch (e: JsonProcessingException) {
			e.printStackTrace()
		}
	}

	fun onAskDiscoverEvent(event: AskDiscoverEvent) {
		// The first answer becomes the current domain, and each of its suggested pills is passed
		// to a ShowMoreAskCallback.
		currentDomain = event.firstAnswer // Default Ask Response
		//Get the first domain and generate pill list
		if (currentDomain?.response?.pills != null
			&& currentDomain?.response?.pills!!.suggested != null
		) {
			val suggestedArr = currentDomain?.response?.pills!!.suggested
			Stream.of(suggestedArr!!).forEach(
				ShowMoreAskCallback(this, 0)
			)
		}
		if (currentDomain != null) {
			selectedIndex = 0
			// The first answer always takes index 0, so later branches can label pillDomains[0].
			pillDomains.add((currentDomain)!!)
		}

		// A pill that already carries a response or a latest answer is shown directly as the
		// second entry without any request.
		if (event.pillsDomain != null && (event.pillsDomain.response != null || event.pillsDomain.latestAnswer != null)) {
			//Assign the parent drill title
			if(event.firstAnswer?.response == null &&  event.firstAnswer?.groupResponseVO != null) {
				pillDomains[0].selectedPill = event.firstAnswer?.title
			}
			pillDomains.add(event.pillsDomain)
			selectedIndex = 1
			currentDomain = event.pillsDomain // Default Ask Response
			view.updateUi(currentDomain, pillDomains.size, event.webviewHeight)
			view.onPillsUpdated()
		} else if (event.pillsDomain != null) {

			/**
			 * IsPeriodPill is set as false in the event in case its not a period pill or date pill
			 */
			selectedIndex = if (event.pillsDomain.isPeriodPill) {
				0
			} else {
				1
			}
			// The first entry is labelled with the pill's query label; with an empty list, the
			// insert position falls back to 0.
			if (pillDomains.size > 0) {
				pillDomains[0].selectedPill = event.pillsDomain.pillsQuery.label
			} else {
				selectedIndex = 0
			}
			val domain = event.pillsDomain
			// A period pill starts at index 0, so onNext later replaces the first answer with the
			// period answer, copying its title and selectedPill.
			if (domain.isPeriodPill && event.periodPillsForAsk != null) {
				view.clearContent()
				val query =
					(if (currentDomain?.latestAnswer != null) currentDomain?.latestAnswer?.query!! else currentDomain?.query!!)

				//Make API Request to populate Period pills in ShowMore Ask Fragment
				val service =
					Utility.createRetrofitWithAnswerConverter().create(
						IAskService::class.java
					)
				// The request meta records a period change when a period is selected, and an
				// interval change otherwise.
				val periodSelectorRequestMeta =
					LogMetaHelper.createRequestMeta(
						"SHOW_MORE_ASK_FRAGMENT",
						if (event.periodPillsForAsk.selectedPeriod != null) LogDrill.PERIOD_CHANGE else LogDrill.INTERVAL_CHANGE
					)
				service.getPeriodPills(
					PeriodSelectorRequest(
						PeriodPillData(
							query, event.periodPillsForAsk.periodicity,
							event.periodPillsForAsk.selectedPeriod
						), periodSelectorRequestMeta
					)
				).subscribeOn(Schedulers.io()).observeOn(
					AndroidSchedulers.mainThread()
				).subscribe(
					ShowMoreAskCallback(
						this,
						1
					),
					ShowMoreAskCallback(
						this,
						2
					), InactiveNudgeAction.ACTION_1, Functions.emptyConsumer())
			} else {
				// A pill without period data gets a new question id and is processed through the
				// view model; an attribute on the event also starts a curated analysis search
				// based on the first answer's query.
				currentDomain = event.pillsDomain
				currentDomain?.questionId = (UUID.randomUUID().toString())
				if (event.attribute != null && event.firstAnswer != null) {
					val attribute = event.attribute
					val request =
						if (event.firstAnswer.latestAnswer != null) event.firstAnswer.latestAnswer!!.query else event.firstAnswer.query
					view.searchCuratedAnalysis(
						attribute, "Answer - Explore", request
					)
				}
				processPills(event.pillsDomain, null)
			}
		} else {
			// Without a pill, only the first answer is shown.
			view.updateUi(currentDomain, pillDomains.size, event.webviewHeight)
			view.onPillsUpdated()
		}
	}

	/**
	 * Passes the follow permission straight to the view.
	 */
	fun onFollowPermission(
		query: Query,
		permission: FollowPermission,
		sourceId: String,
		targetId: String
	) {
		view.onFollowPermissionChanged(permission, query, sourceId, targetId)
	}

	override fun onError(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
		// Only error models that carry a message change the view.
		if (model is ErrorModel) {
			if (model.message != null) {

				/**
				 * Check the number of pills models that are unsuccessful
				 */
				val stream = Stream.of(pillDomains)
				stream.filter(FragmentFunctions.ANSWER_RESPONSE_OK).count()
				val errorStream = Stream.of(pillDomains)
				val errorCount = errorStream.filter(FragmentFunctions.ANSWER_ERROR_CHECK_B).count()
				LoggerUtility.log(
					logTag,
					"Error count " + errorCount + " Answer domain size " + pillDomains.size
				)
				// Retry is offered when all entries but one fail the check; example: 2 errors in a
				// list of 3 shows retry, while an empty list gives -1 and never does.
				if (errorCount == (pillDomains.size - 1).toLong()) {
					view.onRetry()
				}
				// The error state is shown in every such case, with or without retry.
				view.showErrorState("")
			}
		}
	}
}
