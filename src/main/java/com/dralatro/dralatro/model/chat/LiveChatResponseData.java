package com.dralatro.dralatro.model.chat;

import com.dralatro.dralatro.model.ResponseData;

public class LiveChatResponseData extends ResponseData {

    /**
     * The chat page's URL.
     */
    private String data;

    public String getData() {
        return data;
    }
}
