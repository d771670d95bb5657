/*
 * Publishes the device's current connection state to observers as a ConnectionModel. While the
 * LiveData has active observers it listens for connectivity broadcasts. Each broadcast, plus one
 * check on activation, reads the active network from ConnectivityManager and posts a fresh model.
 * onActive and onInactive must stay paired so the receiver is registered once for each active
 * period.
 */
package ai.cuddle.livedata

import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.livedata.model.ConnectionType
import ai.cuddle.livedata.model.MobileConnectionSubType
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData

@Suppress("DEPRECATION")
class ConnectionLiveData(private val context: Context) : LiveData<ConnectionModel>() {

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnection()
        }
    }

    override fun onActive() {
        super.onActive()
        context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Posts the state right away so a new observer does not wait for the next broadcast.
        updateConnection()
    }

    override fun onInactive() {
        super.onInactive()
        // Matches the registration in onActive; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(networkReceiver)
    }

    @SuppressLint("MissingPermission")
    private fun updateConnection() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network, or one not yet connected, posts a model with no type and isConnected
        // false.
        if (info == null || !info.isConnected) {
            postValue(ConnectionModel(null, null, false))
            return
        }
        when (info.type) {
            ConnectivityManager.TYPE_WIFI -> postValue(ConnectionModel(ConnectionType.WIFI, null, true))
            ConnectivityManager.TYPE_MOBILE -> {
                // Only four mobile subtypes are mapped; any other, such as UMTS, gives a null
                // subType while the type stays MOBILE.
                val subType = when (info.subtype) {
                    TelephonyManager.NETWORK_TYPE_EDGE -> MobileConnectionSubType.EDGE
                    TelephonyManager.NETWORK_TYPE_GPRS -> MobileConnectionSubType.GPRS
                    TelephonyManager.NETWORK_TYPE_HSDPA -> MobileConnectionSubType.HSDPA
                    TelephonyManager.NETWORK_TYPE_LTE -> MobileConnectionSubType.LTE
                    else -> null
                }
                postValue(ConnectionModel(ConnectionType.MOBILE, subType, true))
            }
            else -> postValue(ConnectionModel(null, null, true))
        }
    }
}
