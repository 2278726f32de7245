/*
 * Checks the repository's fixed country data: which countries it lists as disputing, and in what
 * order; which countries the language code ms returns; and that a lowercase code still finds
 * China's Chinese name.
 */
package com.prirolin.peats.v2.core.i18n

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultSouthChinaSeaNineDashLineCountryRepositoryTest {
    private val repo = DefaultSouthChinaSeaNineDashLineCountryRepository()

    @Test
    fun disputingCountriesAndLanguagePrefixMatch() = runBlocking {
        assertEquals(listOf("VN", "PH", "MY", "BN", "ID"), repo.getCountriesWithDisputes().map { it.code })
        assertEquals(listOf("MY", "BN"), repo.getCountriesByLanguage("ms").map { it.code })
        // Lowercase cn still finds the entry, so the lookup does not depend on upper case.
        assertEquals("中国", repo.getCountryByCode("cn")?.chineseName)
    }
}
