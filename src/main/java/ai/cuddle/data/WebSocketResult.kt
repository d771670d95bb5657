/*
 * Websocket events: connection opened, connection closed, or a received message with its data.
 */
package ai.cuddle.data

sealed class WebSocketResult<out T> {
    object ConnectionOpen : WebSocketResult<Nothing>()
    object ConnectionClose : WebSocketResult<Nothing>()
    data class MessageResponse<out T>(val data: T) : WebSocketResult<T>()
}
