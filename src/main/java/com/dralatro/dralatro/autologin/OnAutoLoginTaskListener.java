/*
 * Callbacks for auto-login outcomes: a session, a server error code, or connection loss.
 */
package com.dralatro.dralatro.autologin;

import com.dralatro.dralatro.model.user.UserSessionData;

public interface OnAutoLoginTaskListener {

    void onAutoLoginSuccess(UserSessionData userSessionData);

    void onAutoLoginFail(String errorCode);

    void onAutoLoginConnectionLost();

}
