/*
 * Listens to an OkHttp websocket and turns its events into WebSocketResult values posted on the
 * results LiveData. Text frames are parsed as Search objects. They are forwarded only when their
 * correlationID equals the current correlationId, which must be set before the matching reply
 * arrives. Binary frames are ignored. A normal close and a failure both post ConnectionClose.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.WebSocketResult
import ai.cuddle.models.autosuggest.Search
import ai.cuddle.utils.Utility
import androidx.lifecycle.MutableLiveData
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class CuddleWebsocketDataSource : WebSocketListener() {
    var webSocket: WebSocket? = null
    /**
     * While this is null, every incoming reply is dropped, and so is any reply whose correlationID
     * differs from it.
     */
    var correlationId: String? = null
    val client: OkHttpClient = Utility.createHttpClientBuilder().build()
    val normalClosureCode = 1000
    val tag: String = CuddleWebsocketDataSource::class.java.simpleName
    val results = MutableLiveData<WebSocketResult<Search>>()

    override fun onOpen(webSocket: WebSocket, response: Response) {
        LoggerUtility.logInfo(tag, "Websocket connected")
        // postValue is used because OkHttp calls listener methods on its own threads rather than
        // the main thread.
        results.postValue(WebSocketResult.ConnectionOpen)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        try {
            val objectMapper = Utility.createObjectMapper()
            val search = objectMapper.readValue(text, Search::class.java)
            correlationId?.let {
                if (search.correlationID == correlationId) {
                    LoggerUtility.logInfo(tag, "Websocket response -> $text")
                    results.postValue(WebSocketResult.MessageResponse(search))
                }
            }
        }catch (e: Exception) {
            // A parsing or mapping error is logged and that frame is discarded, so the exception
            // does not escape the callback.
            LoggerUtility.logError(tag, e.message)
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        LoggerUtility.logInfo(tag, "Websocket closed")
        results.postValue(WebSocketResult.ConnectionClose)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LoggerUtility.logError(tag, "Websocket failed ${t.message}")
        // A failure posts the same ConnectionClose as a normal close, so observers cannot tell the
        // two apart from the result alone.
        results.postValue(WebSocketResult.ConnectionClose)
    }
}
