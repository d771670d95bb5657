/*
 * Holds a source string plus data, which may be null.
 */
package ai.cuddle.event.wrapper

data class GetVisualizationStateEvent(var source: String, var data: String?)
