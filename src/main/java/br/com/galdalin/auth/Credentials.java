/*
 * Login request body holding the e-mail and the plain password.
 */
package br.com.galdalin.auth;

import lombok.Data;

@Data
public class Credentials {

	private String email;
	private String password;
}
