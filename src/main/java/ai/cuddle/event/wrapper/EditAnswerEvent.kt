/*
 * Bundles a PillsDomain with a trackboard's name and ID, all non-null and reassignable.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain

data class EditAnswerEvent(
    var pillsDomain: PillsDomain,
    var trackboardName: String,
    var trackboardID: String
)
