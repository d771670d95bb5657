/*
 * Mutable event wrapping one optional alert response, null by default.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.alert.AlertResponse

data class MoreInfoEvent(var alertResponse: AlertResponse? = null)
