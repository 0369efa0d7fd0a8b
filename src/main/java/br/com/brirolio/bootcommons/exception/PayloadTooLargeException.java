/*
 * HTTP 413 exception that is its own Supplier, so an instance can be passed straight to
 * Optional.orElseThrow, which then throws that same object.
 */
package br.com.brirolio.bootcommons.exception;

import java.util.function.Supplier;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.PAYLOAD_TOO_LARGE)
public class PayloadTooLargeException extends BaseException implements Supplier<PayloadTooLargeException> {

  public PayloadTooLargeException(String message) {
    super(message);
  }

  @Override
  public PayloadTooLargeException get() {
    return this;
  }

}
