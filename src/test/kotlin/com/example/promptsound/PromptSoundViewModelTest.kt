/*
 * Checks the prompt sound screen's view model against stub earbuds and canned backend replies. The
 * rule puts the Opera05 earbuds in range and the test graph answers the product and feature
 * requests. The test connects, waits for the stored device record, then builds the view model from
 * the graph's repositories. It waits for the shown state, sets a new volume, and finally asks the
 * earbuds directly whether they kept it.
 */
package com.example.promptsound

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.stub.earbuds.Earbuds
import com.prirolin.peats.stub.earbuds.EarbudsRule
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.impl.NetworkPromptSoundRepository
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase_Factory
import com.prirolin.peats.v2.core.doman.GetPromptSoundUseCase
import com.prirolin.peats.v2.feature.devices.DevicesTestGraph
import com.prirolin.peats.v2.feature.devices.awaitValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The prompt sound page of connected earbuds: their prompt volume and language, and a new volume set on them. */
@RunWith(AndroidJUnit4::class)
class PromptSoundViewModelTest {
    /**
     * The firmware string carries the code Opera05 and version 1.0.3 that the supported-features
     * reply below is keyed by.
     */
    @get:Rule
    val link = EarbudsRule(Earbuds("Opera05", ADDRESS, firmware = "Opera05_V1.0.3"))

    /**
     * Replies by request path; the feature list nests the volume and language entries under the
     * prompt sound group, and languageList holds the two language codes the test expects back.
     */
    private val graph = DevicesTestGraph(
        mapOf(
            "products/Opera05" to """{"id":7,"categoryId":1,"productName":"Peats Opera","otaCode":"Opera05","brandName":"Peats","type":"1",""" +
                """"isNew":"1","productImage":"p.png","leftImage":"l.png","colorList":[]}""",
            "firmware/supported-features/Opera05/1.0.3" to """{"id":1,"otaCode":"Opera05","bluetoothName":"Opera05","otaVersion":"1.0.3",""" +
                """"versionCode":1,"schemeCode":"BES2700","upgrade":false,"forceUpdate":false,"languageList":[0,1],"functionResponses":[""" +
                """{"groupId":"G1","groupName":"Earbuds","orderValue":0,"funcResponseList":[{"id":9,"code":"FSN33","groupId":"G1",""" +
                """"funName":"Prompt sound","styleType":"2","orderValue":0,"children":[""" +
                """{"id":91,"code":"FSN1501","groupId":"G1","parentId":9,"funName":"Prompt volume","styleType":"0","orderValue":0},""" +
                """{"id":92,"code":"FSN1502","groupId":"G1","parentId":9,"funName":"Prompt language","styleType":"0","orderValue":1}]}]}]}""",
        ),
    )

    /**
     * Closes the graph after each test so its resources do not carry over into the next one.
     */
    @After
    fun close() = graph.close()

    @Test
    fun showsTheEarbudsPromptSettingsAndSetsANewVolume() {
        // The connection must succeed before the device record can fill in.
        assertTrue(runBlocking { graph.connection.connectAndSetupDevice("Opera05", ADDRESS) }.isSuccess)
        // takeIf gives null until both the feature groups and the version are present, so the wait
        // lasts until the setup has stored both.
        awaitValue { runBlocking { graph.deviceRepository.getCompleteDevice(ADDRESS) }?.takeIf { it.featureGroups.isNotEmpty() && it.version != null } }
        // The same repository instance is passed to the use case and to the view model.
        val prompts = NetworkPromptSoundRepository(graph.network, graph.deviceRepository)
        val viewModel = PromptSoundViewModel_Factory.newInstance(
            GetPromptSoundUseCase(graph.bluetoothRepository, prompts, Dispatchers.IO),
            GetCurrentDeviceUseCase_Factory.newInstance(graph.deviceRepository, graph.bluetoothRepository, graph.connection, graph.scanDevice),
            prompts,
        )

        // The state counts as shown only once it is Success with volume 50 and a non-empty
        // language list; earlier states give null.
        val shown = awaitValue { (viewModel.uiState.value as? PromptSoundUiState.Success)?.takeIf { it.promptVolume == 50 && it.supportedLanguages.isNotEmpty() } }
        // languageList [0,1] in the canned reply is expected back in that order, as English then
        // Chinese.
        assertEquals(listOf(VoiceLanguageEnum.ENGLISH, VoiceLanguageEnum.CHINESE), shown.supportedLanguages)
        assertTrue(shown.showVolumeControl && shown.showLanguageSelect)

        viewModel.setPromptVolume(30)
        // Waits until the set command has reached the earbuds before querying, so the query cannot
        // overtake the write.
        awaitValue { link.earbuds.commands.takeIf { FeatureConstant.FEATURE_SET_PROMPT_VOLUME in it } }
        // the earbuds now answer the volume query (its payload after the 8-byte header) with the new volume
        assertEquals(30, link.earbuds.exchange(buildDataPacket(FeatureConstant.FEATURE_GET_PROMPT_VOLUME, byteArrayOf()))[8].toInt())
    }

    private companion object {
        /**
         * Shared by the rule's earbuds and by the connect and lookup calls, which must all match.
         */
        const val ADDRESS = "AA:BB:CC:DD:EE:FF"
    }
}
