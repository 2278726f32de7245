/*
 * Exercises CommentViewModel over network-backed comment and handbook repositories. After a user
 * id is stored, the comments for product 15 are loaded, one comment is added, and it is then
 * upvoted. Each step posts its result to the main looper, so the test waits with a local idleUntil
 * between steps before reading the Success state.
 */
package com.prirolin.peats.stub.backend

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkCommentRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkHandBookRepository_Factory
import com.prirolin.peats.v2.feature.product.CommentUiState
import com.prirolin.peats.v2.feature.product.CommentViewModel_Factory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A review added through CommentViewModel shows in the stand-in's list, and an upvote counts. */
@RunWith(AndroidJUnit4::class)
class CommentBackendTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun addedReviewIsListedAndUpvoteCounts() {
        // The user id is stored before the view model is created, so it is already in userData
        // when comments are added and upvoted.
        runBlocking { backend.userData.setUserId("42") }
        val viewModel = CommentViewModel_Factory.newInstance(
            NetworkCommentRepository_Factory.newInstance(backend.network),
            NetworkHandBookRepository_Factory.newInstance(backend.network),
            backend.userData,
        )
        // Returns the current comment list, or an empty list while the state is not Success, so
        // polling it never throws during loading.
        val comments = { (viewModel.uiState.value as? CommentUiState.Success)?.comments.orEmpty() }
        // This is the same loop as BackendRule.idleUntil, kept local. It idles the main looper
        // every 10 ms until done() holds or 10 s pass, then returns without failing.
        fun idleUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        viewModel.loadComments("15")
        idleUntil { viewModel.uiState.value is CommentUiState.Success }
        viewModel.addComment("Great bass", anonymous = false)
        idleUntil { comments().isNotEmpty() }
        assertEquals("Great bass", comments().single().content)

        viewModel.upvote(comments().single())
        // The test waits on the upvote flag, then expects likesTimes to read 1 for the single
        // upvote.
        idleUntil { comments().single().upvote }
        assertTrue(comments().single().upvote)
        assertEquals(1, comments().single().likesTimes)
    }
}
