/*
 * Drives the payment webhook end to end by posting form-encoded requests to /hotmart/webhook and
 * then reading back accounts, account plans, stored order events and sent mail. Plans are created
 * first through the admin API under a random subscription name, and the webhook names that plan,
 * so each test selects its own plan. The approved, canceled and refunded statuses and a wrong
 * hottok are checked for their effect on the account and on the order event count.
 */
package br.com.galdalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.api.account.plan.AccountPlan;
import br.com.galdalin.hotmart.webhook.OrderEventsRepository;

import java.time.LocalDate;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The payment platform's form posts, as it sends them.
 */
class WebhookApiTest extends ApiTest {

	@Autowired
	private OrderEventsRepository orderEventsRepository;

	/**
	 * Only hottok, status, email and plan name vary. The buyer name Bia, product 4711, purchase
	 * date and recurrency 2 × period 30 are fixed, and the assertions below rely on them.
	 */
	private ResultActions webhook(String hottok, String status, String email, String planName) throws Exception {
		return mvc.perform(post("/hotmart/webhook").contentType(MediaType.APPLICATION_FORM_URLENCODED)
				.param("hottok", hottok).param("status", status).param("email", email).param("name", "Bia")
				.param("prod", "4711").param("name_subscription_plan", planName)
				.param("purchase_date", "2026-12-01T10:00:00").param("recurrency", "2").param("recurrency_period", "30"));
	}

	private String plan(long downloadLimit) throws Exception {
		String name = UUID.randomUUID().toString();
		// A random UUID name keeps each test's plan unique, so the webhook's
		// name_subscription_plan lookup cannot match a plan created by another test.
		call(post("/plan"), ADMIN, "{\"name\":\"p\",\"downloadLimit\":" + downloadLimit + ",\"nameSubscriptionPlan\":\"" + name + "\"}");
		return name;
	}

	private AccountPlan planOf(String email) {
		return accountRepository.findAccountByEmail(email).orElseThrow().getAccountPlan();
	}

	@Test
	void anApprovedPurchaseCreatesTheAccountWithItsPlanAndMailsThePassword() throws Exception {
		// The prodCode 4711 equals the webhook's prod parameter, which is how the new account plan
		// is expected to link to this category.
		String category = id(call(post("/category"), ADMIN, "{\"name\":\"Birds\",\"prodCode\":4711}"));
		String planName = plan(7);
		// The count is read before the post because the repository is shared across tests, so only
		// the difference of one is asserted.
		long events = orderEventsRepository.count();

		webhook("HOTTOK_PLACEHOLDER", "approved", "bia@example.com", planName).andExpect(status().isOk());

		Account account = accountRepository.findAccountByEmail("bia@example.com").orElseThrow();
		assertEquals("Bia", account.getName());
		assertTrue(account.getRoles().contains("ROLE_USER"));
		AccountPlan accountPlan = account.getAccountPlan();
		assertEquals(planName, accountPlan.getPlan().getNameSubscriptionPlan());
		assertEquals(category, accountPlan.getCategory().getId().toString());
		assertEquals(7L, accountPlan.getLimitDownload());
		assertEquals(0L, accountPlan.getCountDownload());
		// The expected date is 60 days after 2026-12-01, which matches recurrency 2 × period 30:
		// Dec 31 is day 30 and Jan 30 is day 60.
		assertEquals(LocalDate.of(2027, 1, 30), accountPlan.getExpiredDate());
		assertEquals(events + 1, orderEventsRepository.count());

		// Word boundaries pick a standalone six-digit number out of the mail. Logging in with it
		// ties the mailed password to the stored account.
		Matcher password = Pattern.compile("\\b\\d{6}\\b").matcher(mailTo("bia@example.com"));
		assertTrue(password.find());
		call(post("/account/login"), null, "{\"email\":\"bia@example.com\",\"password\":\"" + password.group() + "\"}");
	}

	@Test
	void anApprovedPurchaseReplacesTheExistingAccountsPlan() throws Exception {
		Account account = user("pw");
		String planName = plan(3);

		webhook("HOTTOK_PLACEHOLDER", "approved", account.getEmail(), planName).andExpect(status().isOk());

		assertEquals(planName, planOf(account.getEmail()).getPlan().getNameSubscriptionPlan());
		assertEquals("User", accountRepository.findById(account.getId()).orElseThrow().getName());
		// An existing account keeps its name and receives no mail.
		assertEquals(0, MAIL.getReceivedMessages().length);
	}

	@Test
	void aCancellationEndsThePlanSoOriginalsAreRefused() throws Exception {
		Account account = user("pw");
		webhook("HOTTOK_PLACEHOLDER", "approved", account.getEmail(), plan(3));

		webhook("HOTTOK_PLACEHOLDER", "canceled", account.getEmail(), "none").andExpect(status().isOk());
		// A cancellation for an unknown email still answers 200 and must not create an account.
		webhook("HOTTOK_PLACEHOLDER", "canceled", "stranger@example.com", "none").andExpect(status().isOk());

		assertEquals(0L, planOf(account.getEmail()).getLimitDownload());
		assertEquals(LocalDate.now().minusDays(1), planOf(account.getEmail()).getExpiredDate());
		// Any image id will do here, because the expected 401 is tied to the ended plan.
		mvc.perform(get("/image/original/" + UUID.randomUUID()).header("Token", account.getToken().toString()))
				.andExpect(status().isUnauthorized());
		assertFalse(accountRepository.existsByEmail("stranger@example.com"));
	}

	@Test
	void anotherStatusChangesNoAccount() throws Exception {
		Account account = user("pw");
		webhook("HOTTOK_PLACEHOLDER", "refunded", account.getEmail(), plan(3)).andExpect(status().isOk());
		// A refund leaves the user's missing plan as null.
		assertNull(planOf(account.getEmail()));
	}

	@Test
	void aWrongHottokIsRefusedAndNothingStored() throws Exception {
		long events = orderEventsRepository.count();
		// A wrong hottok gets a 400, and neither an order event nor an account is stored.
		webhook("wrong", "approved", "eve@example.com", plan(3)).andExpect(status().isBadRequest());
		assertEquals(events, orderEventsRepository.count());
		assertFalse(accountRepository.existsByEmail("eve@example.com"));
	}
}
