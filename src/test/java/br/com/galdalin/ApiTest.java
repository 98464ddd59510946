/*
 * Shared base for the API tests, with helpers to call endpoints with a Token header, build JPEG
 * uploads, store user accounts straight in the repository and read mail caught by GreenMail. After
 * each test, the files of every image row are deleted from the images folder.
 */
package br.com.galdalin;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.api.account.AccountRepository;
import br.com.galdalin.api.image.Image;
import br.com.galdalin.api.image.ImageRepository;
import br.com.galdalin.auth.SuperAdmin;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The whole application on an in-memory database, called through MockMvc with the Token header,
 * and an SMTP server on the port that the settings name.
 */
@SpringBootTest
@AutoConfigureMockMvc
@AutoConfigureTestDatabase
public abstract class ApiTest {

	/**
	 * The super admin token as text, ready to send as the Token header.
	 */
	protected static final String ADMIN = SuperAdmin.SUPER_ADMIN_TOKEN.toString();

	/**
	 * GreenMail SMTP server on the ServerSetupTest port, registered as a JUnit 5 extension.
	 */
	@RegisterExtension
	protected static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP);

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected AccountRepository accountRepository;

	@Autowired
	protected ImageRepository imageRepository;

	@Autowired
	protected BCryptPasswordEncoder crypt;

	/**
	 * Sends the request with the token and a JSON body (when given), expects 200 and gives the body.
	 */
	protected String call(MockHttpServletRequestBuilder request, String token, String json) throws Exception {
		// A null token makes an anonymous call. A null json sends no body and no content type, as
		// needed for GET and multipart requests.
		if (token != null) {
			request.header("Token", token);
		}
		if (json != null) {
			request.contentType(MediaType.APPLICATION_JSON).content(json);
		}
		// Any other status fails the assertion. An exception thrown by the handler escapes perform
		// wrapped in NestedServletException, which the tests catch with assertThrows.
		return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	/**
	 * Encodes an all-black RGB image of the given size as JPEG, named photo.jpg, under the given
	 * multipart field.
	 */
	protected static MockMultipartFile jpeg(String field, int width, int height) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
		return new MockMultipartFile(field, "photo.jpg", "image/jpeg", bytes.toByteArray());
	}

	protected static String id(String json) {
		return JsonPath.read(json, "$.id");
	}

	/**
	 * A stored user account with a password and a token, and no plan.
	 */
	protected Account user(String password) {
		// A random e-mail keeps accounts from different tests apart in the shared database. The
		// password is stored hashed, as login expects. The token is set directly, so the test can
		// use it without logging in.
		Account account = new Account();
		account.setName("User");
		account.setEmail(UUID.randomUUID() + "@example.com");
		account.setPassword(crypt.encode(password));
		account.setToken(UUID.randomUUID());
		account.getRoles().add("ROLE_USER");
		return accountRepository.save(account);
	}

	/**
	 * The only mail received in this test; its recipient must be the given address.
	 */
	protected String mailTo(String email) throws Exception {
		// Waits up to five seconds for at least one mail, then insists on exactly one whose first
		// recipient is the address, so a test that mails twice fails here.
		MAIL.waitForIncomingEmail(5000, 1);
		MimeMessage[] messages = MAIL.getReceivedMessages();
		if (messages.length != 1 || !messages[0].getAllRecipients()[0].toString().equals(email)) {
			throw new AssertionError("expected one mail to " + email);
		}
		// Subject and body are joined by a newline, so callers can check the subject with
		// startsWith.
		return messages[0].getSubject() + "\n" + messages[0].getContent();
	}

	@AfterEach
	void deleteStoredImages() throws IOException {
		// Removes both files of every stored image, not only this test's, while the database rows
		// stay.
		for (Image image : imageRepository.findAll()) {
			Files.deleteIfExists(Paths.get("images", image.getOriginalImage()));
			Files.deleteIfExists(Paths.get("images", image.getCompressedImage()));
		}
	}
}
