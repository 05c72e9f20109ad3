package com.dralatro.dralatro.model;

import java.io.Serializable;

/**
 * What every response carries: the status ("SUCCESS" or "ERROR") and, on error, its code.
 */
public class ResponseData implements Serializable {

    private String status;
    private String errorCode;

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
