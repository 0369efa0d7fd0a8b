package br.com.brirolio.bootcommons.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.brirolio.bootcommons.exception.ConflictException;
import br.com.brirolio.bootcommons.exception.InternalServerErrorException;

import org.junit.Test;

public class MethodExecutionAspectTest {

    private final MethodExecutionAspect aspect = new MethodExecutionAspect();

    @Test
    public void onlyServerErrorsAndUnknownExceptionsAreFailures() {
        assertFalse(aspect.isFailure(null));
        assertFalse(aspect.isFailure(new ConflictException()));
        assertTrue(aspect.isFailure(new InternalServerErrorException()));
        assertTrue(aspect.isFailure(new IllegalStateException()));
    }

    @Test
    public void emptyPrefixAddsNoSeparator() {
        assertEquals("Orders.list", aspect.getTag("", "Orders", "list"));
    }
}
