package com.veldavio.headset.bean.net;

/**
 * Where the phone's IP address is, as the IP lookup answers.
 */
public class IpInfo {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
