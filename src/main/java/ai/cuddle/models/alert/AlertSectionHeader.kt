/*
 * Title and subtitle pair with no JSON annotations.
 */
package ai.cuddle.models.alert

data class AlertSectionHeader(
    var title: String? = null,
    var subTitle: String? = null
)
