/*
 * A no-argument exception whose message is the standard reason phrase of status 400, so callers
 * supply no text of their own.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Maps to 400 when handled by RestExceptionHandler.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadRequestException extends BaseException {

	private static final long serialVersionUID = -3408421693174582231L;

	public BadRequestException() {
		super(HttpStatus.BAD_REQUEST.getReasonPhrase());
	}
}
