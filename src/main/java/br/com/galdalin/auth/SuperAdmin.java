/*
 * Builds an Account that holds every role, reached with a random token that the authentication
 * filter compares against each incoming token.
 */
package br.com.galdalin.auth;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.auth.role.Roles;

import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SuperAdmin {
	
	/**
	 * Generated once when the class loads, so it changes on every restart.
	 */
	public static final UUID SUPER_ADMIN_TOKEN = UUID.randomUUID();
	
	/**
	 * Each call returns a new Account whose password and token both come from the same token, with
	 * one authority string per Roles constant.
	 */
	public static final Account get() {
		Account account = new Account();
		account.setName("Super Admin");
		account.setPassword(SUPER_ADMIN_TOKEN.toString());
		account.setToken(SUPER_ADMIN_TOKEN);
		
		account.getRoles()
			.addAll(Stream.of(Roles.values())
				.map(Roles::getAuthority).collect(Collectors.toList()));
		return account;
	}

	private SuperAdmin() { }
}
