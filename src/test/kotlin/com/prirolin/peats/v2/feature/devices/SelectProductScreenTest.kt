/*
 * Points the graph's local server at one route, products/supported, which holds two Earbuds
 * products. It then checks the product picker against that route. The view model fetches through
 * NetworkProductRepository over the graph's RetrofitNetwork. Once both names show, tapping "Peats
 * Opera" must hand its product image and connect steps to the navigation callback.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository_Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The product picker lists the backend's supported products; picking one hands on its pairing guide. */
@RunWith(AndroidJUnit4::class)
class SelectProductScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * The path key drops the /api/v1/app/ base, and the JSON is only the data part that the server
     * wraps in its envelope.
     */
    private val graph = DevicesTestGraph(
        mapOf(
            "products/supported" to """[{"categoryName":"Earbuds","id":1,"productResponses":[""" +
                """{"id":7,"categoryId":1,"productName":"Peats Opera","otaCode":"Opera05","brandName":"Peats","type":"1","isNew":"1",""" +
                """"productImage":"opera.png","leftImage":"l.png","connectSteps":["Open the case","Hold the button for 3 s"],"colorList":[]},""" +
                """{"id":8,"categoryId":1,"productName":"Peats Air","otaCode":"Air3","brandName":"Peats","type":"1","isNew":"0",""" +
                """"productImage":"air.png","leftImage":"l.png","connectSteps":["Take out the earbuds"],"colorList":[]}]}]""",
        ),
    )

    @After
    fun tearDown() = graph.close()

    @Test
    fun productsFromTheBackendShowAndTappingOneHandsOnItsGuide() {
        val viewModel = SelectProductScreenViewModel_Factory.newInstance(
            NetworkProductRepository_Factory.newInstance(graph.network), graph.context,
        )
        // Set by the navigation callback; stays null until a product is tapped.
        var guide: Pair<String, List<String>>? = null
        composeRule.setContent {
            SelectProductScreenRoute(
                onNavigateToAddNewDevice = { imageUrl, steps -> guide = imageUrl to steps },
                onNavigateUp = {},
                viewModel = viewModel,
            )
        }
        // Waits for the network reply; the other product is then checked without a further wait.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Peats Opera").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Peats Air").assertExists()

        composeRule.onNodeWithText("Peats Opera").performClick()

        // Checked right after the click with no wait, so the callback must have run by the time
        // performClick returns; the tapped product's productImage and connectSteps are expected,
        // not its leftImage.
        assertEquals("opera.png" to listOf("Open the case", "Hold the button for 3 s"), guide)
    }
}
