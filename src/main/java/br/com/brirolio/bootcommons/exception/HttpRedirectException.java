/*
 * Exception that RestExceptionHandler answers with a 301 whose Location is the configured gateway
 * prefix plus newUrlRedirect.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.MOVED_PERMANENTLY)
public class HttpRedirectException extends BaseException{

	private static final long serialVersionUID = 3817788766750831216L;

	/**
	 * Must be set to a non-empty path before throwing, or the handler throws
	 * IllegalArgumentException instead of redirecting.
	 */
	private String newUrlRedirect;

	public HttpRedirectException(String message) {
		super(message);
	}

	public HttpRedirectException() {
		super();
	}

	public String getNewUrlRedirect() {
		return newUrlRedirect;
	}

	public void setNewUrlRedirect(String newUrlRedirect) {
		this.newUrlRedirect = newUrlRedirect;
	}
}
