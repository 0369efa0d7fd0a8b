/*
 * A no-argument exception whose message is the standard reason phrase of status 403, so callers
 * supply no text of their own.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Maps to 403 when handled by RestExceptionHandler.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class ForbiddenException extends BaseException {

	private static final long serialVersionUID = 2563012849930171734L;

	public ForbiddenException() {
		super(HttpStatus.FORBIDDEN.getReasonPhrase());
	}
}
