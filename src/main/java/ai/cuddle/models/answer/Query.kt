/*
 * Query model that Jackson reads polymorphically from its category property.
 */
package ai.cuddle.models.answer

import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.models.query.interpretation.rank.RankDetails
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * Jackson reads the existing category value to choose the class. DIAGNOSTIC_DATA_RETRIEVAL gives
 * DiagnosticQuery, BUSINESS_OBJECT_DATA_RETRIEVAL gives BusinessObjectQuery, and any other or
 * missing value gives plain Query. Because visible is true, category is also set on the result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "category", visible = true, defaultImpl = Query::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = DiagnosticQuery::class, name = "DIAGNOSTIC_DATA_RETRIEVAL"),
    JsonSubTypes.Type(value = BusinessObjectQuery::class, name = "BUSINESS_OBJECT_DATA_RETRIEVAL")
)
/**
 * Open so the subtypes can extend it; they inherit every field below.
 */
open class Query : Serializable {
    var insightID: String? = null
    var label: String? = null
    var type: String? = null
    var category: CATEGORY? = null
    var userID: String? = null
    var calendarBasis: String? = null
    var period: PeriodElement? = null
    var measures: List<Measure>? = null
    var attributes: List<Attribute>? = null
    var rank: RankDetails? = null
    var order: Order? = null
    var context: Context? = null
}
