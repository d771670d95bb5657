/*
 * Lists tenses: PAST and FUTURE.
 */
package ai.cuddle.models.query.interpretation.elements.period

enum class Tense {
    PAST, FUTURE
}
