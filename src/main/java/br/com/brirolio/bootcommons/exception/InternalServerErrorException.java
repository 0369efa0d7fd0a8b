/*
 * A no-argument exception whose message is the standard reason phrase of status 500, so callers
 * supply no text of their own and give no detail.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Maps to 500 when handled by RestExceptionHandler.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class InternalServerErrorException extends BaseException {

	private static final long serialVersionUID = -1249830514467213905L;

	public InternalServerErrorException() {
		super(HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase());
	}
}
