package com.dralatro.dralatro.model.autologin;

public class AutoLoginRequestData {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
