/*
 * Times Spring bean methods marked with @Timed, either on the method or on its type, and logs the
 * elapsed milliseconds with a tag of the form prefix.Class.method.success or .failure.
 * profileMethod resolves the prefix before calling the target and runs it. In a finally block it
 * builds the tag through getTag and buildPrefix, and picks the suffix through the isFailure, is5xx
 * and isUnknownError chain. A normal return and any BaseException other than
 * InternalServerErrorException count as success.
 */
package br.com.brirolio.bootcommons.stopwatch;

import br.com.brirolio.bootcommons.exception.BaseException;
import br.com.brirolio.bootcommons.exception.InternalServerErrorException;
import br.com.brirolio.bootcommons.stopwatch.annotation.Timed;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotationUtils;

@Aspect
public class MethodExecutionAspect {

    private static final String EMPTY_STRING = "";
    private static final String SEPARATOR = ".";
    private static final String FAILURE_SUFFIX = ".failure";
    private static final String SUCCESS_SUFFIX = ".success";
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodExecutionAspect.class);

    @Pointcut("execution(* *(..))")
    public void anyMethod() {
    }

    @Pointcut(Timed.POINTCUT_EXPRESSION)
    public void timed() {
    }

    /**
     * Runs only where both pointcuts match. The caught throwable is rethrown unchanged, and
     * logging sits in finally so that both outcomes are logged.
     */
    @Around("anyMethod() && timed()")
    public Object profileMethod(ProceedingJoinPoint pjp) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
        Method method = methodSignature.getMethod();
        String methodName = method.getName();
        // Uses the target object's class rather than the proxy's class, so the tag shows the
        // bean's own simple name.
        Class<?> targetClass = pjp.getTarget().getClass();
        String className = targetClass.getSimpleName();
        String prefix = getPrefix(method, targetClass);
        Throwable thrown = null;
        long startTime = System.currentTimeMillis();
        try {
            return pjp.proceed();
        } catch (Throwable t) {
            thrown = t;
            throw t;
        } finally {
            long endTime = System.currentTimeMillis();
            // Example: prefix "api", class UserService, method find, throwing
            // InternalServerErrorException gives "api.UserService.find.failure", logged as
            // "time[12] tag[api.UserService.find.failure]".
            String tag = getTag(prefix, className, methodName) + (isFailure(thrown) ? FAILURE_SUFFIX : SUCCESS_SUFFIX);
            LOGGER.info("time[{}] tag[{}]", endTime - startTime, tag);
        }
    }

    /**
     * A method-level annotation takes precedence over the class-level one. Both are looked up on
     * the target's own method and class, their superclasses and interfaces included.
     */
    private String getPrefix(Method method, Class<?> targetClass) {
        Timed methodAnnotation = AnnotationUtils.findAnnotation(AopUtils.getMostSpecificMethod(method, targetClass), Timed.class);
        Timed classAnnotation = AnnotationUtils.findAnnotation(targetClass, Timed.class);
        if (methodAnnotation != null) {
            return methodAnnotation.prefix();
        }
        return classAnnotation.prefix();
    }

    public String getTag(String prefix, String className, String methodName) {
        return buildPrefix(prefix) + className + SEPARATOR + methodName;
    }

    /**
     * The empty default prefix adds nothing, so the tag starts with the class name. "api" becomes
     * "api.".
     */
    public String buildPrefix(String prefix) {
        if (EMPTY_STRING.equals(prefix)) {
            return EMPTY_STRING;
        }
        return prefix + SEPARATOR;
    }

    /**
     * A null throwable means the method returned normally, which is tagged success.
     */
    public boolean isFailure(Throwable thrown) {
        return thrown != null && is5xx(thrown);
    }

    public boolean is5xx(Throwable thrown) {
        return thrown instanceof InternalServerErrorException || isUnknownError(thrown);
    }

    /**
     * Any throwable outside the BaseException hierarchy, such as a NullPointerException, counts as
     * unknown and is tagged failure.
     */
    public boolean isUnknownError(Throwable thrown) {
        return !(thrown instanceof BaseException);
    }

}
