/*
 * Checks that user preferences survive a fresh read from disk. One data source writes the fields,
 * and its DataStore is shut down by cancelling and joining its scope. The test then checks the
 * store file is non-empty and opens a second data source over the same file to read the fields
 * back. Both data sources are built through the same module factories as in the app.
 */
package com.prirolin.peats.v2.core.datastore

import android.content.Context
import androidx.datastore.dataStoreFile
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserPreferencesPersistenceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Builds the data source the way the Hilt component does, through the module's factories. */
    private fun dataSource(scope: CoroutineScope): UserPreferencesDataSource =
        DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, scope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )

    @Test
    fun userDataIsKeptAcrossAFreshRead() = runBlocking {
        val firstScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val first = dataSource(firstScope)
        first.setAgreePrivacyAgreement(true)
        first.setLoggedIn(true)
        first.setUserId("u-1024")
        first.setUserName("Mei")
        first.setUserEmail("mei@example.com")
        first.setLang("zh-CN")
        // DataStore allows one active instance per file: close the first before opening the file again.
        firstScope.coroutineContext.job.cancelAndJoin()
        // dataStoreFile resolves the name under the app's datastore directory. A non-empty file
        // shows the writes reached disk before the second instance reads them.
        assertTrue(context.dataStoreFile("user_preferences.pd").length() > 0)

        val secondScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // first() takes the first userData value, which the new instance reads from the file.
        val userData = dataSource(secondScope).userData.first()
        // Shuts the second instance down too, releasing the file.
        secondScope.coroutineContext.job.cancelAndJoin()

        assertTrue(userData.agreePrivacyAgreement)
        assertTrue(userData.loggedIn)
        assertEquals("u-1024", userData.userId)
        assertEquals("Mei", userData.userName)
        assertEquals("mei@example.com", userData.userEmail)
        assertEquals("zh-CN", userData.lang)
        // A field that was never set reads back as its default.
        assertEquals("", userData.guestUniqueId)
    }
}
