/*
 * Holds any value together with a time that defaults to creation time.
 */
package ai.cuddle.models

import java.util.Date

data class CachedObject(
    var obj: Any? = null,
    var time: Date = Date()
)
