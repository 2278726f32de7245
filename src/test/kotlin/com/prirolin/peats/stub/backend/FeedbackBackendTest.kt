/*
 * Sends feedback with an attached picture through FeedbackViewModel and checks both the upload and
 * the saved record on the local server. The picture is uploaded first, and its callback yields the
 * link that submitFeedback then sends as feedbackImage, so the two calls must run in that order.
 * Both calls report through callbacks that the test waits for by idling the main looper.
 */
package com.prirolin.peats.stub.backend

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel_Factory
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Feedback with a picture through FeedbackViewModel: the stand-in keeps the picture and the feedback that links it. */
@RunWith(AndroidJUnit4::class)
class FeedbackBackendTest {
    @get:Rule val backend = BackendRule()

    /**
     * Idles the main looper every 10 ms until done() holds or 10 s pass. On timeout it returns
     * quietly, and the assertions report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun feedbackWithPictureReachesTheServer() {
        val viewModel = FeedbackViewModel_Factory.newInstance(
            NetworkServiceRepository_Factory.newInstance(backend.network),
            NetworkProductRepository_Factory.newInstance(backend.network),
            backend.userData,
            DefaultI18nRepository(backend.context),
            backend.context,
        )
        // Three known bytes are written into the app's cache directory, so the downloaded copy can
        // be compared byte for byte at the end.
        val picture = File(backend.context.cacheDir, "feedback.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var link: String? = null
        var uploaded = false
        // uploaded is set separately from link, so the wait still ends if the callback delivers
        // null. In that case link stays null and the later equality checks fail.
        viewModel.imageUpload(picture.absolutePath) { link = it; uploaded = true }
        idleUntil { uploaded }
        var submitted: Boolean? = null
        viewModel.submitFeedback(content = "Left bud crackles", feedbackImage = link, productId = "7", userId = "42") { submitted = it }
        idleUntil { submitted != null }

        assertEquals(true, submitted)
        // single() checks that exactly one feedback/save request reached the server. Its JSON
        // fields must match what was submitted.
        val stored = backend.server.received("feedback/save").single()
        assertEquals("Left bud crackles", stored.getString("content"))
        assertEquals(link, stored.getString("feedbackImage"))
        // Fetches the returned link with java.net.URL, so the server must serve the uploaded bytes
        // back at that address.
        assertArrayEquals(byteArrayOf(1, 2, 3), URL(link).readBytes())
    }
}
