/*
 * Drives the product tab and the device detail screen in Compose against a LocalBackendRule that
 * answers each request path with fixed JSON, and checks both what the screens show and what they
 * send back. Each test builds its view model by hand from the factories and gives it the rule's
 * network source, plus its user data for comments, so no other setup is needed. Screens load
 * asynchronously, so results are awaited by polling the semantics tree.
 */
package com.prirolin.peats.v2.feature.product

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkCommentRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkHandBookRepository_Factory
import com.prirolin.peats.v2.core.model.data.Content
import com.prirolin.peats.v2.feature.LocalBackendRule
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.CATALOGUE
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.NOT_FOUND
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.ok
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The product tab lists the backend's catalogue; a product's reviews can be upvoted. */
@RunWith(AndroidJUnit4::class)
class ProductScreenTest {
    /**
     * Any path not listed gets NOT_FOUND, so a screen that calls another endpoint sees an error.
     * The evaluation list is returned as a complete response body, without going through ok().
     */
    @get:Rule
    val backend = LocalBackendRule { path ->
        when (path) {
            "products/catalog/1" -> ok(CATALOGUE)
            "productEvaluation/list" -> """{"total":1,"code":200,"message":"ok","traceId":"t","rows":[
                {"id":7,"productId":15,"userId":"9","content":"Great sound","nickName":"Ann","likesTimes":2,"upvote":false,"likeId":null}]}"""
            "commentLike" -> ok("""{"id":"99","evaluationId":7,"userId":"42"}""")
            else -> NOT_FOUND
        }
    }

    @get:Rule
    val composeRule = createComposeRule()

    /**
     * Polls for up to 10 seconds. onAllNodesWithText with fetchSemanticsNodes returns an empty
     * list, instead of failing, while the text is absent, and waitUntil throws once time runs out.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun catalogueFromBackendOpensProductDetail() {
        // Only the onDetail callback sets this, so it stays null unless a catalogue entry is
        // clicked.
        var opened: Content? = null
        composeRule.setContent {
            ProductScreenRoute(
                onWebView = {},
                onDetail = { opened = it },
                viewModel = HandBookViewModel_Factory.newInstance(NetworkHandBookRepository_Factory.newInstance(backend.network)),
            )
        }
        waitForText("Peats Air")
        composeRule.onNodeWithText("Earbuds").assertExists()
        composeRule.onNodeWithText("Peats Air").performClick()
        // The test expects the clicked entry in CATALOGUE to carry id "15" and this description.
        assertEquals("15", opened?.id)
        assertEquals("Light and small", opened?.description)
    }

    @Test
    fun upvoteOnAReviewReachesTheBackend() {
        // The user id is set before the screen starts, so the like request carries "42".
        runBlocking { backend.userData.setUserId("42") }
        val handBooks = NetworkHandBookRepository_Factory.newInstance(backend.network)
        composeRule.setContent {
            DeviceDetailScreenRoute(
                productId = "15",
                onBack = {},
                onWebView = {},
                viewModel = CommentViewModel_Factory.newInstance(
                    NetworkCommentRepository_Factory.newInstance(backend.network), handBooks, backend.userData,
                ),
            )
        }
        waitForText("Great sound")
        composeRule.onNodeWithText("Light and small").assertExists()
        // The label comes from the review's likesTimes value of 2.
        composeRule.onNodeWithText("Like (2)").performClick()
        // Each poll idles the main looper so the click's queued work runs, then checks whether the
        // backend has recorded a commentLike body.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); backend.body("commentLike") != null }
        val sent = Json.parseToJsonElement(backend.body("commentLike")!!).jsonObject
        // 7 is the review's id in the evaluation list, so the like must name the review that was
        // clicked.
        assertEquals(7, sent["evaluationId"]!!.jsonPrimitive.int)
        assertEquals("42", sent["userId"]!!.jsonPrimitive.content)
    }
}
