/*
 * Tracking state, with TRACKED as its only value.
 */
package ai.cuddle.utils

enum class TrackStatus {
    TRACKED
}
