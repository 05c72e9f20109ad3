package com.dralatro.util;

public class Constant {

    /**
     * True logs every decrypted response; false sends the analytics events instead.
     */
    public static final boolean DEBUG_MODE = false;
}
