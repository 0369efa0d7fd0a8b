/*
 * Unchecked base exception with an optional logref, string arguments and UnovationError details,
 * which RestExceptionHandler renders as the response body. The with-methods return this so calls
 * can be chained before throwing, and toString builds a log line from whichever parts are set.
 */
package br.com.brirolio.bootcommons.exception;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BaseException extends RuntimeException {


	private String logref;

	/**
	 * Only appended to, never replaced, so repeated withArguments calls accumulate.
	 */
	private List<String> arguments = new LinkedList<>();
	
	/**
	 * Null until a withErrors overload sets it; while it is null or empty the handler builds the
	 * body from the message and arguments instead.
	 */
	private List<UnovationError> errors;

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public String getLogref() {
		return logref;
	}

	public void setLogref(String logref) {
		this.logref = logref;
	}

	public BaseException withArguments(Object... argumentsArray) {
		if(argumentsArray != null) {
			for (Object o : argumentsArray) {
				// A null element stays null instead of becoming the text null.
				arguments.add(o != null ? o.toString() : null);
			}
		}
		return this;
	}

	public BaseException withErrors(List<UnovationError> errors) {
		this.errors = errors;
		return this;
	}

	public BaseException withErrors(UnovationErrors errors) {
		if (errors != null) {
			// Copies the entries into a new list, replacing any earlier errors.
			this.errors = new ArrayList<>();
			errors.forEach(this.errors::add);
		}
		return this;
	}

	
	public BaseException withErrors(UnovationError... errors) {
		if(errors != null && errors.length > 0) {
			// A null or empty array leaves earlier errors as they were; otherwise the list is a
			// fixed-size view of the array.
			this.errors = Arrays.asList(errors);
		}
		return this;
	}
	
	public List<String> getArguments() {
		return arguments;
	}
	
	public List<UnovationError> getErrors() {
		return errors;
	}

	@Override
	public String toString() {
		MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper(this.getClass().getSimpleName());
		if(StringUtils.isNotEmpty(logref)) {
			toString = toString.add("logref", logref);
		}
		if(StringUtils.isNotEmpty(getMessage())) {
			toString = toString.add("message", getMessage());
		}
		if (arguments != null && !arguments.isEmpty()) {
			toString = toString.add("arguments", arguments);
		}
		if (errors != null && !errors.isEmpty()) {
			toString = toString.add("errors", errors.toString());
		}
		return toString.toString();
	}
}
