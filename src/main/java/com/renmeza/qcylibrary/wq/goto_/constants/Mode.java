/*
 * Integer constants for mode codes: zero, positive one and two, and negative one and two.
 */
package com.renmeza.qcylibrary.wq.goto_.constants;

public class Mode {

    public static final int NONE = 0;
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int MINUS_ONE = -1;
    public static final int MINUS_TWO = -2;


}
