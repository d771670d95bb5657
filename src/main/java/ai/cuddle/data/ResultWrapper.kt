package ai.cuddle.data

// Failure side of a NotifyWrapper / Outcome, with the server's error when there is one
sealed class ResultWrapper<out T> : NotifyWrapper<T>() {
    data class Error(val error: ai.cuddle.models.curatedanalysis.Error?) : ResultWrapper<Nothing>()
}
