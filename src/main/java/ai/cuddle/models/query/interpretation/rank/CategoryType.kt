/*
 * Lists rank categories; it is separate from AbstractElement.CategoryType.
 */
package ai.cuddle.models.query.interpretation.rank

enum class CategoryType {
    ATTRIBUTE, PERIODICITY
}
