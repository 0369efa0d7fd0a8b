/*
 * Error list used as a response body; @JsonValue and @JsonCreator make its JSON form a bare array
 * of UnovationError objects, while JAXB writes an errors element with one error child per entry.
 */
package br.com.brirolio.bootcommons.exception;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.hateoas.Link;

@XmlRootElement(name = "errors")
public class UnovationErrors implements Iterable<UnovationError> {

	@XmlElement(name = "error")
	private List<UnovationError> errors;
	
	public UnovationErrors() {
		this.errors = new ArrayList<>();
	}
	
	public UnovationErrors(String logref, String message, Link... links) {
		this(new UnovationError(logref, message, links));
	}

	public UnovationErrors(String logref, String message, List<String> arguments, Link... links) {
		this(new UnovationError(logref, message, arguments, links));
	}

	public UnovationErrors(UnovationError error, UnovationError... errors) {
		// Sized for the required first error plus the varargs, and keeps them in argument order.
		this.errors = new ArrayList<>(errors.length + 1);
		this.errors.add(error);
		this.errors.addAll(Arrays.asList(errors));
	}

	@JsonCreator
	public UnovationErrors(List<UnovationError> errors) {
		// Keeps the caller's list as it is, so add writes into that same list.
		this.errors = errors;
	}
	
	public UnovationErrors add(UnovationError error) {
		errors.add(error);
		return this;
	}
	
	/**
	 * Private, and used only as the Jackson serialization value.
	 */
	@JsonValue
	private List<UnovationError> getErrors() {
		return errors;
	}

	@Override
	public Iterator<UnovationError> iterator() {
		return errors.iterator();
	}

}
