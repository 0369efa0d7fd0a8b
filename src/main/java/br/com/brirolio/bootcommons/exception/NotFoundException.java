/*
 * A no-argument exception whose message is the standard reason phrase of status 404, so callers
 * supply no text of their own.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Maps to 404 when handled by RestExceptionHandler.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class NotFoundException extends BaseException {

	private static final long serialVersionUID = 4821077310920345516L;

	public NotFoundException() {
		super(HttpStatus.NOT_FOUND.getReasonPhrase());
	}
}
