/*
 * Checks under Robolectric that R.string.app_name resolves, through the application context's
 * resources, both to the entry named app_name and to the text Peats Audio.
 */
package com.prirolin.peats.app.v2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PinnedResourceTest {
    @Test
    fun pinnedIdOfGivenRResolvesToItsResource() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("app_name", context.resources.getResourceEntryName(R.string.app_name))
        assertEquals("Peats Audio", context.getString(R.string.app_name))
    }
}
