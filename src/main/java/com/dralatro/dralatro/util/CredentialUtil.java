package com.dralatro.dralatro.util;

public class CredentialUtil {

    /**
     * The error code the server gives when the session in access_token_tag is not valid.
     */
    public static final String SESSION_NOT_VALID = "4001";

    public static boolean isUserAuthorized(String errorCode) {
        return !SESSION_NOT_VALID.equals(errorCode);
    }
}
