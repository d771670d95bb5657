package ai.cuddle.framework

import ai.cuddle.alertlibrary.operations.ReadAlerts
import ai.cuddle.common.couchbase.model.RequestPath
import ai.cuddle.common.couchbase.model.Response
import ai.cuddle.common.observable.AbstractObserable
import ai.cuddle.common.utils.Constants
import ai.cuddle.data.ServiceLocator
import io.reactivex.ObservableEmitter
import livequery.QueryChangeListener

/** Makes the Couchbase operation for a request path; only the notifications read is served locally. */
object OperationFactory {
    fun createObservable(requestPath: RequestPath): AbstractObserable? {
        val args = requestPath.requestPathArgs
        if (args.pathName != Constants.PATH_NAME.NOTIFICATION || args.baseOperation != Constants.BASE_OPERATION.READ) {
            return null
        }
        return object : AbstractObserable(requestPath) {
            override fun subscribe(emitter: ObservableEmitter<Response>) {
                val readAlerts = ReadAlerts()
                readAlerts.emitter = emitter
                readAlerts.key = args.alertCacheKey
                readAlerts.requestPath = requestPath
                ServiceLocator.cuddleRepository?.getNudgesLiveQuery()?.run {
                    addChangeListener(QueryChangeListener(readAlerts))
                    // one read per request: the stored alerts now, then the read completes (its onComplete follows up)
                    addChangeListener { stop(); emitter.onComplete() }
                    start()
                }
            }
        }
    }
}
