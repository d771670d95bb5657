/*
 * Immutable source and message, both defaulting to null, so a NotificationEvent() with no
 * arguments is valid.
 */
package ai.cuddle.event.wrapper

data class NotificationEvent(val source:String? = null, val message: String? = null)
