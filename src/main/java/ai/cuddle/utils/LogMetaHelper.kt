/*
 * Builds a Usage record for a request's log. A null source becomes an empty component, and the
 * drill is stored by its name.
 */
package ai.cuddle.utils

import ai.cuddle.models.meta.LogDrill
import ai.cuddle.models.meta.Usage

object LogMetaHelper {

    @JvmStatic
    fun createRequestMeta(source: String?, drill: LogDrill): Usage = Usage(component = source ?: "", drill = drill.name)
}
