/*
 * HTTP 405 exception; RestExceptionHandler has a dedicated handler for it, so the response carries
 * the status reason phrase rather than the logref or message set here.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
public class MethodNotAllowedException extends BaseException {

	private static final long serialVersionUID = 6122553647066330629L;

	public MethodNotAllowedException(){
		super(HttpStatus.METHOD_NOT_ALLOWED.getReasonPhrase());
	}

	public MethodNotAllowedException(String logref, String message) {
		super(message);
		setLogref(logref);
	}

	public MethodNotAllowedException(String message) {
		super(message);
	}
}
