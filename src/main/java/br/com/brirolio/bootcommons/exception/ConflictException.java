/*
 * HTTP 409 exception; the no-arg form uses the status reason phrase as its message, and the
 * two-string form also sets the logref that RestExceptionHandler puts in the body.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.CONFLICT)
public class ConflictException extends BaseException {

	private static final long serialVersionUID = 6196775383614300100L;

	public ConflictException() {
		super(HttpStatus.CONFLICT.getReasonPhrase());
	}

	public ConflictException(String logref, String message) {
		super(message);
		setLogref(logref);
	}

	public ConflictException(String message) {
		super(message);
	}
}
