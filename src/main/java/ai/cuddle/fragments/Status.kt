/*
 * An enum of three states, LOADING, DONE and ERROR, with no behaviour of its own.
 */
package ai.cuddle.fragments

enum class Status {
    LOADING,
    DONE,
    ERROR
}
