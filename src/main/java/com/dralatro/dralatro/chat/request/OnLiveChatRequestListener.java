/*
 * Receives LiveChatRequest outcomes: the parsed response, a server error code, or connection loss.
 */
package com.dralatro.dralatro.chat.request;

import com.dralatro.dralatro.model.chat.LiveChatResponseData;

public interface OnLiveChatRequestListener {
    void onLiveChatRequestSuccess(LiveChatResponseData responseData);

    void onLiveChatRequestFail(String errorCode);

    void onLiveChatRequestConnectionLost();
}
