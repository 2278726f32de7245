package com.jalnefen.tool_base.util.net;

/**
 * 网络请求错误码
 */
public interface NetworkErrorCode {
    /**
     * 验证码错误
     */
    int VERIFY_CODE_ERROR = 10005;
}
