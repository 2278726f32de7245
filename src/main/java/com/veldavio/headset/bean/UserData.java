package com.veldavio.headset.bean;

/**
 * The user as the server keeps it; registering sends e-mail and password (MD5).
 */
public class UserData {
    private String id;
    private String email;
    private String password;

    public String getId() {
        return id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
