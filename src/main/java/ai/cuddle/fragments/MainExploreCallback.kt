/*
 * Runs "Explore" on the whole answer of one of three detail screens. The private primary
 * constructor pairs each fragment type with its data type: AnswerDomain for the two ask screens
 * and AlertWraper for the diagnostic screen. This pairing is what makes the casts in invoke hold.
 */
package ai.cuddle.fragments

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.alert.AlertWraper

/** "Explore" of the curated-analysis BO dialog: explores the whole answer of the detail screen. */
class MainExploreCallback private constructor(
    private val domain: Any,
    private val fragment: Any
) : () -> Unit {

    /**
     * The constructors are the only entry points, so the domain always has the type that the
     * matching branch casts to.
     */
    constructor(domain: AnswerDomain, fragment: ShowMoreAskFragment) : this(domain as Any, fragment)

    constructor(domain: AnswerDomain, fragment: ShowMoreFragment) : this(domain as Any, fragment)

    constructor(alertWraper: AlertWraper, fragment: ShowMoreDiagnosticFragment) : this(alertWraper as Any, fragment)

    override fun invoke() {
        when (fragment) {
            is ShowMoreAskFragment -> {
                val answer = domain as AnswerDomain
                // This prefers the latest answer's query and falls back to the answer's own query.
                // Here a null result is still passed on.
                fragment.onExploreClicked(answer.latestAnswer?.query ?: answer.query)
            }
            is ShowMoreFragment -> {
                val answer = domain as AnswerDomain
                (answer.latestAnswer?.query ?: answer.query)?.let { fragment.sendExploreQuery(it) }
            }
            is ShowMoreDiagnosticFragment -> fragment.performExploreOnAnswer(domain as AlertWraper)
        }
    }
}
