/*
 * A runtime-visible field marker carrying a required live string, an optional past string and a
 * jackpot flag that is off by default.
 */
package com.evtaren.app.mylotto1.sportstoto.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SToto {
    String live();
    String past() default "";
    boolean jackpot() default false;
}
