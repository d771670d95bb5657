package ai.cuddle.fragments.callbacks

import ai.cuddle.livedata.model.ConnectionModel

/** Host told about the network state seen by a tab. */
interface INetworkCallback {
    fun onNetworkUnavailable()

    fun onNetworkDataChanged(connectionModel: ConnectionModel?)
}
