/*
 * Returns the signed-in Account by casting the principal that the token filter put in Spring
 * Security's context.
 */
package br.com.galdalin.auth;

import br.com.galdalin.api.account.Account;

import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityUtils {
	
	private SecurityUtils() { }

	/**
	 * Assumes the current thread's authentication holds an Account principal; any other principal
	 * fails the cast.
	 */
	public static final Account getCurrentUser() {
		return ((Account) SecurityContextHolder.getContext().getAuthentication().getPrincipal());
	}
}
