/*
 * Holds the codes of a command set as constants: one short operation code, byte type codes, int
 * receive codes, the byte argument and result values of each command, three preset strings and a
 * list of product model names. No logic runs here, and every member is a public static final
 * compile-time constant, so the compiler copies each value into any class that reads it, and
 * changing a value means recompiling those readers. Many groups reuse the same small numbers such
 * as 0, 1 and 2, so a raw value alone cannot tell the groups apart.
 */
package com.talvazo.bessdk.service.commandset;

/**
 * The class has only public static final fields and its implicit constructor, so it keeps no state
 * and nothing needs to be created before its values are read.
 */
public class CommandSetConstants {

    /**
     * 0x6308 is 25352, which is below the short maximum of 32767, so the constant fits a short
     * without a cast and stays positive.
     */
    public static final short OP_TOTA_COMMAND_SET_CMD = 0x6308;

    /**
     * Type codes run 1 to 5, then 7 and 8, then 0x10 to 0x1B, so 6 and 9 to 0x0F have no name
     * here; all fit a signed byte.
     */
    public static final byte COMMAND_SET_TYPE_BUTTON_SETTINGS_CONTROL = 1;
    public static final byte COMMAND_SET_TYPE_FACTORY_RESET = 2;
    public static final byte COMMAND_SET_TYPE_MUSIC_PLAY_BACK = 3;
    public static final byte COMMAND_SET_TYPE_BATTREY_PERCENTAGE = 4;
    public static final byte COMMAND_SET_TYPE_EARBUD_FIT_TEST = 5;
    public static final byte COMMAND_SET_TYPE_IN_EAR_DETECTION = 7;
    public static final byte COMMAND_SET_TYPE_GET_SPP_CONNECT_STATUS = 8;
    public static final byte COMMAND_SET_TYPE_GET_BUTTON_STATE = 0x10;
    public static final byte COMMAND_SET_TYPE_GET_CURRENT_PRODUCT_MODEL = 0x11;
    public static final byte COMMAND_SET_TYPE_REGULATE_ANC = 0x12;
    public static final byte COMMAND_SET_TYPE_EQ_SWITCH = 0x13;
    public static final byte COMMAND_SET_TYPE_DOLBY_SWITCH = 0x14;
    public static final byte COMMAND_SET_TYPE_BES_SPATIAL_SWITCH = 0x15;
    public static final byte COMMAND_SET_TYPE_MIMI_SWITCH = 0x16;
    public static final byte COMMAND_SET_TYPE_CEAV_SWITCH = 0x17;
    public static final byte COMMAND_SET_TYPE_START_OTA = 0x18;
    public static final byte COMMAND_SET_TYPE_TWS_STATUS = 0x19;
    public static final byte COMMAND_SET_TYPE_MULTIPOINT = 0x1A;
    public static final byte COMMAND_SET_TYPE_SWITCH_ROLE = 0x1B;

    /**
     * Receive codes are ints because they run from 0x200 up, past the byte range. The list counts
     * in hex but skips 0x20A to 0x20F, going from 0x209 straight to 0x210; 0x223 is declared
     * further down, next to the scan time-out value.
     */
    public static final int COMMAND_SET_RECEIVE_BUTTON_SETTINGS_CONTROL = 0x212;
    /**
     * The battery reports use 0x200 and 0x201 for the two sides, while the box uses 0x224, so they
     * are not one contiguous run.
     */
    public static final int COMMAND_SET_RECEIVE_BATTERY_LEFT = 0x200;
    public static final int COMMAND_SET_RECEIVE_BATTERY_RIGHT = 0x201;
    public static final int COMMAND_SET_RECEIVE_BATTERY_BOX = 0x224;
    public static final int COMMAND_SET_RECEIVE_IS_FIT = 0x202;
    public static final int COMMAND_SET_RECEIVE_DATA = 0x203;
    public static final int COMMAND_SET_RECEIVE_IN_EAR_DETECTION_RESULT = 0x204;
    public static final int COMMAND_SET_RECEIVE_SPP_CONNECT_STATUS = 0x205;
    public static final int COMMAND_SET_RECEIVE_BUTTON_STATUS = 0x206;
    public static final int COMMAND_SET_RECEIVE_CURRENT_PRODUCT_MODEL = 0x207;
    public static final int COMMAND_SET_RECEIVE_REGULATE_ANC = 0x208;
    public static final int COMMAND_SET_RECEIVE_EQ_SWITCH = 0x209;
    public static final int COMMAND_SET_RECEIVE_DOLBY_SWITCH = 0x210;
    public static final int COMMAND_SET_RECEIVE_DOLBY_SWITCH_AND_PARAM = 0x211;
    public static final int COMMAND_SET_RECEIVE_BES_SPATIAL_SWITCH = 0x213;
    public static final int COMMAND_SET_RECEIVE_MIMI_SWITCH = 0x214;
    public static final int COMMAND_SET_RECEIVE_MIMI_SET_PRESENT_RESULT = 0x215;
    public static final int COMMAND_SET_RECEIVE_CEVA_SWITCH = 0x216;
    public static final int COMMAND_SET_RECEIVE_VERSION_CRC = 0x217;
    public static final int COMMAND_SET_RECEIVE_START_OTA = 0x218;
    public static final int COMMAND_SET_RECEIVE_TWS_AND_MASTER_STATE = 0x219;
    public static final int COMMAND_SET_RECEIVE_MULTIPOINT_STATE = 0x220;
    public static final int COMMAND_SET_RECEIVE_MIMI_TECH_LEVEL = 0x221;
    public static final int COMMAND_SET_RECEIVE_MIMI_INTENSITY = 0x222;
    public static final int COMMAND_SET_RECEIVE_WD_PROMPT_RESULT = 0x225;





    /**
     * Action codes run without gaps from 0x01 to 0x0C, and they share values with the side and
     * gesture constants below, so 0x01 matches both LAST_MUSIC and CLICK_LEFT.
     */
    public static final byte BUTTON_SETTINGS_CONTROL_LAST_MUSIC = 0x01;
    public static final byte BUTTON_SETTINGS_CONTROL_NEXT_MUSIC = 0x02;
    public static final byte BUTTON_SETTINGS_CONTROL_AMBIENT_MUSIC = 0x03;

    public static final byte BUTTON_SETTINGS_CONTROL_PHONE_CALL_BACK = 0x04;
    public static final byte BUTTON_SETTINGS_CONTROL_VOLUME_ADD = 0x05;
    public static final byte BUTTON_SETTINGS_CONTROL_VOLUME_LOSE = 0x06;
    public static final byte BUTTON_SETTINGS_CONTROL_PLAY_MUSIC = 0x07;
    public static final byte BUTTON_SETTINGS_CONTROL_STOP_MUSIC = 0x08;
    public static final byte BUTTON_SETTINGS_CONTROL_ASSISTANT = 0x09;
    public static final byte BUTTON_SETTINGS_CONTROL_PLAY_PAUSE_MUSIC = 0x0A;
    public static final byte BUTTON_SETTINGS_CONTROL_GAME_MODE = 0x0B;
    public static final byte BUTTON_SETTINGS_CONTROL_ALGO = 0x0C;

    /**
     * The side values 1 and 2 are the same numbers as CLICK and DOUBLE_CLICK below, so a side byte
     * and a gesture byte can only be told apart by where each one is read from.
     */
    public static final byte BUTTON_SETTINGS_CONTROL_CLICK_LEFT = 0x01;
    public static final byte BUTTON_SETTINGS_CONTROL_CLICK_RIGHT = 0x02;
    /**
     * 单击
     */
    public static final byte BUTTON_SETTINGS_CONTROL_CLICK = 0x01;
    /**
     * 双击
     */
    public static final byte BUTTON_SETTINGS_CONTROL_DOUBLE_CLICK = 0x02;

    /**
     * 长按
     */
    public static final byte BUTTON_SETTINGS_CONTROL_LONG_PRESS = 0x04;
    /**
     * 三击
     */
    public static final byte BUTTON_SETTINGS_CONTROL_TRIPLE_CLICK = 0x03;

    /**
     * Out of ear is 0 and in ear is 1, the same numbers as IN_EAR_DETECTION_CLOSE and OPEN.
     */
    public static final byte IN_EAR_DETECTION_RESULT_OUT_EAR = 0;
    public static final byte IN_EAR_DETECTION_RESULT_IN_EAR = 1;


    /**
     * 提示本次设置的结果，0为不在连接状态，无法检测  1位设置成功  2为设置失败
     */
    public static final byte BUTTON_SETTINGS_CONTROL_RESULT_NO_CONNECT = 0;
    /**
     * Success is 1 and fail is 2 here, whereas the MIMI preset result below uses 1 for success and
     * 0 for fail, so the two results cannot share one check.
     */
    public static final byte BUTTON_SETTINGS_CONTROL_RESULT_SUCCESS = 1;
    public static final byte BUTTON_SETTINGS_CONTROL_RESULT_FAIL = 2;

    /**
     * Side codes 1, 2 and 3 for left, right and box start at 1 and leave 0 unused.
     */
    public static final byte BATTREY_PERCENTAGE_LEFT = 0x01;
    public static final byte BATTREY_PERCENTAGE_RIGHT = 0x02;
    public static final byte BATTREY_PERCENTAGE_BOX = 0x03;


    /**
     * 0  = 关闭耳机模式  1  =  开启耳机模式
     */
    public static final byte IN_EAR_DETECTION_CLOSE = 0;
    public static final byte IN_EAR_DETECTION_OPEN = 1;

    /**
     * Side values here use 0 for both ears and 1 and 2 for one ear, which differs from the battery
     * sides, where 1 and 2 also name the sides but 0 is unused.
     */
    public static final byte IN_EAR_DETECTION_LEFT_EAR = 1;
    public static final byte IN_EAR_DETECTION_RIGHT_EAR = 2;
    public static final byte IN_EAR_DETECTION_ALL = 0;
    /**
     * The value 3 follows the left, right and both-ear values in the same group.
     */
    public static final byte IN_EAR_DETECTION_WD_PROMTP = 3;


    /**
     * 1为连接  2为断开
     */
    public static final byte GET_SPP_CONNECT_STATUS_CONNECT = 1;
    public static final byte GET_SPP_CONNECT_STATUS_DISCONNECT = 2;

    /**
     * 1 为左键点击  2 为右键点击 3为左键双击   4 为右键双击   5为左键三击   6为右键三击   7为左键长按   8为右键长按
     */
    public static final byte GET_BUTTON_STATE_LEFT_CLICK = 1;
    /**
     * Odd codes are left and even codes are right, and (code - 1) / 2 gives the gesture: 0 click,
     * 1 double, 2 triple, 3 long press. For example 6 gives (6 - 1) / 2 = 2, a right triple click.
     * That gesture order matches the click values 1 to 4 above.
     */
    public static final byte GET_BUTTON_STATE_RIGHT_CLICK = 2;
    public static final byte GET_BUTTON_STATE_LEFT_DOUBLE_CLICK = 3;
    public static final byte GET_BUTTON_STATE_RIGHT_DOUBLE_CLICK = 4;
    public static final byte GET_BUTTON_STATE_LEFT_TRIPLE_CLICK = 5;
    public static final byte GET_BUTTON_STATE_RIGHT_TRIPLE_CLICK = 6;
    public static final byte GET_BUTTON_STATE_LEFT_LONG_PRESS = 7;
    public static final byte GET_BUTTON_STATE_RIGHT_LONG_PRESS = 8;

    /**
     * Test types start at 1, and 0 is left unassigned.
     */
    public static final byte FUNCTION_TEST_TYPE_CEVA = 1;
    public static final byte FUNCTION_TEST_TYPE_DOLBY = 2;


    /**
     * Function test results and earbud fit test results both use 1 for fit and 2 for not fit, so
     * one value check can serve either group.
     */
    public static final byte FUNCTION_TEST_RESULT_FIT = 1;
    public static final byte FUNCTION_TEST_RESULT_NOT_FIT = 2;

    public static final byte EARBUD_FIT_TEST_FIT = 1;
    public static final byte EARBUD_FIT_TEST_NOT_FIT = 2;

    /**
     * 音乐播放的暂停，上一首，下一首，播放
     */
    public static final byte MUSIC_PLAY_BACK_PLAY = 0x01;
    public static final byte MUSIC_PLAY_BACK_PAUSE = 0x02;
    public static final byte MUSIC_PLAY_BACK_NEXT = 0x03;
    public static final byte MUSIC_PLAY_BACK_PREV = 0x04;

    /**
     * 开启或关闭eq
     */
    public static final byte SWITCH_STATUS_GET = 0x01;
    /**
     * GET and OPEN are both 0x01, SET and OFF are both 0x02, and SET_PARAM_3 and
     * SET_PARAM_GET_TECH_LEVEL are both 0x05, so names in the same group can equal each other as
     * values.
     */
    public static final byte SWITCH_STATUS_OPEN = 0x01;
    public static final byte SWITCH_STATUS_SET = 0x02;
    public static final byte SWITCH_STATUS_OFF = 0x02;
    public static final byte SWITCH_STATUS_SET_PARAM = 0x03;
    public static final byte SWITCH_STATUS_SET_PARAM_2 = 0x04;
    public static final byte SWITCH_STATUS_SET_PARAM_3 = 0x05;
    public static final byte SWITCH_STATUS_SET_PARAM_GET_TECH_LEVEL = 0x05;

    /**
     * 设置eq的多个类型
     */
    public static final byte EQ_TYPE_POP = 0x02;
    /**
     * EQ types start at 0x02 and run without gaps to 0x06; 0x01 is not named in this group.
     */
    public static final byte EQ_TYPE_ROCK = 0x03;
    public static final byte EQ_TYPE_JAZZ = 0x04;
    public static final byte EQ_TYPE_CLASSIC = 0x05;
    public static final byte EQ_TYPE_COUNTRY = 0x06;

    /**
     * 设置杜比的多个类型
     */
    public static final byte DOLBY_TYPE_NO_STATE = 0x00;
    /**
     * These type values run 0x00 to 0x02, and 0x00 is a named state of its own rather than an
     * unset value.
     */
    public static final byte DOLBY_TYPE_NATUAL = 0x01;
    public static final byte DOLBY_TYPE_MOVIE = 0x02;

    /**
     * 内耳自适应类型
     */
    public static final byte REGULATE_ANC_TYPE_ANC = 0x01;
    /**
     * The four types are 0x01 to 0x04 without gaps, and 0 has no name.
     */
    public static final byte REGULATE_ANC_TYPE_AMNBITNE = 0x02;
    public static final byte REGULATE_ANC_TYPE_DEFAULT = 0x03;
    public static final byte REGULATE_ANC_TYPE_SPEAKTHRU = 0x04;

    /**
     * mimi设置预设的结果
     */
    public static final byte MIMI_SET_PRESENT_FAIL = 0x00;
    public static final byte MIMI_SET_PRESENT_SUCCESS = 0x01;

    /**
     * 开启或关闭多点连接
     */
    public static final byte MULTIPOINT_OPEN = 0x01;
    /**
     * OPEN is 1 and CLOSE is 0, the reverse of the SPP status codes, where 2 means disconnected.
     */
    public static final byte MULTIPOINT_CLOSE = 0x00;

    /**
     * RECEIVE and SET_GET take the same numbers 1 and 0 as OPEN and CLOSE, so only their position
     * tells them apart.
     */
    public static final byte MULTIPOINT_RECEIVE = 0x01;
    public static final byte MULTIPOINT_SET_GET = 0x00;

    /**
     * Each preset is a String of comma-separated hex tokens, not a byte array, so it must be
     * parsed before it can become bytes. The literal pieces are joined with +, and since no
     * separator is added at each join, every piece must end with a comma for the tokens to stay
     * split.
     */
    public static final String sample_preset_18yo = "0xD6, 0x49, 0xD6, 0xC0, 0xD6, 0x80, 0xD6, 0x20, 0xD6, 0x01, 0xD6, 0x3C, 0xD6, 0x2E, 0xD6, 0xC0, 0xD6, 0xC4, 0xD6, 0xD9, 0xD6, 0xDB, 0xD6, 0xCE, 0xD6, 0x34, 0xD6, 0x64, 0xD6, 0xC0, 0xD6, 0x80, 0xD6," +
            "0x20, 0xD6, 0x01, 0xD6, 0x3C, 0xD6, 0x2E, 0xD6, 0xC0, 0xD6, 0xC4, 0xD6, 0xD9, 0xD6, 0xDB, 0xD6, 0xCE, 0xD6, 0x34, 0x28, 0x64, 0x29, 0xB6, 0x29, 0xB6, 0x2B, 0xB6, 0x2A, 0xB6, 0x2A, 0x36, 0x2D, 0xB6," +
            "0x2D, 0x36, 0x2C, 0xB6, 0x2C, 0x36, 0x2C, 0xB6, 0x2F, 0xB6, 0x2E, 0x36, 0x28, 0x36, 0x29, 0xB6, 0x29, 0xB6, 0x2B, 0xB6, 0x2A, 0xB6, 0x2A, 0x36, 0x2D, 0xB6, 0x2D, 0x36, 0x2C, 0xB6, 0x2C, 0x36, 0x2C," +
            "0xB6, 0x2F, 0xB6, 0x2E, 0x36, 0x65, 0x36, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0x65, 0x05, 0xDC, 0x05," +
            "0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0x56, 0x4B, 0x56, 0x4B, 0xD6, 0x4D, 0xD6, 0x41, 0xD6, 0x40, 0xD6, 0x40, 0xD6, 0x40, 0xD6, 0x40, 0xD6, 0x40, 0xD6, 0x40, 0xD6," +
            "0x40, 0xD6, 0x40, 0xD6, 0x40, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0xE4, 0x6F, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84";


    /**
     * Has the same textual layout as the other two presets, with different token values.
     */
    public static final String sample_preset_45yo = "0xD6, 0x49, 0xD6, 0x33, 0xD6, 0xE2, 0xD6, 0x25, 0xD6, 0x01, 0xD6, 0x22, 0xD6, 0x27, 0xD6, 0x36, 0xD6, 0x3D, 0xD6, 0x3F, 0xD6, 0x20, 0xD6, 0x25, 0xD6, 0x2F, 0xD6, 0x4D, 0xD6, 0x33, 0xD6, 0xE2, 0xD6," +
            "0x25, 0xD6, 0x01, 0xD6, 0x22, 0xD6, 0x27, 0xD6, 0x36, 0xD6, 0x3D, 0xD6, 0x3F, 0xD6, 0x20, 0xD6, 0x25, 0xD6, 0x2F, 0x2B, 0x4D, 0x29, 0xB6, 0x29, 0xB6, 0x2B, 0xB6, 0x2A, 0xB6, 0x2A, 0x36, 0x2D, 0xB6," +
            "0x2D, 0x36, 0x2C, 0xB6, 0x2C, 0x36, 0x2F, 0xB6, 0x2F, 0x36, 0x21, 0xB6, 0x2B, 0x36, 0x29, 0xB6, 0x29, 0xB6, 0x2B, 0xB6, 0x2A, 0xB6, 0x2A, 0x36, 0x2D, 0xB6, 0x2D, 0x36, 0x2C, 0xB6, 0x2C, 0x36, 0x2F," +
            "0xB6, 0x2F, 0x36, 0x21, 0xB6, 0xB0, 0x36, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xB0, 0xD0, 0xDC, 0xD0," +
            "0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xD6, 0x4A, 0x56, 0x4D, 0x56, 0x4E, 0x56, 0x40, 0xD6, 0x43, 0xD6, 0x43, 0xD6, 0x43, 0xD6, 0x43, 0xD6, 0x43, 0xD6, 0x43, 0xD6," +
            "0x43, 0xD6, 0x43, 0xD6, 0x43, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0xE4, 0x6F, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84";


    /**
     * Also ends each joined piece with a comma, so parsing can split on commas across the joins.
     */
    public static final String sample_preset_60yo = "0xD7, 0x49, 0xD6, 0x38, 0xD6, 0x30, 0xD6, 0x3C, 0xD6, 0x4F, 0xD6, 0x7E, 0xD6, 0x6B, 0xD7, 0x4E, 0xD7, 0xA8, 0xD7, 0xD0, 0xD4, 0x0C, 0xD4, 0xAC, 0xD5, 0xEE, 0xD7, 0x68, 0xD6, 0x38, 0xD6, 0x30, 0xD6," +
            "0x3C, 0xD6, 0x4F, 0xD6, 0x7E, 0xD6, 0x6B, 0xD7, 0x4E, 0xD7, 0xA8, 0xD7, 0xD0, 0xD4, 0x0C, 0xD4, 0xAC, 0xD5, 0xEE, 0x22, 0x68, 0x2D, 0x40, 0x2D, 0x7E, 0x2C, 0xA0, 0x2F, 0xD4, 0x2E, 0x06, 0x2E, 0x4D," +
            "0x21, 0x87, 0x20, 0xD1, 0x23, 0xD2, 0x22, 0xD4, 0x25, 0x39, 0x24, 0x20, 0x22, 0x2B, 0x2D, 0x40, 0x2D, 0x7E, 0x2C, 0xA0, 0x2F, 0xD4, 0x2E, 0x06, 0x2E, 0x4D, 0x21, 0x87, 0x20, 0xD1, 0x23, 0xD2, 0x22," +
            "0xD4, 0x25, 0x39, 0x24, 0x20, 0x9B, 0x2B, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0x9B, 0xFB, 0xDC, 0xFB," +
            "0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0xDC, 0xBC, 0x56, 0x45, 0x56, 0x44, 0xD6, 0x46, 0xD6, 0x59, 0x56, 0x58, 0x56, 0x58, 0x56, 0x58, 0x56, 0x58, 0x56, 0x58, 0x56, 0x58, 0x56," +
            "0x58, 0x56, 0x58, 0x56, 0x58, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0x0F, 0x6F, 0xE4, 0x6F, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84, 0xE4, 0x84";

    /**
     * 0x250 lies above every receive code here (0x200 to 0x225), so it cannot be mistaken for any
     * of them when compared as an int.
     */
    public static final int MSG_COMMSND_SET_ROLE_SWITCH_SCAN_TIME_OUT = 0x250;
    /**
     * 0x223 fills the gap between the 0x222 and 0x224 receive codes declared above.
     */
    public static final int COMMAND_SET_RECEIVE_SWITCH_ROLE = 0x223;



    /**
     * Model names are case-sensitive Strings. Some names are prefixes of others, so a startsWith
     * check would match a shorter name against a longer model, while equals keeps them apart.
     */
    public static final String COMMAND_SET_PRODUCT_MODEL_255ARC = "255_ARC";
    public static final String COMMAND_SET_PRODUCT_MODEL_255ARCPLUS = "255_ARC_PLUS";
    public static final String COMMAND_SET_PRODUCT_MODEL_ANAVRIN = "Anavrin";
    public static final String COMMAND_SET_PRODUCT_MODEL_IM2_DOLBY_TIANIUM = "IM2_Dolby_Tianium";
    public static final String COMMAND_SET_PRODUCT_MODEL_IM2_DOLBY = "IM2_Dolby";
    public static final String COMMAND_SET_PRODUCT_MODEL_IE_Gaming = "IE_Gaming";
    public static final String COMMAND_SET_PRODUCT_MODEL_NEBULA = "Nebula";
    public static final String COMMAND_SET_PRODUCT_MODEL_IH5 = "IH5";
    public static final String COMMAND_SET_PRODUCT_MODEL_R2 = "R2";
    public static final String COMMAND_SET_PRODUCT_MODEL_R1 = "R1";
    public static final String COMMAND_SET_PRODUCT_MODEL_IH6 = "IH6";
    public static final String COMMAND_SET_PRODUCT_MODEL_IE2A = "IE2A";
    public static final String COMMAND_SET_PRODUCT_MODEL_IE2B = "IE2B";
    public static final String COMMAND_SET_PRODUCT_MODEL_B2 = "B2";
    public static final String COMMAND_SET_PRODUCT_MODEL_E53B = "E53B";
    public static final String COMMAND_SET_PRODUCT_MODEL_ZENITH = "Zenith";


}
