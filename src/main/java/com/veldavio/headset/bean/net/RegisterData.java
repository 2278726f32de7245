/*
 * Data object pairing a code string with the UserData of a registration, each exposed by a getter
 * and setter with no checks.
 */
package com.veldavio.headset.bean.net;

import com.veldavio.headset.bean.UserData;

public class RegisterData {
    private String code;
    private UserData wxUser;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UserData getWxUser() {
        return wxUser;
    }

    public void setWxUser(UserData wxUser) {
        this.wxUser = wxUser;
    }
}
