/*
 * Mobile subtypes ConnectionLiveData maps; any other subtype gives null.
 */
package ai.cuddle.livedata.model

enum class MobileConnectionSubType {
    EDGE,
    GPRS,
    HSDPA,
    LTE
}
