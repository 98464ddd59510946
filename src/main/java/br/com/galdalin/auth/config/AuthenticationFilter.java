/*
 * Authenticates each request from a UUID sent in a token header. The token is first compared with
 * the built-in super-admin token and otherwise looked up through the account service; the account
 * found becomes the authenticated principal in Spring Security's context. A missing, malformed or
 * unknown token leaves the context unchanged. Every request continues down the chain, so later
 * security rules decide access.
 */
package br.com.galdalin.auth.config;

import br.com.galdalin.api.account.AccountService;
import br.com.galdalin.auth.SuperAdmin;
import br.com.galdalin.exception.UserNotFoundException;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.web.filter.OncePerRequestFilter;

public class AuthenticationFilter extends OncePerRequestFilter {
	
	@Autowired
	private AccountService userService;

	@Override
	protected void doFilterInternal(HttpServletRequest req, HttpServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		UsernamePasswordAuthenticationToken authentication;

		Optional<UUID> tokenOpt = getTokenFromHeader(req);
		if (tokenOpt.isPresent()) {
			// A UserNotFoundException from the lookup is swallowed, so an unknown token continues
			// as an anonymous request.
			try {
				// The super-admin token is checked first, so that token never reaches the account
				// service.
				UserDetails user = tokenOpt.get().equals(SuperAdmin.SUPER_ADMIN_TOKEN) ?
						SuperAdmin.get() :
							userService.findUserByToken(tokenOpt.get());
						// No credentials are kept; the authorities come from the account itself.
						authentication = new UsernamePasswordAuthenticationTokenBuilder()
								.principal(user)
								.credentials(null)
								.authorities(user.getAuthorities())
								.build();
						// Attaches web request details, such as the remote address, to the
						// authentication.
						authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(req));
						SecurityContextHolder.getContext().setAuthentication(authentication);
			} catch (UserNotFoundException e) {}
		}
		
		// Runs whether or not authentication succeeded.
		chain.doFilter(req, res);
	}
	
	/**
	 * Tries three header spellings in turn, each only if the previous one gave null or empty; for
	 * example, if only TOKEN holds abc, abc fails UUID parsing and the result is empty. A null
	 * header also lands in the catch, because UUID.fromString rejects null.
	 */
	private Optional<UUID> getTokenFromHeader(HttpServletRequest req) {
		String token = req.getHeader("Token");
		
		if (token == null || token.isEmpty()) {
			token = req.getHeader("token");
		}
		
		if (token == null || token.isEmpty()) {
			token = req.getHeader("TOKEN");
		}
		
		try {
			return Optional.ofNullable(UUID.fromString(token));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
}
