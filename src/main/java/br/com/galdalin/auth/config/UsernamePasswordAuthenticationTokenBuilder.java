/*
 * Fluent builder that collects a principal, credentials and authorities, then hands them to the
 * three-argument UsernamePasswordAuthenticationToken constructor, which marks the token as
 * authenticated.
 */
package br.com.galdalin.auth.config;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Builds an authenticated token for the filter, step by step.
 */
public class UsernamePasswordAuthenticationTokenBuilder {

	private Object principal;
	private Object credentials;
	private Collection<? extends GrantedAuthority> authorities;

	/**
	 * Each setter returns this, so calls can be chained in any order before build. Calling a
	 * setter again overwrites the earlier value.
	 */
	public UsernamePasswordAuthenticationTokenBuilder principal(Object principal) {
		this.principal = principal;
		return this;
	}

	public UsernamePasswordAuthenticationTokenBuilder credentials(Object credentials) {
		this.credentials = credentials;
		return this;
	}

	public UsernamePasswordAuthenticationTokenBuilder authorities(Collection<? extends GrantedAuthority> authorities) {
		this.authorities = authorities;
		return this;
	}

	public UsernamePasswordAuthenticationToken build() {
		return new UsernamePasswordAuthenticationToken(principal, credentials, authorities);
	}
}
