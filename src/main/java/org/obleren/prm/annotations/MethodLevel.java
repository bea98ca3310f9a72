/*
 * Declares a runtime-retained annotation for methods with a single int level that defaults to 0.
 */
package org.obleren.prm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) 
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodLevel  {
	int level() default 0;
}
