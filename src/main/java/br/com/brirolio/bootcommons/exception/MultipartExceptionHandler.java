/*
 * Maps multipart upload failures from any controller to vnd.error responses. A MultipartException
 * whose innermost cause is Tomcat's file-size-limit exception becomes 413 with a warning log;
 * every other multipart failure, including one with no cause, becomes 500 and is logged with its
 * stack trace.
 */
package br.com.brirolio.bootcommons.exception;

import org.apache.tomcat.util.http.fileupload.FileUploadBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.hateoas.VndErrors;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartException;

@ControllerAdvice
@RequestMapping(produces = "application/vnd.error")
@ResponseBody
public class MultipartExceptionHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(MultipartExceptionHandler.class);

  @ExceptionHandler(MultipartException.class)
  public ResponseEntity<VndErrors> handle(MultipartException e) {
    // getRootCause gives the innermost cause or null, and a null fails the instanceof check and
    // takes the 500 branch.
    Throwable rootCause = e.getRootCause();
    if (rootCause instanceof FileUploadBase.FileSizeLimitExceededException) {
      LOGGER.warn(e.getMessage());
      HttpStatus status = HttpStatus.PAYLOAD_TOO_LARGE;
      return new ResponseEntity<>(new VndErrors(status.toString(), status.getReasonPhrase()), status);
    }
    else {
      LOGGER.error("unexpected error", e);
      HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
      return new ResponseEntity<>(new VndErrors(status.toString(), status.getReasonPhrase()), status);
    }
  }

}
