/*
 * Supplies a fixed table of test audio clips for the adaptive EQ feature and uploads a finished
 * Equalizer to the server. The table is built once per instance and read through testAudioData.
 * Each entry pairs a frequency with two numeric levels and an asset path, using .wav files at 125
 * Hz and .mp3 files elsewhere. saveAdaptiveEqToServer flattens the Equalizer's bands into parallel
 * lists and packs them with device and user details into a SaveCustomizeEqRequest. It then calls
 * NetworkDataSource.addCustomizeEq and reports either the response's id or the caught error as a
 * Result.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.data

import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.SaveCustomizeEqRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class AdaptiveEqRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) {
    /**
     * This is a getter rather than an initializer because property initializers run top to bottom,
     * so an initializer here would read allAudioList before it is assigned and hold null. The
     * getter instead reads the field on each access after construction and returns the same
     * 81-entry list every time.
     */
    val testAudioData: List<AudioData>
        get() = allAudioList

    /**
     * Entries are grouped by frequency, ten per frequency from 125 to 6000 Hz, with the second
     * value falling in steps of mostly 5 and the third mostly falling from 6 to a negative value.
     * The last 6000 Hz entry appears twice, so the list holds 80 entries, not all distinct.
     */
    private val allAudioList: List<AudioData> = listOf(
        AudioData(125f, -40f, 6f, "audio_v2/125Hz/125_40.wav"),
        AudioData(125f, -45f, 5f, "audio_v2/125Hz/125_45.wav"),
        AudioData(125f, -50f, 4f, "audio_v2/125Hz/125_50.wav"),
        AudioData(125f, -55f, 4f, "audio_v2/125Hz/125_55.wav"),
        AudioData(125f, -60f, 3f, "audio_v2/125Hz/125_60.wav"),
        AudioData(125f, -65f, 3f, "audio_v2/125Hz/125_65.wav"),
        AudioData(125f, -70f, 2f, "audio_v2/125Hz/125_70.wav"),
        AudioData(125f, -75f, 0f, "audio_v2/125Hz/125_75.wav"),
        AudioData(125f, -80f, -2f, "audio_v2/125Hz/125_80.wav"),
        AudioData(125f, -85f, -4f, "audio_v2/125Hz/125_85.wav"),
        AudioData(250f, -40f, 6f, "audio_v2/250Hz/250_40.mp3"),
        AudioData(250f, -45f, 5f, "audio_v2/250Hz/250_45.mp3"),
        AudioData(250f, -50f, 4f, "audio_v2/250Hz/250_50.mp3"),
        AudioData(250f, -55f, 4f, "audio_v2/250Hz/250_55.mp3"),
        AudioData(250f, -60f, 3f, "audio_v2/250Hz/250_60.mp3"),
        AudioData(250f, -65f, 3f, "audio_v2/250Hz/250_65.mp3"),
        AudioData(250f, -70f, 2f, "audio_v2/250Hz/250_70.mp3"),
        AudioData(250f, -75f, 0f, "audio_v2/250Hz/250_75.mp3"),
        AudioData(250f, -80f, -2f, "audio_v2/250Hz/250_80.mp3"),
        AudioData(250f, -85f, -4f, "audio_v2/250Hz/250_85.mp3"),
        AudioData(500f, -40f, 6f, "audio_v2/500Hz/500_40.mp3"),
        AudioData(500f, -45f, 5f, "audio_v2/500Hz/500_45.mp3"),
        AudioData(500f, -50f, 4f, "audio_v2/500Hz/500_50.mp3"),
        AudioData(500f, -55f, 4f, "audio_v2/500Hz/500_55.mp3"),
        AudioData(500f, -60f, 3f, "audio_v2/500Hz/500_60.mp3"),
        AudioData(500f, -65f, 3f, "audio_v2/500Hz/500_65.mp3"),
        AudioData(500f, -70f, 2f, "audio_v2/500Hz/500_70.mp3"),
        AudioData(500f, -75f, 0f, "audio_v2/500Hz/500_75.mp3"),
        AudioData(500f, -80f, -2f, "audio_v2/500Hz/500_80.mp3"),
        AudioData(500f, -85f, -4f, "audio_v2/500Hz/500_85.mp3"),
        AudioData(800f, -45f, 6f, "audio_v2/800Hz/800_45.mp3"),
        AudioData(800f, -50f, 5f, "audio_v2/800Hz/800_50.mp3"),
        AudioData(800f, -55f, 4f, "audio_v2/800Hz/800_55.mp3"),
        AudioData(800f, -60f, 4f, "audio_v2/800Hz/800_60.mp3"),
        AudioData(800f, -65f, 3f, "audio_v2/800Hz/800_65.mp3"),
        AudioData(800f, -70f, 3f, "audio_v2/800Hz/800_70.mp3"),
        AudioData(800f, -75f, 2f, "audio_v2/800Hz/800_75.mp3"),
        AudioData(800f, -80f, 0f, "audio_v2/800Hz/800_80.mp3"),
        AudioData(800f, -85f, -2f, "audio_v2/800Hz/800_85.mp3"),
        AudioData(800f, -90f, -4f, "audio_v2/800Hz/800_90.mp3"),
        AudioData(1200f, -45f, 6f, "audio_v2/1200Hz/1200_45.mp3"),
        AudioData(1200f, -50f, 4f, "audio_v2/1200Hz/1200_50.mp3"),
        AudioData(1200f, -55f, 4f, "audio_v2/1200Hz/1200_55.mp3"),
        AudioData(1200f, -60f, 5f, "audio_v2/1200Hz/1200_60.mp3"),
        AudioData(1200f, -65f, 5f, "audio_v2/1200Hz/1200_65.mp3"),
        AudioData(1200f, -70f, 2f, "audio_v2/1200Hz/1200_70.mp3"),
        AudioData(1200f, -75f, 2f, "audio_v2/1200Hz/1200_75.mp3"),
        AudioData(1200f, -80f, 0f, "audio_v2/1200Hz/1200_80.mp3"),
        AudioData(1200f, -85f, -1f, "audio_v2/1200Hz/1200_85.mp3"),
        AudioData(1200f, -90f, -3f, "audio_v2/1200Hz/1200_90.mp3"),
        AudioData(2000f, -45f, 6f, "audio_v2/2000Hz/2000_45.mp3"),
        AudioData(2000f, -50f, 4f, "audio_v2/2000Hz/2000_50.mp3"),
        AudioData(2000f, -55f, 4f, "audio_v2/2000Hz/2000_55.mp3"),
        AudioData(2000f, -60f, 5f, "audio_v2/2000Hz/2000_60.mp3"),
        AudioData(2000f, -65f, 5f, "audio_v2/2000Hz/2000_65.mp3"),
        AudioData(2000f, -70f, 2f, "audio_v2/2000Hz/2000_70.mp3"),
        AudioData(2000f, -75f, 2f, "audio_v2/2000Hz/2000_75.mp3"),
        AudioData(2000f, -80f, 0f, "audio_v2/2000Hz/2000_80.mp3"),
        AudioData(2000f, -85f, -1f, "audio_v2/2000Hz/2000_85.mp3"),
        AudioData(2000f, -90f, -3f, "audio_v2/2000Hz/2000_90.mp3"),
        AudioData(4000f, -50f, 6f, "audio_v2/4000Hz/4000_50.mp3"),
        AudioData(4000f, -55f, 4f, "audio_v2/4000Hz/4000_55.mp3"),
        AudioData(4000f, -60f, 4f, "audio_v2/4000Hz/4000_60.mp3"),
        AudioData(4000f, -65f, 5f, "audio_v2/4000Hz/4000_65.mp3"),
        AudioData(4000f, -70f, 5f, "audio_v2/4000Hz/4000_70.mp3"),
        AudioData(4000f, -75f, 2f, "audio_v2/4000Hz/4000_75.mp3"),
        AudioData(4000f, -80f, 2f, "audio_v2/4000Hz/4000_80.mp3"),
        AudioData(4000f, -85f, 0f, "audio_v2/4000Hz/4000_85.mp3"),
        AudioData(4000f, -90f, -1f, "audio_v2/4000Hz/4000_90.mp3"),
        AudioData(4000f, -95f, -3f, "audio_v2/4000Hz/4000_95.mp3"),
        AudioData(6000f, -55f, 6f, "audio_v2/6000Hz/6000_55.mp3"),
        AudioData(6000f, -60f, 4f, "audio_v2/6000Hz/6000_60.mp3"),
        AudioData(6000f, -65f, 4f, "audio_v2/6000Hz/6000_65.mp3"),
        AudioData(6000f, -70f, 5f, "audio_v2/6000Hz/6000_70.mp3"),
        AudioData(6000f, -75f, 5f, "audio_v2/6000Hz/6000_75.mp3"),
        AudioData(6000f, -77.5f, 2f, "audio_v2/6000Hz/6000_77.5.mp3"),
        AudioData(6000f, -80f, 2f, "audio_v2/6000Hz/6000_80.mp3"),
        AudioData(6000f, -82.5f, 0f, "audio_v2/6000Hz/6000_82.5.mp3"),
        AudioData(6000f, -85f, -1f, "audio_v2/6000Hz/6000_85.mp3"),
        AudioData(6000f, -90f, -3f, "audio_v2/6000Hz/6000_90.mp3"),
        AudioData(6000f, -90f, -3f, "audio_v2/6000Hz/6000_90.mp3")
    )

    /**
     * 上传Adaptive Eq数据到云端
     * @param equalizer 要上传的Equalizer对象
     * @param userId 用户ID
     * @param bluetoothAddress 设备蓝牙地址
     * @param deviceName 设备名称
     * @param email 用户邮箱
     * @param otaCode 设备OTA代码
     */
    suspend fun saveAdaptiveEqToServer(
        equalizer: Equalizer,
        userId: String,
        bluetoothAddress: String,
        deviceName: String,
        email: String,
        otaCode: String
    ): Flow<Result<String>> = flow {
        // The flow is cold, so nothing is built or sent until a collector starts, and each new
        // collection sends the request again. Exceptions thrown while reading the bands or during
        // the network call are caught here and emitted as Result.failure, so errors reach the
        // collector as a value rather than being thrown to it.
        try {
            // 将equalizer数据转换为可上传的格式
            val eqId = equalizer.id
            // The Equalizer's name becomes the request's name field, and its id is passed through
            // as-is, so the server receives whatever ID the Equalizer already carries.
            val soundscapeName = equalizer.name
            // Gains, frequencies and Q values are read in separate passes over bands in the same
            // order, so index i of each list describes the same band. Reordering or filtering only
            // one of these lists would misalign the values the server receives.
            val gainsArray = equalizer.bands.map { it.gain }
            // Each list is sent as its Kotlin toString text, which is bracketed and comma-space
            // separated. For example, two Float frequencies of 125 and 250 become "[125.0,
            // 250.0]", and an empty bands list gives "[]".
            val frequenciesArray = equalizer.bands.map { it.frequency }
            val qArray = equalizer.bands.map { it.q }
            // masterGain is sent unchanged as globalGain and is not folded into the per-band
            // gains.
            val globalGain = equalizer.masterGain

            // 调用网络接口保存Adaptive Eq
            val request = SaveCustomizeEqRequest(
                itemId = bluetoothAddress,
                itemName = deviceName,
                freq = frequenciesArray.toString(),
                gain = gainsArray.toString(),
                quality = qArray.toString(),
                globalGain = globalGain,
                name = soundscapeName,
                deviceCode = otaCode,
                listGeneratedBy = "0", // 始终设置为"0"
                id = eqId,
                userId = userId
            )

            // This call suspends until addCustomizeEq returns. In the request, the Bluetooth
            // address becomes itemId, the device name becomes itemName, and the OTA code becomes
            // deviceCode.
            val response = networkDataSource.addCustomizeEq(request)
            // Only the response's id reaches the caller, and the rest of the response is
            // discarded.
            emit(Result.success(response.id))
        } catch (e: Exception) {
            // The caught exception is wrapped unchanged, so callers can inspect it through
            // Result.exceptionOrNull.
            emit(Result.failure(e))
        }
    }

}
