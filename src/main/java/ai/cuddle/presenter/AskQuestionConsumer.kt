/*
 * Handles the first reply to a question and turns it into answer domains on the view. The reply
 * falls into one of four cases, tested in order: can answers, a ready or latest answer, an error
 * or missing query, or a bare query. The first three cases end by hiding the loader and telling
 * the view the answer is processed. The bare-query case instead fetches the insight on the io
 * scheduler, delivers it on the main thread, and leaves the loader to the error and completion
 * handlers, which hide it.
 */
package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.event.wrapper.QuestionEvent
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.service.IAskService
import app.callbacks.DispatchingCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Date

/** Handles the reply to an asked question: shows its answer, or fetches it through [service] when only the query came. */
class AskQuestionConsumer(
    val startTime: Long,
    val presenter: AskPresenter,
    val service: IAskService,
    val event: QuestionEvent
) : Consumer<Answer> {

    override fun accept(answer: Answer) {
        LoggerUtility.log(presenter.logTag, "Reply to \"${event.question}\" in ${Date().time - startTime} ms")
        // questionId is stored before branching because the error branch and the bare-query branch
        // copy it into their domains.
        presenter.questionId = answer.question_id
        presenter.interpretation = answer.interpretation
        val view = presenter.view
        // Clearing first means a reply never adds to the domains of an earlier question.
        view.answerDomains.clear()
        when {
            // Cans take precedence: a reply with both cans and an answer goes through this branch
            // only. One can gives single-request true, and three give false.
            !answer.cans.isNullOrEmpty() -> {
                view.setSingleRequest(answer.cans!!.size == 1)
                presenter.handleCanAnswers(answer)
            }
            // Either answer field is enough; documentId comes from the query's insightID and stays
            // null when query is null.
            answer.answer != null || answer.latestAnswer != null -> {
                view.setSingleRequest(true)
                val domain = AnswerDomain()
                domain.documentId = answer.query?.insightID
                if (answer.answer?.info != null) {
                    domain.info = answer.answer?.info
                }
                presenter.handleError(answer, domain)
                presenter.followQuery(answer, domain)
                // With a latest answer, both answers are processed into the same domain, and only
                // the latest-answer call gets true as its last flag. Without one, the plain answer
                // gets true.
                if (answer.latestAnswer != null) {
                    presenter.processLatestAnswer(answer, domain, true, true)
                    presenter.processAnswer(answer, domain, true, false)
                } else {
                    presenter.processAnswer(answer, domain, true, true)
                }
            }
            // Reached when no cans and no answer came, and either an error is set or the query is
            // missing; the domain is added with result code 500 so the view can show the failure.
            answer.error != null || answer.query == null -> {
                val domain = AnswerDomain()
                domain.documentId = answer.query?.insightID
                domain.query = answer.query
                domain.questionId = presenter.questionId
                domain.errors = answer.errors
                presenter.handleError(answer, domain)
                // Set after handleError, so 500 is the final value whatever handleError left.
                domain.resultCode = 500
                view.setSingleRequest(true)
                view.answerDomains.add(domain)
            }
            else -> {
                // Only the query came: wait for its answer
                val query = answer.query!!
                val domain = AnswerDomain()
                domain.documentId = query.insightID
                domain.query = query
                domain.questionId = presenter.questionId
                view.answerDomains.add(domain)
                // Set before subscribing; AskCompletionAction kind 0 or AskErrorConsumer clears it
                // when the fetch ends.
                presenter.isAnswerPending = true
                val requests = arrayListOf(query)
                // The domain added above has no answer yet; the fetch runs on the io pool and is
                // delivered on the main thread because the callbacks touch the view.
                service.getInsight(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        DispatchingCallback(presenter, requests),
                        AskErrorConsumer(startTime, presenter),
                        AskCompletionAction(presenter, 0),
                        Functions.emptyConsumer()
                    )
                // Returning early keeps the loader up and skips onAnswerProcessed until the fetch
                // ends.
                return
            }
        }
        // Reached only by the three branches that finish without a fetch.
        view.hideLoader()
        view.onAnswerProcessed()
    }
}
