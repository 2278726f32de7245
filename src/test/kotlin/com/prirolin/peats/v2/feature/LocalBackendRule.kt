/*
 * A JUnit rule whose before step starts a local HTTP server and points the backend URL property at
 * it. It then builds the preferences datastore, RetrofitNetwork and user data repository on top,
 * in that order, because the headers interceptor and the repository both take the preferences.
 * Every request is recorded as a path and body in seen. The answer function picks each reply from
 * the path with the /api/v1/app/ prefix removed. The after step clears the property, stops the
 * server and cancels the datastore's scope.
 */
package com.prirolin.peats.v2.feature

import android.content.Context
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
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * A JDK HTTP server standing in for the backend (answers by path, under /api/v1/app/), with the
 * app's RetrofitNetwork and user datastore built as the Dagger component builds them.
 */
class LocalBackendRule(private val answer: (path: String) -> String) : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Server threads write to this list and the test reads it, so both sides lock on the list
     * itself.
     */
    val seen = mutableListOf<Pair<String, String>>()
    lateinit var network: RetrofitNetwork
    lateinit var preferences: UserPreferencesDataSource
    lateinit var userData: UserDataRepository
    private lateinit var server: HttpServer
    private lateinit var storeScope: CoroutineScope

    /**
     * Takes the short path: body("login") returns the last body sent to /api/v1/app/login, or null
     * if that path was never called.
     */
    fun body(path: String): String? = synchronized(seen) { seen.lastOrNull { it.first == "/api/v1/app/$path" }?.second }

    override fun before() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            synchronized(seen) { seen += path to body }
            // For example, answer gets login for /api/v1/app/login; a path without the prefix is
            // passed whole.
            val bytes = answer(path.removePrefix("/api/v1/app/")).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The status is always 200, so success and failure differ only in the JSON code, as in
            // NOT_FOUND.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // The datastore runs in this scope. SupervisorJob stops one failed child from cancelling
        // the others until after cancels the whole scope.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // HeadersInterceptor gets the same preferences the test can edit, so changes show up in
        // later request headers.
        network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        userData = OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())
    }

    /**
     * runBlocking lets cancelAndJoin wait for the datastore's coroutines to finish before the rule
     * returns.
     */
    override fun after() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    companion object {
        /**
         * The data is spliced in raw, so it must already be JSON: ok("[]") gives a success
         * envelope whose data is an empty list.
         */
        fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""
        const val NOT_FOUND = """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
        /**
         * A one-category, one-product catalogue, shaped for use as the data of ok.
         */
        const val CATALOGUE = """[{"id":"1","categoryName":"Earbuds","orderValue":1,"image":"","bgColor":"","fontColor":"",
            "productResponses":[{"id":"15","productName":"Peats Air","isNew":"1","description":"Light and small"}]}]"""
    }
}
