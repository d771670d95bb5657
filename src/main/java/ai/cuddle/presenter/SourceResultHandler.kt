package ai.cuddle.presenter

import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import io.reactivex.functions.Consumer

/** An answer the detail presenter asked for (0 a question, 1 a pill), shown as the next answer. */
class SourceResultHandler(
    private val source: String,
    private val presenter: ShowMoreAskPresenter,
    private val query: Query,
    private val kind: Int
) : Consumer<Answer> {

    override fun accept(answer: Answer) {
        presenter.handleAnswer(answer)
    }
}
