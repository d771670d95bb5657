/*
 * Connection snapshot; type and subType are null when not connected or unmapped.
 */
package ai.cuddle.livedata.model

data class ConnectionModel(
    val type: ConnectionType?,
    val subType: MobileConnectionSubType?,
    val isConnected: Boolean
)
