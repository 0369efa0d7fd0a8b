/*
 * Static factories, each returning a new exception for one HTTP status through its no-argument
 * constructor, so each one carries that constructor's default message, if any. The result can be
 * chained with withArguments or withErrors before throwing.
 */
package br.com.brirolio.bootcommons.exception;

public final class UnovationExceptions {


	public static BadRequestException badRequest() {
		return new BadRequestException();
	}

	public static NotFoundException notFound() {
		return new NotFoundException();
	}

	public static UnauthorizedException unauthorized() {
		return new UnauthorizedException();
	}

	public static ConflictException conflict() {
		return new ConflictException();
	}

	public static ForbiddenException forbidden() {
		return new ForbiddenException();
	}

	public static InternalServerErrorException internalError() {
		return new InternalServerErrorException();
	}

	public static UnprocessableEntityException unprocessableEntity() {
		return new UnprocessableEntityException();
	}

	/**
	 * Set newUrlRedirect on the result before throwing, or the redirect handler rejects it.
	 */
	public static HttpRedirectException httpRedirect() {
		return new HttpRedirectException();
	}
	
	public static MethodNotAllowedException methodNotAllowed() {
		return new MethodNotAllowedException();
	}

	public static MovedPermanentlyException movedPermanently() {
		return new MovedPermanentlyException();
	}

}
