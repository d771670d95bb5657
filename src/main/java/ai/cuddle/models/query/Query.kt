/*
 * Mutable holder for one optional answer ID, null by default.
 */
package ai.cuddle.models.query

data class Query(var answer_id: String? = null) {

}
