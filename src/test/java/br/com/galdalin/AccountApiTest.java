/*
 * Integration tests for the account endpoints, run through the ApiTest base. They cover creation
 * by the admin with the password mailed, and login returning the stored token. They also cover the
 * current-account view, password change, logo upload, granting and revoking admin, recovery by
 * mail, and which tokens are refused.
 */
package br.com.galdalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.galdalin.api.account.Account;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.NestedServletException;

class AccountApiTest extends ApiTest {

	/**
	 * Posts the credentials as JSON and strips the quotes, because the endpoint answers the token
	 * as a JSON string. The call fails unless the status is 200.
	 */
	private String login(String email, String password) throws Exception {
		return call(post("/account/login"), null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").replace("\"", "");
	}

	/**
	 * Unlike call, returns the status instead of expecting 200, so refused cases can be checked.
	 */
	private int statusOf(MockHttpServletRequestBuilder request, String token) throws Exception {
		if (token != null) {
			request.header("Token", token);
		}
		return mvc.perform(request).andReturn().getResponse().getStatus();
	}

	@Test
	void theAdminCreatesAnAccountThatGetsItsPasswordByMailAndLogsIn() throws Exception {
		// Created with the super admin token, and the answer must not carry the password.
		String created = call(post("/account"), ADMIN, "{\"name\":\"Ana\",\"email\":\"ana@example.com\",\"password\":\"s3cret\"}");
		assertNull(JsonPath.read(created, "$.password"));
		// mailTo demands exactly one received mail, so this test may send only this one. The
		// subject comes first, then the body.
		String mail = mailTo("ana@example.com");
		assertTrue(mail.startsWith("GaldaLin conta criada!") && mail.contains("s3cret"));

		Account stored = accountRepository.findAccountByEmail("ana@example.com").orElseThrow();
		// The stored password is a bcrypt hash of the plain one, and a new account gets ROLE_USER.
		assertTrue(crypt.matches("s3cret", stored.getPassword()) && stored.getRoles().contains("ROLE_USER"));
		// Login answers the account's stored token, not a fresh one.
		assertEquals(stored.getToken().toString(), login("ana@example.com", "s3cret"));

		// Posting with an existing id updates the account. Without a password, the same login
		// still works and answers the same token afterwards.
		call(post("/account"), ADMIN, "{\"id\":\"" + id(created) + "\",\"name\":\"Ana Maria\",\"email\":\"ana@example.com\"}");
		assertEquals(stored.getToken().toString(), login("ana@example.com", "s3cret"));
		assertEquals("Ana Maria", accountRepository.findById(stored.getId()).orElseThrow().getName());

		// A new account posted without a password is stored with a null password.
		String withoutPassword = call(post("/account"), ADMIN, "{\"name\":\"Carla\",\"email\":\"carla@example.com\"}");
		assertNull(accountRepository.findById(UUID.fromString(id(withoutPassword))).orElseThrow().getPassword());
	}

	@Test
	void theCurrentAccountIsShownWithoutPasswordOrToken() throws Exception {
		Account account = user("pw");
		mvc.perform(get("/account").header("Token", account.getToken().toString()))
				.andExpect(jsonPath("$.email").value(account.getEmail()))
				.andExpect(jsonPath("$.password").doesNotExist())
				.andExpect(jsonPath("$.token").doesNotExist());
	}

	@Test
	void changingThePasswordReplacesTheToken() throws Exception {
		Account account = user("old");
		String oldToken = account.getToken().toString();
		// The endpoint answers the new token as a JSON string. The old token then gets 403, and
		// logging in with the new password returns the new token.
		String newToken = call(put("/account/password"), oldToken, "{\"oldPassword\":\"old\",\"newPassword\":\"new\"}").replace("\"", "");

		assertNotEquals(oldToken, newToken);
		assertEquals(403, statusOf(get("/account"), oldToken));
		assertEquals(newToken, login(account.getEmail(), "new"));
	}

	@Test
	void theLogoIsTheStoredOriginalImageAndClearedWithoutAFile() throws Exception {
		String token = user("pw").getToken().toString();
		// Multipart call with no JSON body. The answer's logo is a file name under images that
		// matches a stored image's original file.
		String logo = JsonPath.read(call(multipart("/account/upload-logo").file(jpeg("file", 10, 10)), token, null), "$.logo");
		assertTrue(Files.exists(Paths.get("images", logo)));
		assertTrue(imageRepository.findAll().stream().anyMatch(image -> logo.equals(image.getOriginalImage())));

		// Posting with no file clears the logo.
		assertNull(JsonPath.read(call(multipart("/account/upload-logo"), token, null), "$.logo"));
	}

	@Test
	void grantingAdminOpensTheAdminEndpointsAndRevokingClosesThem() throws Exception {
		Account account = user("pw");
		String token = account.getToken().toString();
		// A plain user is refused the admin list with 403.
		assertEquals(403, statusOf(get("/account/all"), token));

		call(post("/account/grant-admin/" + account.getId()), ADMIN, null);
		// A size of 1000 makes the page large enough to hold the new account.
		assertTrue(call(get("/account/all").param("size", "1000"), token, null).contains(account.getEmail()));

		call(post("/account/revoke-admin/" + account.getId()), ADMIN, null);
		assertEquals(403, statusOf(get("/account/all"), token));
		// Granting admin to an unknown id answers 404.
		assertEquals(404, statusOf(post("/account/grant-admin/" + UUID.randomUUID()), ADMIN));
	}

	@Test
	void aForgottenPasswordMailsTheToken() throws Exception {
		Account account = user("pw");
		// No token is needed here, and the mail carries the account's current token.
		call(post("/account/forgot-password/" + account.getEmail()), null, null);
		assertTrue(mailTo(account.getEmail()).contains(account.getToken().toString()));
	}

	@Test
	void theTokenDecidesWhatIsOpen() throws Exception {
		// Without a token, both an admin endpoint and a user endpoint answer 403, and so does an
		// unknown token. The super admin token passes a user endpoint.
		assertEquals(403, statusOf(delete("/plan/" + UUID.randomUUID()), null));
		assertEquals(403, statusOf(get("/account"), null));
		assertEquals(403, statusOf(get("/account"), UUID.randomUUID().toString()));
		assertEquals(200, statusOf(get("/account"), ADMIN));
	}

	@Test
	void wrongCredentialsAreRefused() throws Exception {
		Account account = user("right");
		String email = account.getEmail();
		// A wrong password, a missing password and an unknown e-mail all answer 404, the same as
		// forgot-password for an unknown address.
		assertEquals(404, statusOf(post("/account/login").contentType("application/json").content("{\"email\":\"" + email + "\",\"password\":\"wrong\"}"), null));
		assertEquals(404, statusOf(post("/account/login").contentType("application/json").content("{\"email\":\"" + email + "\"}"), null));
		assertEquals(404, statusOf(post("/account/login").contentType("application/json").content("{\"email\":\"nobody@example.com\",\"password\":\"right\"}"), null));
		assertEquals(404, statusOf(post("/account/forgot-password/nobody@example.com"), null));
		// A wrong old password ends in an exception escaping the handler rather than a status, and
		// the stored token stays unchanged.
		assertThrows(NestedServletException.class, () -> call(put("/account/password"), account.getToken().toString(), "{\"oldPassword\":\"wrong\",\"newPassword\":\"x\"}"));
		assertEquals(account.getToken(), accountRepository.findById(account.getId()).orElseThrow().getToken());
	}
}
