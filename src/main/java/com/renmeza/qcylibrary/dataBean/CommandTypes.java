/*
 * Holds integer type codes that only subclasses and classes in this package can see. Every value
 * is distinct, so codes can be compared directly.
 */
package com.renmeza.qcylibrary.dataBean;

public class CommandTypes {
    protected static final int TYPE_CONNECT = 4097;
    protected static final int TYPE_DISCONNECT = 4098;
    protected static final int TYPE_NOTIFY = 4114;
    protected static final int TYPE_RECEIVE = 4100;
    protected static final int TYPE_SEND = 4099;
    protected static final int TYPE_STATUS = 4101;
    protected static final int TYPE_TIMEOUT = 4115;
}
