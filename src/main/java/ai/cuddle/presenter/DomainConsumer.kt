/*
 * Stores a side result of an answer in its AnswerDomain and tells the view to redraw. Kinds 2 and
 * 3 take a GroupResponseVO, which is also kept on the presenter; any other kind takes a map of
 * pills.
 */
package ai.cuddle.presenter

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import io.reactivex.functions.Consumer

/** Side results of an answer: 2 = latest query details, 3 = query details, 4 = more pills. */
class DomainConsumer(val presenter: AskPresenter, val domain: AnswerDomain, val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // A Retrofit Response is unwrapped to its body, so calls typed either way work; a null
        // body or a body of the wrong type changes nothing.
        val body = if (value is retrofit2.Response<*>) value.body() else value
        when (kind) {
            2, 3 -> {
                if (body is GroupResponseVO) {
                    domain.groupResponseVO = body
                    presenter.exploreResponse = body
                    presenter.view.onAnswerProcessed()
                }
            }
            else -> {
                if (body is Map<*, *>) {
                    val pills = LinkedHashMap<String, Query>()
                    // Entries whose key is not a String or whose value is not a Query are dropped,
                    // and the LinkedHashMap keeps the reply's order.
                    for ((key, query) in body) {
                        if (key is String && query is Query) {
                            pills[key] = query
                        }
                    }
                    domain.moreMapOfPills = pills
                    presenter.view.onAnswerProcessed()
                }
            }
        }
    }
}
