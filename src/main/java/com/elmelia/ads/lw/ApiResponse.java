package com.elmelia.ads.lw;

/**
 * The answer of one server call. Status 0 is success and carries data; any other status carries an
 * error code instead.
 */
public class ApiResponse {

    private final int requestId;
    private final int status;
    private final Object data;
    private final LVDOConstants.LVDOErrorCode errorCode;

    public ApiResponse(int requestId, int status, Object data, LVDOConstants.LVDOErrorCode errorCode) {
        this.requestId = requestId;
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public LVDOConstants.LVDOErrorCode getErrorCode() {
        return errorCode;
    }
}
