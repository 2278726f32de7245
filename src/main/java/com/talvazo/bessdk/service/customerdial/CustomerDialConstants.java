/*
 * Shared constants for the dial upload. The short opcodes are wrapped into commands by CmdInfo,
 * and CustomerDialCMD matches incoming replies against prefixes built from them. The int codes are
 * the results that receiveData returns to its caller. The rest are message ids, preference keys,
 * folder names, request codes and a list of colors.
 */
package com.talvazo.bessdk.service.customerdial;

public class CustomerDialConstants {
    /**
     * Default crop settings. The matching _KEY strings are the preference keys under which
     * receiveData stores the form, height and width the device reports.
     */
    public static final int CUSTOMER_DIAL_CROP_PHOTO_FORM_VALUE = 2;
    public static final int CUSTOMER_DIAL_CROP_PHOTO_LENGTH_VALUE = 380;
    public static final int CUSTOMER_DIAL_CROP_PHOTO_WIDTH_VALUE = 320;

    /**
     * Relative folder paths and the file name for cached photos.
     */
    public static final String CUSTOMER_DIAL_FOLDER = "CustomerDial/Photo";
    public static final String CUSTOMER_DIAL_FOLDER_LOG = "CustomerDial/log";
    public static final String CUSTOMER_DIAL_FOLDER_CACHE = "CustomerDial/Cache";
    public static final String CUSTOMER_DIAL_FOLDER_CACHE_PHOTO_NAME = "dialphoto.png";
    public static final String CUSTOMER_DIAL_CROP_PHOTO_FORM_KEY = "CUSTOMER_DIAL_CROP_PHOTO_FORM_KEY";
    public static final String CUSTOMER_DIAL_CROP_PHOTO_LENGTH_KEY = "CUSTOMER_DIAL_CROP_PHOTO_LENGTH_KEY";
    public static final String CUSTOMER_DIAL_CROP_PHOTO_WIDTH_KEY = "CUSTOMER_DIAL_CROP_PHOTO_WIDTH_KEY";
    public static final String CUSTOMER_DIAL_CROP_PHOTO_PATH_KEY = "CUSTOMER_DIAL_CROP_PHOTO_PATH_KEY";
    public static final String CUSTOMER_DIAL_CHOOSE_DIAL_KEY = "CUSTOMER_DIAL_CHOOSE_DIAL_KEY";
    public static final String CUSTOMER_DIAL_CHOOSE_DFU_FILE_KEY = "CUSTOMER_DIAL_CHOOSE_DFU_FILE_KEY";

    /**
     * Request codes for the crop, dial-choice and file-choice steps. 0x202 is the same value as
     * 0x0202, so the codes run 0x0200, 0x0201 and 0x0202.
     */
    public static final int REQUEST_CODE_CROP_PHOTO = 0x0200;
    public static final int REQUEST_CODE_CHOOSE_DIAL = 0x0201;
    public static final int REQUEST_CODE_CHOOSE_DFU_FILE = 0x202;

    public static final boolean CUSTOMER_DIAL_USE_TEST = false;

    /**
     * Returned by receiveData after the screen parameters have been saved.
     */
    public static final int CUSTOMER_DIAL_GET_SCREEN_PARAMETER = 0x0309;

    public static  final short OP_TOTA_GET_SCREEN_PARAMETER_CMD = (short) 0x2000;//获取当前屏幕参数的指令
    public static  final short OP_TOTA_GET_SCREEN_PARAMETER_ACK = (short) 0x2001;//获取当前屏幕参数回应

    //获取写入地址addr 指令：文件类型、大小、日期
    public static  final short OP_TOTA_GET_FLASH_ADDRESS_CMD = (short)0x2002;//获取flash 写入地址指令
    /**
     * Result codes returned by receiveData: an accepted address, which triggers package splitting,
     * or a zero address.
     */
    public static  final int CUSTOMER_DIAL_GET_FLASH_ADDRESS_RESULT = 0x0301;//获取写入地址addr指令应答
    public static  final int CUSTOMER_DIAL_GET_FLASH_ADDRESS_RESULT_FAIL = 0x0300;//获取写入地址addr指令应答 无效

    public static  final short OP_TOTA_FLASH_ADDRESS_CMD = (short)0x2003;//flash 写入地址
    public static  final short OP_TOTA_WRITE_FLASH_DATA_CMD = (short)0x6200;//写入flash 数据指令
    /**
     * An ack reply starting with this prefix carries the write-flash opcode and the acked package
     * address.
     */
    public static  final short OP_TOTA_RECEIVE_DATA_ACK = (short)0x6000;//上抛，数据接收应答
    public static  final short OP_TOTA_WRITE_FLASH_WHOLE_CHECK = (short)0x2004;//校验flash 升级数据
    public static  final short OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT = (short)0x2005;//校验flash 升级数据 结果
    /**
     * Despite the OP_ prefix, these are int result codes returned by receiveData, not opcodes sent
     * to the device.
     */
    public static  final int OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT_OK = 0x0304;//校验flash 升级数据 应答
    public static  final int OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT_FAIL = 0x0305;//校验flash 升级数据 无效
    public static  final int OP_TOTA_WRITE_FLASH_PROCESS = 0x0306;//传输添加应答包

    /**
     * Serves as both the MTU request and the prefix that identifies the MTU reply.
     */
    public static  final short OP_TOTA_EXCHANGE_MTU_CMD = (short)0x6301;//交换 MTU
    public static  final int CUSTOMER_DIAL_SEND_DATA_OVER = 0x0303;//数据发送完成

    public static  final short OP_TOTA_WATCH_SEND_DATA_CMD = (short)0x2006;//传输手表数据指令
    public static  final int CUSTOMER_DIAL_SEND_DATA_HANDLER = 0x0307;//手表数据发送

    public static  final int CUSTOMER_DIAL_LOG_INFO = 0x0308;

    /**
     * Returned by receiveData once curMtu has been updated.
     */
    public static  final int CUSTOMER_DIAL_GET_MTU = 0x0400;
    public static  final short OP_TOTA_RECEIVE_DATA_ERROR = (short)0x62FE;
    public static  final short OP_TOTA_LAST_FLASH_ADDR = (short)0x62FC;
    public static  final int CUSTOMER_DIAL_RECEIVE_DATA_ERROR = 0x0401;
    public static  final short OP_TOTA_CONFIRM_DATA_ERROR = (short)0x62FD;
    public static  final int CUSTOMER_DIAL_RECEIVE_LSAT_FLASH_ADDR = 0x0402;
    public static  final int CUSTOMER_DIAL_RECEIVE_ALL_ACK = 0x0403;

    /**
     * Message identifiers for starting the send and for the timeout of each waiting stage.
     */
    public static  final int MSG_CUSTOMER_DIAL_SEND_DATA = 0x0500;  // 开始发送
    public static  final int MSG_CUSTOMER_DIAL_GET_MTU_TIME_OUT = 0x0501;
    public static  final int MSG_CUSTOMER_DIAL_GET_FLASH_ADDR_TIME_OUT = 0x0502;
    public static  final int MSG_CUSTOMER_DIAL_WAIT_ACK_TIMEOUT = 0x0503;
    public static  final int MSG_CUSTOMER_DIAL_WAIT_OVER_TIMEOUT = 0x0504;
    public static  final int MSG_CUSTOMER_DIAL_WAIT_CONFIRM_ERROR_TIMEOUT = 0x0505;

    //需要处理的自定义颜色集合
    public static final String[] CUSTOM_DIAL_COLORS = {
            "#ffc00000",
            "#ffc00060",
            "#ffc000ff",
            "#ffc020a0",
            "#ffc040a0",
            "#ffc080a0",
            "#ffc0c0a0",
            "#ffff00a0",
            "#ffff60a0",
            "#ff0000a0",
            "#ffffffa0",
            "#ffff80a0",
            "#ff006000",
            "#ff006080",
            "#ff0060ff",
            "#ff00a060",
            "#ff00a0c0",
            "#ff00ffff",
            "#ff804040",
            "#ff80a060",
            "#ff80a0a0",
            "#ff80a0ff",
            "#ffa02000",
            "#ffa02060",
            "#ffa020a0",
            "#ffa020ff",
            "#ffa04040",
            "#ffa04080",
            "#ffa060c0",
            "#ffa060ff",
            "#ffa080a0",
            "#ffa0a0a0",
            "#00000000"  //透明
    };
}
