/*
 * Network kinds ConnectionLiveData maps; any other kind gives a null type.
 */
package ai.cuddle.livedata.model

enum class ConnectionType {
    WIFI,
    MOBILE
}
