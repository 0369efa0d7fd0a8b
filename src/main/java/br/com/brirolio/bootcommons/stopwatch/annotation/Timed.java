/*
 * Runtime annotation that marks a method, or every method of a type, for timing by
 * MethodExecutionAspect. Its prefix starts the logged tag.
 */
package br.com.brirolio.bootcommons.stopwatch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Timed {

    // The timed() pointcut of MethodExecutionAspect.
    String POINTCUT_EXPRESSION = "@within(br.com.brirolio.bootcommons.stopwatch.annotation.Timed) || "
            + "@annotation(br.com.brirolio.bootcommons.stopwatch.annotation.Timed)";

    // Left empty, no prefix or separator is added to the tag.
    String prefix() default "";
}
