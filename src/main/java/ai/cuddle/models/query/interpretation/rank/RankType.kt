/*
 * Lists rank directions: TOP and BOTTOM.
 */
package ai.cuddle.models.query.interpretation.rank

enum class RankType {
    TOP, BOTTOM
}
