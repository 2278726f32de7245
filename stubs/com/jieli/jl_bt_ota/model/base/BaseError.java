/* Stand-in for the JieLi OTA SDK (com.jieli.jl_bt_ota), not served and held in the tree only by its callers (JieLiOtaModel, com.prirolin.peats.sdksource.jieli): called members only. */
package com.jieli.jl_bt_ota.model.base;

public class BaseError {
    private final int code;
    private final int subCode;
    private final int opCode;
    private final String message;

    public BaseError(int code, int subCode, int opCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.opCode = opCode;
        this.message = message;
    }

    public int getCode() { return code; }

    public int getSubCode() { return subCode; }

    public int getOpCode() { return opCode; }

    public String getMessage() { return message; }
}
