/*
 * Method annotation, kept at runtime, that gives a single call its own timeout as a duration and
 * unit, for example 30 with TimeUnit.SECONDS.
 */
package com.sybenor.bucketlist.base.apiManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SpecificTimeout {
    public int duration();
    public TimeUnit unit();
}
