package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import io.reactivex.functions.Consumer

/**
 * Results of the detail presenter's requests: 1 a latest answer to merge; 0 failed question,
 * 2 failed latest-answer fetch (answer stays as it is), 3 failed pills answer.
 */
class QueryResultHandler(
    private val presenter: ShowMoreAskPresenter,
    private val query: Query,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            1 -> presenter.populateLatestAnswer(value as Answer)
            2 -> LoggerUtility.logError(presenter.logTag, "Latest answer of ${query.label} failed: ${(value as Throwable).message}")
            else -> {
                LoggerUtility.logError(presenter.logTag, "Answer of ${query.label} failed: ${(value as Throwable).message}")
                presenter.view.hideLoading()
                presenter.view.showErrorState("")
            }
        }
    }
}
