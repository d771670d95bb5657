package ai.cuddle.common.couchbase.model

import com.couchbase.lite.Document

/** What a Couchbase operation emits: the rows or documents read for a request. */
class Response {
    @JvmField var key: String? = null
    @JvmField var results: MutableList<Any?>? = null
    @JvmField var documents: MutableList<Document>? = null
    @JvmField var requestPath: RequestPath? = null
}
