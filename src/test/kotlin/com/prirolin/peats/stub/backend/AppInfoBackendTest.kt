/*
 * Builds the app's about, versions and customer-service view models, and the update-check and
 * crash-report pieces, directly from their factories over BackendRule's network. It then checks
 * what they show against the local server's data. View model results arrive on the main looper, so
 * the first test drives it with backend.idleUntil, while the second awaits flows directly inside
 * runBlocking. Stopping the server partway through checks that a view model turns a network
 * failure into its Error state.
 */
package com.prirolin.peats.stub.backend

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkExceptionReportRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.UserActionRepository_Factory
import com.prirolin.peats.v2.core.doman.CheckAppVersionUseCase_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.feature.customerservice.EmailServiceUiState
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel_Factory
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceUiState
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel_Factory
import com.prirolin.peats.v2.feature.customerservice.SocialMediaUiState
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel_Factory
import com.prirolin.peats.v2.feature.me.AboutViewModel_Factory
import com.prirolin.peats.v2.feature.me.VersionsViewModel_Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** About, versions, contacts, the app-update check and the crash report, through the app's view models and use cases. */
@RunWith(AndroidJUnit4::class)
class AppInfoBackendTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aboutVersionsAndContactsShowTheServersDataAndANetworkFailureShowsTheError() {
        val urls = NetworkUrlRepository_Factory.newInstance(backend.network)
        val about = AboutViewModel_Factory.newInstance(urls, DefaultI18nRepository(backend.context), backend.context)
        val versions = VersionsViewModel_Factory.newInstance(urls)
        // Each of the three URL flows is collected in this scope so that it has a live subscriber
        // while the test waits on its value. Unconfined starts each collector immediately on the
        // calling thread.
        val watching = CoroutineScope(Dispatchers.Unconfined)
        val shown = listOf(about.privacyPolicyUrl, about.termsOfServiceUrl, versions.termsOfServiceUri)
        shown.forEach { watching.launch { it.collect {} } }
        // An empty string counts as not loaded yet. idleUntil gives up silently after 10 s, and
        // the assertions below then report the failure.
        backend.idleUntil { shown.all { it.value.isNotEmpty() } }
        assertEquals("https://www.peats.example/privacy", about.privacyPolicyUrl.value)
        assertEquals("https://www.peats.example/terms", versions.termsOfServiceUri.value)

        val service = NetworkServiceRepository_Factory.newInstance(backend.network)
        val online = OnlineServiceViewModel_Factory.newInstance(service).apply { loadData() }
        val email = EmailServiceViewModel_Factory.newInstance(service).apply { loadData() }
        val social = SocialMediaViewModel_Factory.newInstance(service).apply { loadData() }
        // Comparing the simple class name lets one check cover three different UiState types, each
        // with its own Success case. All three must reach Success before the casts below.
        backend.idleUntil { listOf(online.uiState.value, email.uiState.value, social.uiState.value).all { it.javaClass.simpleName == "Success" } }
        assertEquals("https://www.peats.example/chat", (online.uiState.value as OnlineServiceUiState.Success).socialGroup.switchLink)
        assertEquals("service@peats.example", (email.uiState.value as EmailServiceUiState.Success).socialGroup.email)
        assertEquals("https://social.peats.example/peats", (social.uiState.value as SocialMediaUiState.Success).socialGroup.switchLink)

        // Once the server is stopped, requests fail. A fresh EmailServiceViewModel is built so
        // that its loadData runs against the stopped server instead of reusing the state already
        // loaded.
        backend.server.stop()
        val offline = EmailServiceViewModel_Factory.newInstance(service).apply { loadData() }
        backend.idleUntil { offline.uiState.value is EmailServiceUiState.Error }
        assertTrue(offline.uiState.value is EmailServiceUiState.Error)
    }

    @Test
    fun newerAppVersionIsOfferedAndACrashIsReported() = runBlocking {
        // The use case instance is invoked as a function. single() requires its flow to emit
        // exactly one value, and getOrThrow() rethrows if that value is a failed Result.
        val update = CheckAppVersionUseCase_Factory.newInstance(backend.network, backend.context)().single().getOrThrow()
        // !! fails the test if no update is returned.
        assertEquals("2.4.0", update!!.version)

        val crash = IllegalStateException("tapped twice")
        val reports = NetworkExceptionReportRepository_Factory.newInstance(backend.network, UserActionRepository_Factory.newInstance(), backend.context)
        assertTrue(reports.reportException(Thread.currentThread(), crash).first())
        // received returns what the server recorded for that path. single() also checks that the
        // report was sent exactly once, and its JSON fields are read with getString.
        val sent = backend.server.received("exception/save").single()
        assertEquals("IllegalStateException", sent.getString("exceptionClass"))
        assertTrue(sent.getString("stackMessage").contains("tapped twice"))
    }
}
