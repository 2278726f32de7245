/*
 * Uploads an image to a device's flash over a command channel and keeps all transfer state in
 * static fields, so every caller shares one transfer. getStartTransferCmd resets that state,
 * prepares the flash-address request and hands back the MTU request. receiveData parses each
 * reply. Once the MTU and the start address are known, initDataListSource cuts the image into
 * 4096-byte packages and cuts each package's frame into MTU-sized fragments. getSendPackageData
 * hands out packages from a per-package status list that receiveData updates as acks arrive, and
 * getWholeDataCheckCmd asks the device to verify the whole image.
 */
package com.talvazo.bessdk.service.customerdial;

import android.content.Context;
import android.util.Log;

import com.talvazo.bessdk.utils.ArrayUtil;
import com.talvazo.bessdk.utils.CmdInfo;
import com.talvazo.bessdk.utils.LogUtils;
import com.talvazo.bessdk.utils.SPHelper;
import com.talvazo.sdk.core.OtaLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.talvazo.bessdk.service.customerdial.CustomerDialConstants.*;

public class CustomerDialCMD {

    private static final String TAG = "CustomerDialCMD";
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * The image being sent. getStartTransferCmd sets it, and initDataListSource and getCurProgress
     * read it.
     */
    static byte[] dataSource;
    /**
     * Start address taken from the device's reply. initDataListSource advances it by each
     * package's length, so after splitting it points just past the last package.
     */
    static int curFlashAddress;
    static int packageCount;
    static int sendPackageCount;
    static byte[] oldDataSource;
    /**
     * Indexed as [package][fragment]. Each entry holds the bytes of one fragment of one package's
     * frame.
     */
    static byte[][][] dataListSource;
    /**
     * Fragment size in bytes. It stays 624 until an MTU reply replaces it, and it must be set
     * before initDataListSource runs because fragments are cut at this size.
     */
    static int curMtu = 624;

    //包长度 最大长度4096 4k
    static int packagelength = 4096;
    static boolean isDiffUpgrade;

    //ReceiveAckCount
    static int receiveAckCount;
    //flash 地址 存储发送数据包时的地址
    static List<Integer> flashAddressList_receive = new ArrayList<>();
    /**
     * One start address per package, in the same order as dataListSource. An ack's address is
     * looked up here to find which package it confirms.
     */
    static List<Integer> flashAddressList_init = new ArrayList<>();
    static boolean dataTransferOver;//是否刷新完成
    /**
     * Echoed to the device in the whole-check command.
     */
    static int curFileType = 0;


    public static byte[] getCurrentScreenParameterCmd() {
        return new CmdInfo(OP_TOTA_GET_SCREEN_PARAMETER_CMD,EMPTY_BYTES).toBytes();
    }

    public static byte[] getCurrentMtuCmd() {
        return new CmdInfo(OP_TOTA_EXCHANGE_MTU_CMD,EMPTY_BYTES).toBytes();
    }

    //获取addr data
    static byte[] curGetFlashAddrData=null;

    //获取写入地址addr 指令
    static byte[] curCmdGetAddress = new CmdInfo(OP_TOTA_FLASH_ADDRESS_CMD,EMPTY_BYTES).toBytes();

    //上抛 应答
    static byte[] curCmdAck = new CmdInfo(OP_TOTA_RECEIVE_DATA_ACK,EMPTY_BYTES).toBytes();

    /**
     * Only its first two bytes are used, to recognise a write-flash ack inside an ack reply.
     */
    static byte[] curReceiveDataAck = new CmdInfo(OP_TOTA_WRITE_FLASH_DATA_CMD,EMPTY_BYTES).toBytes();

    //校验flash升级数据
    static byte[] curCmdCheck = new CmdInfo(OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT,EMPTY_BYTES).toBytes();


    static byte[] curScreenParameterAck = new CmdInfo(OP_TOTA_GET_SCREEN_PARAMETER_ACK,EMPTY_BYTES).toBytes();

    //上抛 MTU
    static byte[] curMtuAck  = new CmdInfo(OP_TOTA_EXCHANGE_MTU_CMD,EMPTY_BYTES).toBytes();

    //数据包处理错误返回
    static byte[] curReceiveDataErrorAck = new CmdInfo(OP_TOTA_RECEIVE_DATA_ERROR,EMPTY_BYTES).toBytes();

    //响应 最后的含地址的应答包
    static byte[] curReceiveLastFlashAddr  = new CmdInfo(OP_TOTA_LAST_FLASH_ADDR,EMPTY_BYTES).toBytes();


    //获取写入地址addr 指令：文件类型、大小、日期
    public static byte[] getStartTransferCmd(byte[] mCurrentProgramBytes, byte[] imageData, int fileType, int crcValue, byte[] date) {
        // For file type 1 the caller's date is discarded and the current local time is used. The
        // first two bytes are the year from the little-endian conversion, followed by one byte
        // each for month, day, hour, minute and second.
        if (fileType == 1){
            Date data = new Date(System.currentTimeMillis()); // 当前日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String dateStr = format.format(data);

            String[] split = dateStr.split("-");

            Log.i("TAG", "getStartTransferCmd: ------"+dateStr);

            byte[] yearBytes = ArrayUtil.intToBytesLittle(Integer.valueOf(split[0]));

            date = new byte[]{yearBytes[0], yearBytes[1], (byte) Integer.valueOf(split[1]).intValue(), (byte) Integer.valueOf(split[2]).intValue(),
                    (byte) Integer.valueOf(split[3]).intValue(), (byte) Integer.valueOf(split[4]).intValue(), (byte)Integer.valueOf(split[5]).intValue()};
        }
        // Clears the counters and flags of any previous transfer before this one starts.
        sendPackageCount = 0;
        isDiffUpgrade = false;
        dataTransferOver = false;
        dataSource = imageData;
        curFileType = fileType;
        receiveAckCount = 0;

        // The payload is the file type, the crc value cut to its low byte by the cast, the image
        // length in little-endian order, and the date. The command is stored rather than returned,
        // because the caller receives the MTU request first.
        curGetFlashAddrData = new CmdInfo(OP_TOTA_GET_FLASH_ADDRESS_CMD,ArrayUtil.bytesSplic(new byte[]{(byte) fileType},new byte[]{(byte) crcValue},ArrayUtil.intToBytesLittle(imageData.length),date)).toBytes();

        return getCurrentMtuCmd();
    }


    //init数据分包
    public static void initDataListSource() {
        //分包计算
        packageCount = dataSource.length%packagelength==0? dataSource.length/packagelength:(dataSource.length/packagelength)+1;
        // Ceiling division: a 10000-byte image gives 10000/4096 = 2 with a remainder, so 3
        // packages.
        LOG("initDataListSource","packageCount---"+packageCount);
        LOG("initDataListSource","dataSource---"+dataSource.length);
        // Fresh lists on each call, so package states left from an earlier split are dropped.
        flashAddressList_init = new ArrayList<>();
        flashAddressList_receive = new ArrayList<>();
        //分包处理----------------------------------------------------------------------
        //首先进行bin数据等分（exp：bin数据源的长度为16）等分长度为4，分为4组
        CustomerDialCMD.dataListSource = new byte[packageCount][][];
        for (int i = 0; i < CustomerDialCMD.packageCount; i++) {
            int datalength = packagelength;
            // Only the last package can be shorter. For 10000 bytes the sizes are 4096, 4096 and
            // 10000 - 8192 = 1808.
            if ((i + 1) * datalength > dataSource.length) {
                datalength = dataSource.length - (i * datalength);
            }
            byte[] temp = new byte[datalength];
            System.arraycopy(dataSource, packagelength * i, temp, 0, datalength);

            //地址
            byte[] addrData = ArrayUtil.int2byte(curFlashAddress);
            //记录发包时的地址
            flashAddressList_init.add(curFlashAddress);
            // Status codes: 0 means not yet sent, 1 means sent and waiting for an ack, and any
            // other value is the address the device acked.
            flashAddressList_receive.add(0);
            //地址加长度
            curFlashAddress += temp.length;
            //crc32
            long crc32 = ArrayUtil.crc32(temp, 0, temp.length);
            // The CRC32 is written low byte first.
            byte[] crc_byte = new byte[4];
            crc_byte[0] = (byte) crc32;
            crc_byte[1] = (byte) (crc32 >> 8);
            crc_byte[2] = (byte) (crc32 >> 16);
            crc_byte[3] = (byte) (crc32 >> 24);
            //长度
            int len = temp.length;
            // Only the two low bytes of the length are kept, which covers the 4096-byte maximum.
            byte[] len_byte = new byte[]{ArrayUtil.intToBytesLittle(len)[0], ArrayUtil.intToBytesLittle(len)[1]};
            //拼包数据
            byte[] realAllData = ArrayUtil.bytesSplic(addrData, crc_byte, len_byte, temp);
            CmdInfo ci = new CmdInfo(OP_TOTA_WRITE_FLASH_DATA_CMD, realAllData);
            byte[] dataSend = ci.toBytes();
            //获取分包长度
            int length = dataSend.length % CustomerDialCMD.curMtu == 0 ? dataSend.length / CustomerDialCMD.curMtu : (dataSend.length / CustomerDialCMD.curMtu) + 1;
            // Ensures at least one fragment even when the frame is empty.
            if(length==0){
                length = 1;
            }
            dataListSource[i] = new byte[length][];
            for (int j = 0; j < length; j++) {
                int dl = CustomerDialCMD.curMtu;
                if ((j + 1) * dl > dataSend.length) {
                    dl = dataSend.length - (j * dl);
                }
                byte[] heand = new byte[dl];
                System.arraycopy(dataSend, CustomerDialCMD.curMtu * j, heand, 0, dl);
                dataListSource[i][j] = heand;
            }
        }
        LOG("initDataListSource","flashAddressList_init---"+flashAddressList_init.size());
    }

    //获取发送的数据包
    public static byte[][] getSendPackageData() {
        //根据获取的ackaddr temp 的标志位发送下一个分包
        int index = CustomerDialCMD.flashAddressList_receive.indexOf(0);
        LOG(TAG,"getSendPackageData: index0------>"+index);
        // No package is still unsent.
        if (index == -1) {
            int index1 = CustomerDialCMD.flashAddressList_receive.indexOf(1);
            LOG(TAG,"getSendPackageData: index1------>"+index1);
            // Nothing is unsent or waiting, so every package has been acked. The empty array tells
            // the caller there is nothing left to send.
            if (index1 == -1) {
                return new byte[0][0];
            } else {
                int index2 = CustomerDialCMD.flashAddressList_receive.indexOf(1);
                LOG(TAG,"getSendPackageData: index2------>"+index1);
                // Every package still waiting for an ack is set back to 0 so it will be resent.
                // The first one's fragments are returned, but that package is left at 0 rather
                // than marked as sent.
                while (index2 != -1) {
                    CustomerDialCMD.flashAddressList_receive.remove(index2);
                    CustomerDialCMD.flashAddressList_receive.add(index2, 0);
                    index2 = CustomerDialCMD.flashAddressList_receive.indexOf(1);
                }
                return dataListSource[CustomerDialCMD.flashAddressList_receive.indexOf(0)];
            }
        } else {
            //发送了 置为1
            CustomerDialCMD.flashAddressList_receive.remove(index);
            CustomerDialCMD.flashAddressList_receive.add(index, 1);
            return dataListSource[index];
        }
    }
    //发送整包校验指令
    public static byte[] getWholeDataCheckCmd() {
        // Marks the data phase as finished. The file-type byte tells the device which data to
        // verify.
        dataTransferOver = true;///数据传输完成
        //判断文件类型并发送校验指令
        byte[] data = new byte[]{(byte) CustomerDialCMD.curFileType};
        CmdInfo ci = new CmdInfo(OP_TOTA_WRITE_FLASH_WHOLE_CHECK, data);
        byte[] cmd = ci.toBytes();
        return cmd;
    }


    public static byte[] getConfirmDataErrorCmd() {
        return new CmdInfo(OP_TOTA_CONFIRM_DATA_ERROR,EMPTY_BYTES).toBytes();
    }

    /**
     * 解析设备返回的数据
     * @param temp 收到的数据
     * @return 对应的结果码，0 为无效
     */
    public static int receiveData(byte[] temp, Context context) {
        LOG(TAG,"receiveData: ------"+ArrayUtil.toHex(temp));
        int result=0;
        // Replies are dispatched by comparing their first two bytes with the first two bytes of
        // prebuilt commands. The first match wins, and a reply that matches none returns 0.
        if (ArrayUtil.startsWith(temp, new byte[]{curCmdGetAddress[0], curCmdGetAddress[1]})) {
            LOG(TAG,"receiveData: --------读取地址");
            // 刷新地址
            byte[] new_byte_temp = new byte[4];
            // The address is the four bytes that follow the header, read in little-endian order.
            System.arraycopy(temp, curCmdGetAddress.length, new_byte_temp, 0, new_byte_temp.length);
            //header6 + 地址4
            //设置当前地址
            CustomerDialCMD.curFlashAddress = ArrayUtil.bytesToIntLittle(new_byte_temp);
            LOG(TAG,"curFlashAddress---"+curFlashAddress);
            // An address of zero counts as failure, and no split takes place.
            if(curFlashAddress==0){
                return CUSTOMER_DIAL_GET_FLASH_ADDRESS_RESULT_FAIL;
            }
            //设置分包处理数据
            initDataListSource();
            return CUSTOMER_DIAL_GET_FLASH_ADDRESS_RESULT;
        } else if (ArrayUtil.startsWith(temp, new byte[]{curCmdAck[0], curCmdAck[1]})) {
            byte[] temp2 = new byte[2];
            // The two bytes after the ack header name the command being acked. Only write-flash
            // acks are handled, and any other ack returns 0.
            System.arraycopy(temp, curCmdAck.length, temp2, 0, temp2.length);
            if (ArrayUtil.startsWith(temp2, new byte[]{curReceiveDataAck[0], curReceiveDataAck[1]})) {
                //记录应答次数
                receiveAckCount++;
                LOG(TAG,"receive ack receiveAckCount---"+receiveAckCount);
                byte[] addrBytes = new byte[4];
                // The acked address is read 6 bytes past the ack header, in little-endian order.
                System.arraycopy(temp, curCmdAck.length+6, addrBytes, 0, addrBytes.length);
                int curFAddr = ArrayUtil.bytesToIntLittle(addrBytes);
                LOG(TAG,"receive ack curFAddr---"+curFAddr);
                //上抛的temp
                if(curFAddr == 0)
                {
                    return 0;
                }
                int curIndex = CustomerDialCMD.flashAddressList_init.indexOf(curFAddr);
                LOG(TAG,"receive ack curIndex---"+curIndex);
                //去除状态1
                if(curIndex>-1){
                    flashAddressList_receive.remove(curIndex);
                    flashAddressList_receive.add(curIndex,curFAddr);
                }else{
                    LOG(TAG,"receive ack curIndex---error");
                }

                // Works in pairs with resetAndCanSend. The ack result is returned only while more
                // than one send is outstanding, and the final decrement falls through to return 0.
                if (sendPackageCount > 1) {
                    sendPackageCount--;
                    return CUSTOMER_DIAL_RECEIVE_ACK_RESULT;
                } else {
                    synchronized (new Object()) {
                        sendPackageCount--;
                    }
                }
            }
        } else if (ArrayUtil.startsWith(temp, new byte[]{curCmdCheck[0], curCmdCheck[1]})) {
            // Byte 5 of the reply holds the verdict: 0 means the image passed. Resetting the ack
            // count at that point brings later progress back to 0.
            if (temp[5] == 0) {//校验有效
                CustomerDialCMD.receiveAckCount = 0;
                return OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT_OK;
            } else {//校验无效
                return OP_TOTA_WRITE_FLASH_WHOLE_CHECK_RESULT_FAIL;
            }
        }else if(ArrayUtil.startsWith(temp, new byte[]{curScreenParameterAck[0],curScreenParameterAck[1]})){//0x2001
            // The form byte comes right after the header, followed by 2 bytes of width and 2 bytes
            // of height.
            byte form = temp[curScreenParameterAck.length];

            byte[] byte_temp = new byte[2];
            System.arraycopy(temp, curScreenParameterAck.length + 1, byte_temp, 0, byte_temp.length);
            byte[] byte_temp1 = new byte[2];
            System.arraycopy(temp, curScreenParameterAck.length + 3, byte_temp1, 0, byte_temp1.length);


            int dialWidth = ArrayUtil.byte2int(byte_temp);
            int dialHight =ArrayUtil.byte2int(byte_temp1);

            LOG(TAG,  "dialForm: --------" + form);
            LOG(TAG,  "dialWidth: --------" + dialWidth);
            LOG(TAG,  "dialHight: --------" + dialHight);

            SPHelper.putPreference(context,CUSTOMER_DIAL_CROP_PHOTO_FORM_KEY,(int)form);
            // The height is stored under the LENGTH key.
            SPHelper.putPreference(context,CUSTOMER_DIAL_CROP_PHOTO_LENGTH_KEY,dialHight);
            SPHelper.putPreference(context,CUSTOMER_DIAL_CROP_PHOTO_WIDTH_KEY,dialWidth);

            return CUSTOMER_DIAL_GET_SCREEN_PARAMETER;
        }else if (ArrayUtil.startsWith(temp, new byte[]{curMtuAck[0], curMtuAck[1]})) {//0x6301
            byte[] temp2 = new byte[2];
            System.arraycopy(temp, curMtuAck.length, temp2, 0, temp2.length);
            // The device's value is rounded down to a multiple of 16 and then reduced by 16. For
            // example, 512 becomes 496, and 250 becomes 240 and then 224.
            curMtu = ArrayUtil.byte2int(temp2);
            //采取减去16的保险机制
            curMtu = (curMtu / 16) * 16;
            curMtu = curMtu - 16;
            LOG("TAG","curMtu: -----"+curMtu);
            return CUSTOMER_DIAL_GET_MTU;
        }

        return result;
    }

    public static int getCurMtu() {
        return curMtu;
    }

    public static void resetSendPackageCount() {
        sendPackageCount = 0;
    }

    /**
     * Counts one more send in progress. The return value is 1 while more than one is outstanding
     * and 0 otherwise.
     */
    public static int resetAndCanSend(){
        synchronized (new Object()){
            sendPackageCount++;
        }
        LOG(TAG,"resetAndCanSend: ------"+sendPackageCount);
        if(sendPackageCount>1){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Returns an empty string until packages exist, and "0.00" for an empty image.
     */
    public static String getCurProgress() {
        String str = "";
        if (CustomerDialCMD.dataListSource != null) {
            int size = dataSource.length;
            if(size==0){
                return "0.00";
            }
            // Each ack counts as a full 4096 bytes. For a 10000-byte image, 2 acks give
            // 819200/10000 = 81.92. With 3 acks, 1228800/100 = 12288 exceeds 10000, so the value
            // is capped and yields 100.
            double progressF = packagelength * CustomerDialCMD.receiveAckCount * 100;
            if((progressF/100)>size){
                progressF = size*100;
            }
            double realF = ArrayUtil.div(progressF, (double) size, 2);
            str = "" + realF;
        }
        return str;
    }

    /**
     * Writes to logcat and to the log file each under its own flag, so either, both or neither can
     * be active.
     */
    private static void LOG(String TAG, String msg) {
        if (OtaLog.isWriteLog) {
            Log.i(TAG, msg);
        }
        if (OtaLog.isWriteFile) {
            LogUtils.writeLog(TAG, msg);
        }
    }
}
