/*
 * Carries the arguments of one data request; the builder gathers the optional parts and copies
 * them onto a new instance in build.
 */
package ai.cuddle.common.couchbase.model

import ai.cuddle.common.utils.Constants

/** What a view model asks for: where (CB or REST), which path and documents, and which operation. */
class RequestPathArgs(
    @JvmField val requestType: Constants.REQUEST_TYPE?,
    @JvmField val pathName: Constants.PATH_NAME?
) {
    @JvmField var path: String? = null
    @JvmField var params: String? = null
    @JvmField var ids: String? = null
    @JvmField var alertCacheKey: String? = null
    @JvmField var alertType = false
    @JvmField var userFacing = false
    @JvmField var returnQueryId: String? = null
    @JvmField var baseOperation: Constants.BASE_OPERATION? = null

    class RequestPathArgsBuilder(
        @JvmField val requestType: Constants.REQUEST_TYPE?,
        @JvmField val pathName: Constants.PATH_NAME?
    ) {
        @JvmField var path: String? = null
        @JvmField var params: String? = null
        @JvmField var ids: String? = null
        @JvmField var alertCacheKey: String? = null
        @JvmField var alertType = false
        @JvmField var userFacing = false

        /**
         * build copies six fields; returnQueryId and baseOperation stay null and are left for the
         * caller to set on the result. Every field stays mutable afterwards, and calling build
         * again makes a separate instance from the same builder values.
         */
        fun build(): RequestPathArgs = RequestPathArgs(requestType, pathName).also {
            it.path = path
            it.params = params
            it.ids = ids
            it.alertCacheKey = alertCacheKey
            it.alertType = alertType
            it.userFacing = userFacing
        }
    }
}
