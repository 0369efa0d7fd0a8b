/*
 * A no-argument exception whose message is the standard reason phrase of status 401, so callers
 * supply no text of their own at all.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Maps to 401 when handled by RestExceptionHandler.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class UnauthorizedException extends BaseException {

	private static final long serialVersionUID = -7180261374903329648L;

	public UnauthorizedException() {
		super(HttpStatus.UNAUTHORIZED.getReasonPhrase());
	}
}
