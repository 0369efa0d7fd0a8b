/*
 * Registers MethodExecutionAspect as a Spring bean and turns on AspectJ auto-proxying, so its
 * advice wraps methods of beans matching @Timed.
 */
package br.com.brirolio.bootcommons.stopwatch;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@Configuration
@EnableAspectJAutoProxy
public class AspectsConfig {

    @Bean
    public MethodExecutionAspect methodExecutionAspect() {
        return new MethodExecutionAspect();
    }
}
