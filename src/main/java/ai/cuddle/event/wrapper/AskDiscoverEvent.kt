/*
 * Event with optional pills domains, period pills, an attribute and a webview height that defaults
 * to 0.0; as a plain class, it compares by identity.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PeriodPillsForAsk
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute

class AskDiscoverEvent(
    val source: String? = null,
    val firstAnswer: PillsDomain? = null,
    val pillsDomain: PillsDomain? = null,
    val periodPillsForAsk: PeriodPillsForAsk? = null,
    val attribute: Attribute? = null,
    val webviewHeight: Double = 0.0
)
