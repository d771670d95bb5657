/*
 * Event pairing a success flag with a list of transactions.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.datadiscovery.Transaction

data class DataDiscoveryAllTransactionsEvent(
    val isSuccess: Boolean,
    val transactions: ArrayList<Transaction>
)
