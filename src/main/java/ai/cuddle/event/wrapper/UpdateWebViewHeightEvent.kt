/*
 * Wraps one reassignable source string, which alone decides equality.
 */
package ai.cuddle.event.wrapper

data class UpdateWebViewHeightEvent(var source: String)
