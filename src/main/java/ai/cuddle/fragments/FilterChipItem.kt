/*
 * Mutable label and value for a filter chip, with a selection flag that starts false.
 */
package ai.cuddle.fragments

data class FilterChipItem(
    var label: String,
    var value: String,
    var isSelected: Boolean = false
)
