package ai.cuddle.data

// State of a long-running request: loading, its data, or the error in code
data class Outcome<out T>(val status: Status, val data: T?, val code: ResultWrapper<*>? = null) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
