/*
 * Event naming one selected item by an optional string.
 */
package ai.cuddle.event.wrapper

data class SelectedEvent(val item: String?)
