/*
 * A single callback through which a host receives a tapped list of transactions.
 */
package ai.cuddle.fragments.callbacks

interface IDataDiscoveryCallbacks {
    fun onTransactionsClick(transactions: MutableList<*>)
}
