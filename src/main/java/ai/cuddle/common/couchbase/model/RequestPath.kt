package ai.cuddle.common.couchbase.model

/** A request as routed by RequestPathConfigurerManager. */
class RequestPath(@JvmField val requestPathArgs: RequestPathArgs)
