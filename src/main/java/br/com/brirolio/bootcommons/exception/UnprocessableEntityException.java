/*
 * HTTP 422 exception; the no-arg form uses the status reason phrase as its message, and
 * RestExceptionHandler answers it through the BaseException handler with status 422.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
public class UnprocessableEntityException extends BaseException {
	
	private static final long serialVersionUID = -947182918486046076L;

	public UnprocessableEntityException() {
		super(HttpStatus.UNPROCESSABLE_ENTITY.getReasonPhrase());
	}

	public UnprocessableEntityException(String message) {
		super(message);
	}
}
