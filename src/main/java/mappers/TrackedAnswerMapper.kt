package mappers

import com.couchbase.lite.Emitter
import com.couchbase.lite.Mapper

// Map of the "TrackedAnswer" view of the DOCUMENTS database: a tracked answer document by its insightID
object TrackedAnswerMapper : Mapper {
    override fun map(document: Map<String, Any>, emitter: Emitter) {
        val insightId = document["insightID"]
        if (insightId != null) {
            emitter.emit(insightId, document)
        }
    }
}
