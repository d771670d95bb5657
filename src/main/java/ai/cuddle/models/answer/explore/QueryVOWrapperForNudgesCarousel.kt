/*
 * Pairs a nullable QueryVO with an isShowMore flag; it has no Jackson annotations.
 */
package ai.cuddle.models.answer.explore

data class QueryVOWrapperForNudgesCarousel(
    val queryVO: QueryVO?,
    val isShowMore: Boolean
)
