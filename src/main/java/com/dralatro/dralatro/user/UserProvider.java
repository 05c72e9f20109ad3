package com.dralatro.dralatro.user;

import com.dralatro.dralatro.model.user.UserSessionData;

/**
 * Holds the signed-in user's session; the requests send it as their access token.
 */
public class UserProvider {

    private static final UserProvider instance = new UserProvider();

    private UserSessionData user;

    public static UserProvider getInstance() {
        return instance;
    }

    /**
     * Null until someone signs in.
     */
    public UserSessionData getUser() {
        return user;
    }

    public void setUser(UserSessionData user) {
        this.user = user;
    }
}
