/*
 * Turns exceptions thrown from @RestController classes into vnd.error responses whose body is an
 * UnovationErrors list. Spring picks the handler whose declared type is closest to the thrown
 * exception, so Exception is the 500 fallback and BaseException subclasses take their status from
 * @ResponseStatus. MethodNotAllowedException and HttpRedirectException reach their own handlers
 * first. Validation and binding failures are converted error by error, with one generic error when
 * nothing is reported.
 */
package br.com.brirolio.bootcommons.exception;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.oauth2.common.exceptions.InvalidGrantException;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@ControllerAdvice(annotations = RestController.class)
@RequestMapping(produces = "application/vnd.error")
@ResponseBody
public class RestExceptionHandler {

  @Autowired
  private Environment env;
  
	private static final Logger LOGGER = LoggerFactory.getLogger(RestExceptionHandler.class);
	/**
	 * Wraps each validation error in a UnovationError.
	 */
	private static final Function<ObjectError, UnovationError> TO_UNOVATION_ERROR = RestExceptionHandler::toUnovationError;

  /**
   * Field errors get the field name as logref, other errors the object name.
   */
  private static UnovationError toUnovationError(ObjectError objectError) {
    return new UnovationError(objectError);
  }

	/**
	 * Catch-all that logs the stack trace but sends only the status and its reason phrase.
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<UnovationErrors> handle(Exception e) {
		LOGGER.error("unexpected error", e);
		HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
		return new ResponseEntity<>(new UnovationErrors(status.toString(), status.getReasonPhrase()), status);
	}

  @ResponseBody
  @ExceptionHandler(HttpRedirectException.class)
  @ResponseStatus(HttpStatus.MOVED_PERMANENTLY)
  public ResponseEntity<String> build(HttpRedirectException ex) {
    String resource = ex.getNewUrlRedirect();
    if(resource != null && !resource.isEmpty()) {
      // The resource is appended to the api.gateway property as plain text, so a gateway ending in
      // /api and a resource /items/7 give /api/items/7; with the property unset the prefix is the
      // literal word undefined.
      String location = env.getProperty("api.gateway", "undefined").concat(resource);
      HttpHeaders headers = new HttpHeaders();
      try {
        headers.setLocation(new URI(location));
      } catch (URISyntaxException e) {
        // A location that java.net.URI cannot parse becomes an IllegalArgumentException thrown out
        // of this handler.
        throw new IllegalArgumentException("Invalid URI: ".concat(location));
      }
      return new ResponseEntity<>(headers, HttpStatus.MOVED_PERMANENTLY);
    }
    // A null or empty newUrlRedirect also ends in IllegalArgumentException rather than a response.
    throw new IllegalArgumentException("Invalid URL Redirect" + resource);
  }

	@ExceptionHandler(MethodArgumentNotValidException.class)
	public ResponseEntity<UnovationErrors> handle(MethodArgumentNotValidException e) {
		LOGGER.warn("invalid request params {}", e.getMessage());
		// One UnovationError per global or field error, in binding-result order.
		UnovationErrors errors = getErrors(e.getBindingResult().getAllErrors());
		HttpStatus status = HttpStatus.UNPROCESSABLE_ENTITY;
		// With nothing to report, a single error whose logref is 422, from String.valueOf of the
		// status code, replaces the empty list.
		if(!hasErrors(errors)) {
			errors = new UnovationErrors(String.valueOf(status.value()), "invalid request json");
		}
		return new ResponseEntity<>(errors, status);
	}

	@ExceptionHandler(BaseException.class)
	public ResponseEntity<UnovationErrors> handle(BaseException e) {
		LOGGER.warn(e.toString());
		// A BaseException without @ResponseStatus, e.g. BaseException itself, answers 500.
		ResponseStatus responseStatus = AnnotationUtils.findAnnotation(e.getClass(), ResponseStatus.class);
		HttpStatus status = responseStatus != null ? responseStatus.value() : HttpStatus.INTERNAL_SERVER_ERROR;
		
		UnovationErrors errors;
		// Attached detail errors win, and the exception's own message and arguments are then left
		// out of the body.
		if (hasErrors(e)) {
			errors = new UnovationErrors(e.getErrors());
		} else {
			// Example: new ConflictException("duplicate") without logref gives one error with the
			// 409 status text as logref, message duplicate, and the accumulated arguments.
			errors = new UnovationErrors(firstNonNull(e.getLogref(), status.toString()), e.getMessage(), e.getArguments());
		}
		return new ResponseEntity<>(errors, status);
	}

  /**
   * An OAuth2 invalid grant maps to 403 with a fixed message instead of the exception's text.
   */
  @ExceptionHandler(InvalidGrantException.class)
  public ResponseEntity<UnovationErrors> handle(InvalidGrantException e) {
    LOGGER.warn("error handling request", e);
    HttpStatus status = HttpStatus.FORBIDDEN;
    return new ResponseEntity<>(new UnovationErrors(status.toString(), "Token is no longer valid"), status);
  }

  private boolean hasErrors(BaseException e) {
		List<UnovationError> errors = e.getErrors();
		return (errors != null && !errors.isEmpty());
	}

	@ExceptionHandler(HttpMessageNotReadableException.class)
	public ResponseEntity<UnovationErrors> handle(HttpMessageNotReadableException e) {
		LOGGER.warn("error handling request", e);
		HttpStatus status = HttpStatus.BAD_REQUEST;
		// The parser's message is echoed into the body after the prefix, with status 400.
		return new ResponseEntity<>(new UnovationErrors(status.toString(), String.format("invalid request json: %s", e.getMessage())), status);
	}

	@ExceptionHandler(BindException.class)
	public ResponseEntity<UnovationErrors> handle(BindException e) {
		LOGGER.warn("invalid request params {}", e.getMessage());
		HttpStatus status = HttpStatus.BAD_REQUEST;
		// Same conversion as for MethodArgumentNotValidException, but with 400 as status and
		// fallback logref.
		UnovationErrors errors = getErrors(e.getAllErrors());
		if(!hasErrors(errors)) {
			errors = new UnovationErrors(String.valueOf(status.value()), "invalid request json");
		}
		return new ResponseEntity<>(errors, status);
	}

	private static boolean hasErrors(UnovationErrors errors) {
		return errors != null && errors.iterator().hasNext();
	}

	@ExceptionHandler(HttpMediaTypeNotSupportedException.class)
	public ResponseEntity<UnovationErrors> handle(HttpMediaTypeNotSupportedException e) {
		HttpStatus status = HttpStatus.UNSUPPORTED_MEDIA_TYPE;
		return new ResponseEntity<>(new UnovationErrors(status.toString(), status.getReasonPhrase()), status);
	}

	@ExceptionHandler(AccessDeniedException.class)
	public ResponseEntity<UnovationErrors> accessDenied(Exception e) {
		LOGGER.warn("unexpected error {}", e.getMessage());
		HttpStatus status = HttpStatus.FORBIDDEN;
		return new ResponseEntity<>(new UnovationErrors(status.toString(), status.getReasonPhrase()), status);
	}

	@ExceptionHandler(MethodNotAllowedException.class)
	public ResponseEntity<UnovationErrors> methodNotAllowed(Exception e) {
		LOGGER.warn("unexpected error {}", e.getMessage());
		HttpStatus status = HttpStatus.METHOD_NOT_ALLOWED;
		return new ResponseEntity<>(new UnovationErrors(status.toString(), status.getReasonPhrase()), status);
	}

	@ExceptionHandler(MissingServletRequestParameterException.class)
	public ResponseEntity<UnovationErrors> handle(MissingServletRequestParameterException e) {
		LOGGER.warn(e.getMessage());
		HttpStatus status = HttpStatus.BAD_REQUEST;
		return new ResponseEntity<>(new UnovationErrors(status.toString(), e.getMessage()), status);
	}

	/**
	 * Only null falls through, so an empty first string still wins.
	 */
	private String firstNonNull(String first, String last) {
		if(first != null) {
			return first;
		}
		return last;
	}

	private UnovationErrors getErrors(List<ObjectError> allErrors) {
		// An empty input yields an empty UnovationErrors, which hasErrors reports as having no
		// errors.
		return new UnovationErrors(allErrors.stream().map(TO_UNOVATION_ERROR).collect(Collectors.toList()));
	}
	
}
