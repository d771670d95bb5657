/*
 * Lists curated analysis kinds; ALL_BO_OF_ATTRIBUTE is the only constant.
 */
package ai.cuddle.models.curatedanalysis

enum class Type {
    ALL_BO_OF_ATTRIBUTE
}
