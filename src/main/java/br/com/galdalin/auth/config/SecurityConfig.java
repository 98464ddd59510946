/*
 * Sets up stateless web security with no session and no CSRF check. A custom filter, registered as
 * a bean, runs before the standard username-password filter. Access is then decided per method by
 * method security.
 */
package br.com.galdalin.auth.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Every path is open at the web level; the RoleAdmin and RoleUser annotations decide per endpoint.
 */
@Configuration
@EnableMethodSecurity
public class SecurityConfig {

	/**
	 * One encoder bean both hashes stored passwords and checks them, and the tests autowire it to
	 * verify hashes.
	 */
	@Bean
	public BCryptPasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	@Bean
	public AuthenticationFilter authenticationFilter() {
		return new AuthenticationFilter();
	}

	@Bean
	public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
		// With STATELESS, nothing is kept between calls, so each request must carry its own Token
		// header.
		return http.csrf().disable()
				.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
				.authorizeRequests().anyRequest().permitAll().and()
				.addFilterBefore(authenticationFilter(), UsernamePasswordAuthenticationFilter.class)
				.build();
	}
}
