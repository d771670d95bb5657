package ai.cuddle.data

// Result of a one-off task (e.g. a report export) posted to the screen
sealed class NotifyWrapper<out T> {
    data class Success<out T>(val data: T) : NotifyWrapper<T>()
}
