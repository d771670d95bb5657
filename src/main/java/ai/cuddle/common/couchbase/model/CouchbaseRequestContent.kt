package ai.cuddle.common.couchbase.model

/** Body of a Couchbase write request (the document's fields). */
class CouchbaseRequestContent {
    @JvmField
    var requestMap: Map<*, *>? = null
}
