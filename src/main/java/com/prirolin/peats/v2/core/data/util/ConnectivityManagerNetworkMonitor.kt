/*
 * Reports whether the device is online as a cold flow built with callbackFlow. Collecting it
 * registers a platform callback for networks with internet capability. It sends the current
 * active-network status once, then sends updates as networks appear and disappear. The callback
 * keeps its own set of live networks, so losing one network reports true while another remains.
 * The block runs on the injected IO dispatcher, and conflate hands a slow collector only the
 * newest value; cancelling collection unregisters the callback.
 */
package com.prirolin.peats.v2.core.data.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.getSystemService
import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.PaDispatchers
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

/**
 * NetworkMonitor that follows the platform ConnectivityManager: true while any network has
 * internet capability.
 */
class ConnectivityManagerNetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatchers(PaDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
) : NetworkMonitor {
    override val isOnline: Flow<Boolean> = callbackFlow {
        val connectivityManager = context.getSystemService<ConnectivityManager>()
        // The block closes the channel before returning. callbackFlow fails if its block ends
        // while the channel is still open, and this path never reaches awaitClose.
        if (connectivityManager == null) {
            channel.trySend(false)
            channel.close()
            return@callbackFlow
        }

        val callback = object : NetworkCallback() {
            // Tracks every network currently reported, since several can be up at once. Example:
            // with A and B available, losing A leaves {B} and sends true; losing B leaves {} and
            // sends false.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                networks += network
                channel.trySend(true)
            }

            override fun onLost(network: Network) {
                networks -= network
                channel.trySend(networks.isNotEmpty())
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)

        // Seeds the flow after registering, so a collector gets a value even if no callback ever
        // fires; trySend results are ignored.
        channel.trySend(connectivityManager.isCurrentlyConnected())

        // Suspends until the collector cancels, then removes the callback so the platform stops
        // calling it.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
        .flowOn(ioDispatcher)
        .conflate()

    /**
     * Gives false when there is no active network or its capabilities are null.
     */
    private fun ConnectivityManager.isCurrentlyConnected() =
        activeNetwork
            ?.let(::getNetworkCapabilities)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
}
