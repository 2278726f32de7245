/*
 * Drives the user guide screen against a local JDK HTTP server that serves one category holding
 * one product, plus a help link. Every other path is answered with a failure envelope. setUp
 * starts the server and publishes its URL. The test builds the preferences, the network and
 * UserGuideViewModel by hand, clicks through category, product and Instructions, and checks which
 * URL reached navigateToWebView. tearDown clears the property, stops the server, and cancels and
 * joins the DataStore scope.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The user guide lists the product categories the backend serves; picking a category and then a
 * product opens that product's guide, whose instructions open in the web view.
 */
@RunWith(AndroidJUnit4::class)
class UserGuideScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    private lateinit var storeScope: CoroutineScope

    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * Product JSON spread over several lines of the raw string; the line breaks fall between
     * tokens, where JSON allows whitespace. Its specificationUrl is the value the test expects to
     * be opened.
     */
    private val product = """{"id":7,"categoryId":3,"productName":"Peats Air 2","otaCode":"A2","brandName":"Peats",
        "type":"tws","isNew":"0","productImage":"","leftImage":"","colorList":[],
        "specificationUrl":"https://guide.example/air2.pdf"}"""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Routes by exact path. The help route answers with a bare JSON string as its data, hence
        // the escaped quotes.
        server.createContext("/") { exchange ->
            val answer = when (exchange.requestURI.path) {
                "/api/v1/app/products/supported" ->
                    ok("""[{"id":3,"categoryName":"True wireless","bgColor":"#202040","fontColor":"#FFFFFF","productResponses":[$product]}]""")
                "/api/v1/app/qa/help" -> ok("\"https://help.example/qa\"")
                else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Always HTTP 200; failure shows only in the JSON code.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // Fresh scope per test for the DataStore; tearDown cancels and joins it.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun pickingAProductOpensItsGuide() {
        // These preferences feed only the headers interceptor here; the guide view model does not
        // receive them.
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // The view model's only dependency is the product repository over the network.
        val viewModel = UserGuideViewModel_Factory.newInstance(NetworkProductRepository_Factory.newInstance(network))
        var opened: String? = null
        // productId is null, and only the web view callback is captured; the test reaches the
        // product by clicking.
        composeRule.setContent {
            UserGuideScreenRoute(productId = null, onBack = {}, navigateToWebView = { opened = it }, model = viewModel)
        }
        // Waits up to 10 s for the category loaded from the supported-products route before
        // clicking it.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("True wireless").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("True wireless").performClick()
        composeRule.onNodeWithText("Peats Air 2").performClick()

        // Instructions must hand the product's specificationUrl to navigateToWebView, which stores
        // it in opened.
        composeRule.onNodeWithText("Instructions").performClick()
        assertEquals("https://guide.example/air2.pdf", opened)
    }
}
