/*
 * Sets up, before each test, the app's own networking and user-preferences stack wired to a
 * BackendServer on this machine, and tears it down afterwards. before() starts the server and
 * publishes its address in the peats.backend.url system property. It then builds a
 * DataStore-backed preferences source, a RetrofitNetwork whose HeadersInterceptor gets those
 * preferences, and a user-data repository over the same source. Tests pass network, userData and
 * context into the app's factories; the lateinit fields are only usable after before() has run.
 * after() clears the property, stops the server and cancels the datastore's scope.
 */
package com.prirolin.peats.stub.backend

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The backend stand-in started on this machine, with the app's RetrofitNetwork and user datastore pointed at it. */
class BackendRule : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server = BackendServer()
    lateinit var network: RetrofitNetwork
    lateinit var preferences: UserPreferencesDataSource
    lateinit var userData: UserDataRepository
    private lateinit var storeScope: CoroutineScope

    override fun before() {
        // The server is started and its address stored before any of the network objects below are
        // built.
        System.setProperty("peats.backend.url", server.start())
        // A SupervisorJob keeps one failed datastore coroutine from cancelling the others. The
        // scope is cancelled and joined in after(), so datastore work ends with the test.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // One datastore and one preferences source are built per rule, so every repository in a
        // test shares the same stored user data.
        preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // userData and HeadersInterceptor share the same preferences instance.
        userData = OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())
    }

    /** Runs the main looper until [done] holds (or 10 s pass), as view models post their results there. */
    fun idleUntil(done: () -> Boolean) {
        // done() is checked before every pass, so a condition that already holds returns at once.
        // On timeout the method returns without failing, so callers must assert afterwards. The 10
        // ms sleep gives background network work time to post its results.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * runBlocking is needed because cancelAndJoin suspends. The property is cleared first, so the
     * next test starts without an address.
     */
    override fun after() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop()
        storeScope.coroutineContext.job.cancelAndJoin()
    }
}
