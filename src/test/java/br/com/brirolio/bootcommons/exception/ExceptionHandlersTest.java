/*
 * Calls RestExceptionHandler and MultipartExceptionHandler directly as plain objects, without
 * Spring, to check their fallback cases.
 */
package br.com.brirolio.bootcommons.exception;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.springframework.hateoas.VndErrors;
import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartException;

public class ExceptionHandlersTest {

    @Test
    public void emptyErrorListFallsBackToStatusAndMessage() {
        // An empty error list is treated like none: the one entry is built from the status and its
        // reason phrase.
        BaseException e = new NotFoundException().withErrors(Collections.<UnovationError>emptyList());
        UnovationError error = new RestExceptionHandler().handle(e).getBody().iterator().next();
        assertEquals("404 NOT_FOUND", error.getLogref());
        assertEquals("Not Found", error.getMessage());
    }

    @Test
    public void exceptionWithoutStatusGives500() {
        // A BaseException that carries no status of its own is answered as 500, and its message is
        // kept.
        ResponseEntity<UnovationErrors> response = new RestExceptionHandler().handle(new BaseException("plain"));
        assertEquals(500, response.getStatusCodeValue());
        assertEquals("plain", response.getBody().iterator().next().getMessage());
    }

    @Test
    public void otherMultipartErrorsGive500() {
        // A multipart error other than an oversize upload, which the example test answers as 413,
        // ends as 500.
        ResponseEntity<VndErrors> response = new MultipartExceptionHandler().handle(new MultipartException("broken"));
        assertEquals(500, response.getStatusCodeValue());
    }
}
