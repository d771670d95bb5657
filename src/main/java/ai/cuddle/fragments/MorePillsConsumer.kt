/*
 * Takes the result of the more-pills request, keeps it on the answer and has the detail screen lay
 * out its pill buttons. The two public constructors limit the screen to ShowMoreAskFragment or
 * ShowMoreFragment, and these are the only two cases that accept dispatches on.
 */
package ai.cuddle.fragments

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Query
import io.reactivex.functions.Consumer

/** Stores the "more pills" of an answer shown in a detail screen and lays out its benchmark / breakdown buttons. */
class MorePillsConsumer private constructor(
    private val domain: AnswerDomain,
    private val fragment: Any,
    private val position: Int
) : Consumer<Any?> {

    constructor(domain: AnswerDomain, fragment: ShowMoreAskFragment, position: Int) : this(domain, fragment as Any, position)

    constructor(domain: AnswerDomain, fragment: ShowMoreFragment, position: Int) : this(domain, fragment as Any, position)

    override fun accept(value: Any?) {
        // A Retrofit Response is unwrapped to its body; any other value is taken as the body
        // itself.
        val body = if (value is retrofit2.Response<*>) value.body() else value
        if (body !is Map<*, *>) return
        val pills = LinkedHashMap<String, Query>()
        for ((key, query) in body) {
            if (key is String && query is Query) pills[key] = query
        }
        // Entries whose key is not a String or whose value is not a Query are dropped without
        // notice. The filtered map is stored even when it is empty.
        domain.moreMapOfPills = pills
        if (domain !is PillsDomain) return
        // Buttons are laid out only while the screen is still added.
        when (fragment) {
            is ShowMoreAskFragment -> if (fragment.isAdded) fragment.setupPillButtons(domain, position)
            is ShowMoreFragment -> if (fragment.isAdded) fragment.setupPillButtons(domain, position)
        }
    }
}
