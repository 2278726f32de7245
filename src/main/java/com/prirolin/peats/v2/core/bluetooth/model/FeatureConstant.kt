/*
 * Command ids for device features, carried in the command field of BtDataPacket. A reply uses the
 * same id with bit 0x8000 set by fromDeviceResponse. Most ids have high byte 0x03, and the ids are
 * not in numeric order, so check the whole list before adding a value.
 */
package com.prirolin.peats.v2.core.bluetooth.model

object FeatureConstant {
    /**
     * The reply to this command carries 0x0309 or 0x8000, which is 0x8309. This only works because
     * every id here is below 0x8000.
     */
    const val FEATURE_GET_FIRMWARE_VERSION: Int = 0x0309
    const val FEATURE_RESET: Int = 0x0305
    const val FEATURE_GET_LEFT_BATTERY: Int = 0x0306
    const val FEATURE_GET_RIGHT_BATTERY: Int = 0x0307
    const val FEATURE_GET_LIGHT_EFFECT_STATUS: Int = 0x030A
    const val FEATURE_GET_IN_EAR_DETECTION_STATUS: Int = 0x030C
    const val FEATURE_SET_IN_EAR_DETECTION: Int = 0x030D
    /**
     * A set id is not always the get id plus one: here SET_LIGHT_EFFECT is 0x030B and GET is
     * 0x030A, while for in-ear detection GET is 0x030C and SET is 0x030D.
     */
    const val FEATURE_SET_LIGHT_EFFECT: Int = 0x030B
    const val FEATURE_SET_GAME_MODE: Int = 0x030F
    const val FEATURE_GET_GAME_MODE_STATUS: Int = 0x030E
    const val FEATURE_GET_TOUCH_DISABLE_STATUS: Int = 0x0312
    const val FEATURE_SET_TOUCH_DISABLE: Int = 0x0313
    const val FEATURE_SET_NOISE_CANCELLATION_MODE: Int = 0x0311
    const val FEATURE_GET_NOISE_CANCELLATION_MODE: Int = 0x0310
    const val FEATURE_RESTART: Int = 0x0316
    const val FEATURE_GET_CLASSIC_BLUETOOTH_STATUS: Int = 0x0317
    const val FEATURE_GET_PROMPT_VOLUME: Int = 0x0319
    /**
     * The get and set ids for the same feature can be far apart: 0x0319 and 0x0320 differ by 7.
     * Look each id up here rather than deriving it by arithmetic.
     */
    const val FEATURE_SET_PROMPT_VOLUME: Int = 0x0320
    const val FEATURE_SET_VOICE_LANGUAGE: Int = 0x0322
    const val FEATURE_GET_VOICE_LANGUAGE: Int = 0x0321
    const val FEATURE_GET_CASE_BATTERY: Int = 0x0323
    const val FEATURE_GET_EARPHONE_COLOR: Int = 0x0326
    /**
     * SET (0x0330) is numerically above GET (0x0329) by 7, the reverse of the adjacent-pair
     * pattern used elsewhere.
     */
    const val FEATURE_SET_PANORAMIC_SOUND_MODE: Int = 0x0330
    const val FEATURE_GET_PANORAMIC_SOUND_MODE: Int = 0x0329
    const val FEATURE_GET_MOVIE_MODE_STATUS: Int = 0x0327
    const val FEATURE_SET_MOVIE_MODE: Int = 0x0328
    const val FEATURE_GET_NOISE_CANCELLATION_SCENE: Int = 0x0324
    const val FEATURE_SET_NOISE_CANCELLATION_SCENE: Int = 0x0325
    const val FEATURE_FIND_EARPHONES_DEPRECATED: Int = 0x0333
    const val FEATURE_GET_1TO2_STATUS: Int = 0x0314
    const val FEATURE_SET_1TO2: Int = 0x0315
    const val FEATURE_GET_ADAPTIVE_VOLUME_STATUS: Int = 0x0346
    const val FEATURE_SET_ADAPTIVE_VOLUME: Int = 0x0347
    const val FEATURE_GET_DYNAMIC_EQ_STATUS: Int = 0x0331
    const val FEATURE_SET_DYNAMIC_EQ: Int = 0x0332
    /**
     * The two EQ commands use high byte 0x0E, unlike the 0x03 group around them.
     */
    const val FEATURE_MODIFY_EQ_V1: Int = 0x0E01
    const val FEATURE_MODIFY_EQ_V2: Int = 0x0E02
    const val FEATURE_SET_LE_AUDIO: Int = 0x0334
    const val FEATURE_GET_LE_AUDIO_STATUS: Int = 0x0335
    const val FEATURE_SET_LE_AUDIO_BROADCAST: Int = 0x0336
    const val FEATURE_GET_LE_AUDIO_BROADCAST_STATUS: Int = 0x0337
    const val FEATURE_SET_LDAC: Int = 0x0339
    const val FEATURE_GET_LDAC_STATUS: Int = 0x0338
    const val FEATURE_GET_DYNAMIC_BASS_STATUS: Int = 0x033C
    const val FEATURE_SET_DYNAMIC_BASS: Int = 0x033D
    const val FEATURE_SET_RIGHT_EAR_RING: Int = 0x033B
    const val FEATURE_SET_LEFT_EAR_RING: Int = 0x033A
    const val FEATURE_GET_LEFT_EAR_RING_STATUS: Int = 0x034A
    const val FEATURE_GET_RIGHT_EAR_RING_STATUS: Int = 0x034B
    const val FEATURE_SET_DOLBY_EFFECT: Int = 0x0349
    const val FEATURE_SET_LEFT_EAR_MEDIA_VOLUME: Int = 0x0344
    const val FEATURE_SET_RIGHT_EAR_MEDIA_VOLUME: Int = 0x0345
    const val FEATURE_GET_DOLBY_EFFECT_STATUS: Int = 0x0348
    const val FEATURE_GET_TRANSPARENCY_SCENE_MODE: Int = 0x034C
    const val FEATURE_SET_TRANSPARENCY_SCENE_MODE: Int = 0x034D
    const val FEATURE_GET_HEARING_PROTECTION_STATUS: Int = 0x034E
    const val FEATURE_SET_HEARING_PROTECTION: Int = 0x034F
    /**
     * GET is 0x0350 but SET is 0x033E, so this pair is neither adjacent nor in the same order as
     * most others.
     */
    const val FEATURE_GET_WATER_DRAINAGE_STATUS: Int = 0x0350
    const val FEATURE_SET_WATER_DRAINAGE: Int = 0x033E
    const val FEATURE_GET_PERSONALIZED_VOLUME_STATUS: Int = 0x0340
    const val FEATURE_SET_PERSONALIZED_VOLUME: Int = 0x0341
    const val FEATURE_GET_HISTORICAL_CONNECTED_DEVICES: Int = 0x0352
    const val FEATURE_SET_DEVICE_CONNECTION_STATUS: Int = 0x0353
    /**
     * The id 0x0351 lies between the historical-devices GET (0x0352) and its neighbours in the
     * list, so the ids do not follow the declaration order.
     */
    const val FEATURE_SEND_DEVICE_BT_ADDRESS: Int = 0x0351
    const val FEATURE_SET_DOLBY_MODEL: Int = 0x0354
    const val FEATURE_GET_FALL_DETECTION_STATUS: Int = 0x0355
    const val FEATURE_SET_FALL_DETECTION: Int = 0x0356
    const val FEATURE_SET_SPACE_STATUS: Int = 0x0358
    const val FEATURE_GET_SPACE_STATUS: Int = 0x0357
    const val FEATURE_FIT_STATUS: Int = 0x0363
    const val FEATURE_SET_DOLBY_SUPPORT: Int = 0x0362
    const val FEATURE_SET_SPACE_MODEL: Int = 0x0359
    const val FEATURE_GET_ANC_ENV_ADAPTIVE_STATUS: Int = 0x0364
    const val FEATURE_SET_ANC_ENV_ADAPTIVE: Int = 0x0365
    const val FEATURE_GET_INITIALIZATION_STATUS: Int = 0x0367
    const val FEATURE_SET_INITIALIZATION_STATUS: Int = 0x0368
    /**
     * The custom operation mapping commands take the consecutive ids 0x03AA, 0x03AB and 0x03AC for
     * get, set and reset.
     */
    const val FEATURE_GET_CUSTOM_OPERATION_MAPPING: Int = 0x03AA
    const val FEATURE_SET_CUSTOM_OPERATION_MAPPING: Int = 0x03AB
    const val FEATURE_RESET_CUSTOM_OPERATION_MAPPING: Int = 0x03AC
}
