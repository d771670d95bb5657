package ai.cuddle.event.wrapper

data class DataDiscoveryAllTransactionsEvent(
    val isSuccess: Boolean,
    val transactions: ArrayList<String>
)
