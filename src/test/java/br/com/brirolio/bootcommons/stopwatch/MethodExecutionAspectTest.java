/*
 * Tests MethodExecutionAspect outside Spring by wrapping targets in AspectJ proxies, checking
 * where @Timed is found, which throwables count as failures and how the tag is joined. The output
 * capture lets the tests read the tag lines the aspect prints. isFailure and getTag are called
 * directly on the same aspect the proxies use.
 */
package br.com.brirolio.bootcommons.stopwatch;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import br.com.brirolio.bootcommons.exception.ConflictException;
import br.com.brirolio.bootcommons.exception.InternalServerErrorException;
import br.com.brirolio.bootcommons.stopwatch.annotation.Timed;

import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.boot.test.rule.OutputCapture;

public class MethodExecutionAspectTest {

    @Rule
    public OutputCapture output = new OutputCapture();

    private final MethodExecutionAspect aspect = new MethodExecutionAspect();

    /**
     * Only the class is annotated; Sub carries nothing itself, so the tag must come from a
     * superclass.
     */
    @Timed(prefix = "base")
    public static class Base {
        public String inherited() {
            return "inherited";
        }
    }

    public static class Sub extends Base {
    }

    public static class Implementation implements Supplier<String> {
        /**
         * Annotated on the implementing method, which the proxy reaches through the Supplier
         * interface.
         */
        @Timed(prefix = "impl")
        @Override
        public String get() {
            return "implemented";
        }
    }

    /**
     * The generic return type lets each caller choose the type it calls the proxy through.
     */
    private <T> T proxy(Object target) {
        AspectJProxyFactory factory = new AspectJProxyFactory(target);
        factory.addAspect(aspect);
        return factory.getProxy();
    }

    @Test
    public void annotationIsFoundOnSuperclassAndImplementation() {
        assertEquals("inherited", this.<Base>proxy(new Sub()).inherited());
        assertEquals("implemented", this.<Supplier<String>>proxy(new Implementation()).get());
        // The tag names the runtime class Sub, not Base where the annotation sits, while the
        // prefix comes from Base.
        assertThat(output.toString(), containsString("tag[base.Sub.inherited.success]"));
        assertThat(output.toString(), containsString("tag[impl.Implementation.get.success]"));
    }

    @Test
    public void onlyServerErrorsAndUnknownExceptionsAreFailures() {
        // Null and a 409 are not failures, while a 500 and an exception without any status are.
        assertFalse(aspect.isFailure(null));
        assertFalse(aspect.isFailure(new ConflictException()));
        assertTrue(aspect.isFailure(new InternalServerErrorException()));
        assertTrue(aspect.isFailure(new IllegalStateException()));
    }

    @Test
    public void emptyPrefixAddsNoSeparator() {
        // An empty prefix gives Class.method with no leading dot.
        assertEquals("Orders.list", aspect.getTag("", "Orders", "list"));
    }
}
