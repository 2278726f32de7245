/*
 * Holds SDK settings as plain public, mutable fields. The no-argument constructor gives them their
 * starting values, and a shared instance is built once from those same values. Nothing here checks
 * or combines fields, so a changed default in the constructor reaches both fresh instances and
 * DEFAULT.
 */
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.auth.AuthProvider;
import com.qiyukf.nimlib.sdk.auth.ChatRoomAuthProvider;
import com.qiyukf.nimlib.sdk.auth.ChatRoomLoginExtProvider;
import com.qiyukf.nimlib.sdk.auth.LoginExtProvider;
import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.NotificationChannelProvider;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * No field has an accessor, so callers assign values directly on an instance after constructing
 * it.
 */
public class SDKOptions {
    public NosTokenSceneConfig mNosTokenSceneConfig;
    public ServerAddresses serverConfig;
    public String sdkStorageRootPath;
    public String appKey;
    public boolean useAssetServerAddressConfig;
    public LoginExtProvider loginExtProvider;
    public ChatRoomLoginExtProvider chatroomLoginExtProvider;
    public MixPushConfig mixPushConfig;
    public String customPushContentType;
    public AuthProvider authProvider;
    public ChatRoomAuthProvider chatroomAuthProvider;
    public String loginCustomTag;
    public UserInfoProvider userInfoProvider;
    public boolean preloadAttach;
    public int thumbnailSize;
    public boolean sessionReadAck;
    public boolean improveSDKProcessPriority;
    public boolean preLoadServers;
    public long fetchServerTimeInterval;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public NotificationChannelProvider notificationChannelProvider;
    public String databaseEncryptKey;
    /**
     * Although deprecated, it is still assigned false in the constructor, so it reads false unless
     * a caller sets it.
     */
    @Deprecated
    public boolean reportImLog;
    public boolean teamNotificationMessageMarkUnread;
    public boolean enableForegroundService;
    public String flutterSdkVersion;
    public boolean useXLog;
    public boolean animatedImageThumbnailEnabled;
    public MessageNotifierCustomization messageNotifierCustomization;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public boolean enableTeamMsgAck;
    public boolean useNtServer;
    public boolean disableReport;
    public boolean notifyStickTopSession;
    public boolean disableAwake;
    /**
     * The constructor does not set this field. Like every object field except
     * captureDeviceInfoConfig and customPushContentType, it stays null until a caller assigns one.
     */
    public ReconnectStrategy reconnectStrategy;
    public boolean enableRecentContactsTimeIndex;
    public SecondTimeoutConfig secondTimeoutForSendMessage;
    public boolean openLog;
    public boolean isOpenMoreLog;
    public LogDesensitizationConfig logDesensitizationConfig;
    public CaptureDeviceInfoConfig captureDeviceInfoConfig;
    public int coreProcessStartTimeout;
    public boolean clearTimeTagAtBeginning;
    public boolean rollbackSQLCipher;
    public int cdnRequestDataInterval;
    public boolean enableDatabaseBackup;
    public boolean enableLBSOptimize;
    public boolean enableBackOffReconnectStrategy;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    /**
     * Built once during class initialization with the constructor's values. Its fields are public
     * and mutable, so any write to DEFAULT is seen by every other reader of it.
     */
    public static final SDKOptions DEFAULT = new SDKOptions();

    /**
     * Fields left out here keep Java's zero defaults. For example, disableReport and
     * shouldConsiderRevokedMessageUnreadCount start false, and unassigned objects such as
     * serverConfig and appKey start null. The explicit false assignments below give the same value
     * an unset boolean would have.
     */
    public SDKOptions() {
        this.useAssetServerAddressConfig = false;
        this.preloadAttach = true;
        this.thumbnailSize = 350;
        this.sessionReadAck = false;
        this.improveSDKProcessPriority = true;
        this.preLoadServers = true;
        this.teamNotificationMessageMarkUnread = false;
        this.useXLog = false;
        this.animatedImageThumbnailEnabled = false;
        this.asyncInitSDK = false;
        this.reducedIM = false;
        this.checkManifestConfig = false;
        this.enableBackOffReconnectStrategy = true;
        this.enableLBSOptimize = true;
        this.enableTeamMsgAck = false;
        this.useNtServer = true;
        this.disableAwake = false;
        this.fetchServerTimeInterval = 2000L;
        this.reportImLog = false;
        this.customPushContentType = "";
        this.notifyStickTopSession = false;
        this.enableForegroundService = false;
        this.cdnRequestDataInterval = 3000;
        this.rollbackSQLCipher = false;
        // At -1 it differs from the 0 that an unassigned int field would hold.
        this.coreProcessStartTimeout = -1;
        this.clearTimeTagAtBeginning = false;
        this.enableDatabaseBackup = false;
        // Each options object gets its own CaptureDeviceInfoConfig with all three arguments true.
        // Instances therefore do not share this config unless a caller assigns the same one to
        // several.
        this.captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);
        this.enableRecentContactsTimeIndex = false;
        this.openLog = true;
        this.isOpenMoreLog = false;
    }
}
