package com.prirolin.peats.v2.core.doman

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureCommand
import com.prirolin.peats.v2.core.model.data.FeatureState
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Status replies of the earbuds matched to the device's features by command code, as the
 * feature-state path does it: a child's getCmd is found, a setCmd never displaces a getCmd,
 * unknown codes are skipped, and a status without a meaning reads "未知状态".
 */
@RunWith(AndroidJUnit4::class)
class ReceiveFeatureStatusForDeviceUseCaseTest {
    // The use case never calls the Bluetooth repository on this path.
    private val unusedBluetooth = Proxy.newProxyInstance(
        BluetoothRepository::class.java.classLoader, arrayOf(BluetoothRepository::class.java)
    ) { _, method, _ -> error("unexpected call ${method.name}") } as BluetoothRepository

    /**
     * Built through the generated factory, as the app builds it. Any call into the Bluetooth
     * repository fails the test.
     */
    private val useCase = ReceiveFeatureStatusForDeviceUseCase_Factory.newInstance(unusedBluetooth)

    private fun feature(id: Long, code: String, command: FeatureCommand?, children: List<Feature> = emptyList()) =
        Feature.Demo.copy(id = id, code = code, name = code, command = command, children = children)

    private val anc = feature(
        2, "FSN0801",
        FeatureCommand(getCmd = 0x0310, setCmd = 0x0311, statusMeaning = mapOf("1" to "降噪", "2" to "通透"))
    )
    /**
     * The setCmd of game equals the getCmd of anc, so a 0x0310 reply checks that a getCmd match
     * wins over a setCmd match.
     */
    private val game = feature(3, "FSN04", FeatureCommand(getCmd = 0x0320, setCmd = 0x0310))
    /**
     * anc sits only as a child of FSN08, which has no command, so its codes are found only by
     * searching children.
     */
    private val features = listOf(feature(1, "FSN08", null, children = listOf(anc)), game)

    @Test
    fun bulkRepliesAreMatchedByCommandCodeAndUnknownCodesSkipped() = runBlocking {
        // Started undispatched so the collector is subscribed before any update is emitted.
        // take(3) lets it finish after the three matched replies.
        val updates = async(start = CoroutineStart.UNDISPATCHED) {
            useCase.featureStatusUpdates.take(3).toList()
        }
        yield()
        val count = useCase.handleBulkStatusUpdates(
            "AA:BB:CC:DD:EE:FF",
            listOf(0x0310 to 2, 0x0999 to 1, 0x0311 to 1, 0x0320 to 7),
            features
        )
        // Four replies, three matched: 0x0310 to anc's getCmd, 0x0311 to anc's setCmd, and 0x0320
        // to game's getCmd. 0x0999 matches nothing and is skipped.
        assertEquals(3, count)
        val got = updates.await().map { (feature, state) -> Triple(feature.code, state.value, state.meaning) }
        assertEquals(
            listOf(Triple("FSN0801", 2, "通透"), Triple("FSN0801", 1, "降噪"), Triple("FSN04", 7, "未知状态")),
            got
        )
    }

    @Test
    fun featuresAreCachedPerDeviceUntilCleared() = runBlocking {
        val address = "11:22:33:44:55:66"
        // An empty feature list finds no match and returns false.
        assertFalse(useCase.handleStatusUpdate(address, 0x0320, 1, emptyList()))
        // The empty map is kept for the address, so the later list is not looked at.
        assertFalse(useCase.handleStatusUpdate(address, 0x0320, 1, features))
        // Clearing drops the cached map, so the next call reads the list it is given.
        useCase.clearFeatureCache(address)
        val update = async(start = CoroutineStart.UNDISPATCHED) { useCase.featureStatusUpdates.take(1).toList() }
        yield()
        assertEquals(true, useCase.handleStatusUpdate(address, 0x0320, 1, features))
        val (feature, state: FeatureState) = update.await().single()
        assertEquals("FSN04" to 1, feature.code to state.value)
    }
}
