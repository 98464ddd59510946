/*
 * Unchecked exception with a fixed message. Spring MVC answers 404 when it escapes a handler.
 */
package br.com.galdalin.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class UserNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UserNotFoundException() {
		super("User not found!");
	}
}
