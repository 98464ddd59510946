/*
 * Roles serve as Spring authorities; each authority string is the constant's name, for example
 * ROLE_ADMIN.
 */
package br.com.galdalin.auth.role;

import org.springframework.security.core.GrantedAuthority;

public enum Roles implements GrantedAuthority {
	ROLE_ADMIN,
	ROLE_USER;

	@Override
	public String getAuthority() {
		return name();
	}
}
