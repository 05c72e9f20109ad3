package com.dralatro.dralatro.model.user;

/**
 * The signed-in user; sent whole as JSON in every request's access_token_tag.
 */
public class UserSessionData {

    private String userName;
    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }
}
