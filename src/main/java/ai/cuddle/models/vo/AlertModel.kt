/*
 * BaseModel result of an alert request: full or minified alert lists plus the key for the next
 * page.
 */
package ai.cuddle.models.vo

import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertWraper

class AlertModel(
    var alertList: List<AlertWraper>? = null,
    var alertMinList: List<AlertMinifiedResponse>? = null,
    var loadMore: String? = null
) : BaseModel()
