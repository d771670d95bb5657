/*
 * Carries just a trackboard name string, with value-based equality.
 */
package ai.cuddle.event.wrapper

data class DeleteTrackboardEvent(
    val trackboardName: String
)
