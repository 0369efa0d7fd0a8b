/*
 * Bodiless 301 exception with only the implicit no-arg constructor, so its message is null.
 */
package br.com.brirolio.bootcommons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.MOVED_PERMANENTLY)
public class MovedPermanentlyException extends BaseException{
	
}
