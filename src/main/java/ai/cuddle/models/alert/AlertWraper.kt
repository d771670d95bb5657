/*
 * Bundles an alert response with its document id, raw JSON strings, status and creation time;
 * Java-serializable.
 */
package ai.cuddle.models.alert

import java.io.Serializable

data class AlertWraper(
    var alertResponse: AlertResponse? = null,
    var docId: String? = null,
    var answerJson: String? = null,
    var visualizationJson: String? = null,
    var outlierJson: String? = null,
    var status: String? = null,
    var createdTime: Long? = null
) : Serializable
