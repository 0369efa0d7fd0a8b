/*
 * Serializable error entry holding a logref, a message, links and string arguments, mapped for
 * both Jackson and JAXB. It is built either from plain strings or from a Spring validation
 * ObjectError, which supplies logref, message and arguments. toString lists only the non-empty
 * parts, for log output.
 */
package br.com.brirolio.bootcommons.exception;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.VndErrors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

@XmlType
public class UnovationError implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute
	@JsonProperty
	private String logref;

	@XmlAttribute
	@JsonProperty
	private String message;

	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	@JsonProperty
	private List<Link> links = new LinkedList<>();

	@XmlAttribute
	@JsonProperty
	private List<String> arguments = new LinkedList<>();

    public UnovationError() {
    }

	public UnovationError(ObjectError objectError) {
		if(objectError instanceof FieldError) {
			// A field error's logref is the bare field name, such as email; any other error
			// becomes request param: followed by the object name.
			this.logref = String.format("%s", ((FieldError) objectError).getField());
		} else {
			this.logref = String.format("request param: %s", objectError.getObjectName());
		}
		this.message = objectError.getDefaultMessage();
		addArguments(objectError);
	}

	public UnovationError(String logref, String message, Link... links) {
		this.logref = logref;
		this.message = message;
		this.links.addAll(Arrays.asList(links));
	}

	public UnovationError(String logref, String message, List<String> arguments, Link... links) {
		this.logref = logref;
		this.message = message;
		this.arguments = arguments;
		this.links.addAll(Arrays.asList(links));
	}

	/**
	 * Logref, message and links come from the VndError, but the arguments come from the
	 * ObjectError.
	 */
	public UnovationError(VndErrors.VndError error, ObjectError objectError) {
		this.logref = error.getLogref();
		this.message = error.getMessage();
		this.links.addAll(error.getLinks());
		addArguments(objectError);
	}

	/**
	 * Copies the error's arguments in reverse order, skipping nulls and MessageSourceResolvable
	 * entries; for example [r, 10, 1] with r a MessageSourceResolvable becomes ["1", "10"].
	 */
	private void addArguments(ObjectError objectError) {
		Object[] arguments = objectError.getArguments();
		if (arguments != null) {
			for (int i = arguments.length - 1; i >= 0; --i) {
				Object argument = arguments[i];
				if (!(argument instanceof MessageSourceResolvable) && argument != null) {
					this.arguments.add(argument.toString());
				}
			}
		}
	}

	public String getLogref() {
		return logref;
	}

	public String getMessage() {
		return message;
	}
	
	public List<String> getArguments() {
		return arguments;
	}
	
	public UnovationError withArguments(Object... argumentsArray) {
		if(argumentsArray != null) {
			for (Object o : argumentsArray) {
				// Appends after any arguments already taken from a validation error, and null
				// elements stay null.
				this.arguments.add(o != null ? o.toString() : null);
			}
		}
		return this;
	}

	@Override
	public String toString() {
		// The empty name makes the output start with a bare brace, for example {logref=email,
		// message=must not be null}.
		MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper("");
		if(StringUtils.isNotEmpty(logref)) {
			toString = toString.add("logref", logref);
		}
		if(StringUtils.isNotEmpty(message)) {
			toString = toString.add("message", message);
		}
		if (arguments != null && !arguments.isEmpty()) {
			toString = toString.add("arguments", arguments);
		}
		return toString.toString();
	}
	
}
