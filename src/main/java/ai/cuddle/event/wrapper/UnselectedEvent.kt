/*
 * Value-equal wrapper of one nullable item string, carried as an event.
 */
package ai.cuddle.event.wrapper

data class UnselectedEvent(val item: String?)
