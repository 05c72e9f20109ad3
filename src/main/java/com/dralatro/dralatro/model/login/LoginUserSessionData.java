package com.dralatro.dralatro.model.login;

import com.dralatro.dralatro.model.ResponseData;
import com.dralatro.dralatro.model.user.UserSessionData;

public class LoginUserSessionData extends ResponseData {

    private UserSessionData userSessionData;

    public UserSessionData getUserSessionData() {
        return userSessionData;
    }
}
