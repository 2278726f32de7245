/*
 * Marker annotation for parameters, fields and locals, kept only in source and dropped by the
 * compiler.
 */
package com.renmeza.qcylibrary.wq.goto_.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface Hint {

}
