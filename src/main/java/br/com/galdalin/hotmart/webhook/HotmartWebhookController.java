/*
 * Receives form-encoded order notifications, grants or revokes an account's plan from them, and
 * records each notification. The plan, category and account are looked up first, by subscription
 * plan name, product code and email. An approved order attaches a plan that expires after the paid
 * period, and creates the account if the email is new. A canceled order replaces an existing
 * account's plan with one that has already expired, and other statuses change no account. The
 * event is saved last, so a lookup or save that throws leaves no record.
 */
package br.com.galdalin.hotmart.webhook;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.api.account.AccountDTO;
import br.com.galdalin.api.account.AccountRepository;
import br.com.galdalin.api.account.AccountService;
import br.com.galdalin.api.account.plan.AccountPlan;
import br.com.galdalin.api.account.plan.AccountPlanDTO;
import br.com.galdalin.api.category.Category;
import br.com.galdalin.api.category.CategoryRepository;
import br.com.galdalin.api.plans.Plan;
import br.com.galdalin.api.plans.PlanRepository;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/hotmart")
public class HotmartWebhookController {

	@Autowired
	private OrderEventsRepository orderEventsRepository;
	
	@Autowired
	private AccountRepository accountRepository;
	
	@Autowired
	private PlanRepository planRepository;
	
	@Autowired
	private CategoryRepository categoryRepository;
	
	@Autowired
	private AccountService accountService;

	/**
	 * Spring binds the form fields onto OrderEvents by property name and validates the result
	 * first, so a hottok that fails its pattern is rejected before this body runs.
	 */
	@PostMapping(value = "/webhook", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
	public ResponseEntity<Void> webhook(@Valid OrderEvents events) {

		Plan plan = planRepository.findByNameSubscriptionPlan(events.getName_subscription_plan());
		Category category = categoryRepository.findByProdCode(events.getProd());
		Optional<Account> existingAccount = accountRepository.findAccountByEmail(events.getEmail());

		// A request with no status gives a null enum here, and the switch throws before the event
		// is saved.
		switch (events.getStatus()) {
		case approved: {

			// Expiry is the purchase date plus recurrency times recurrency period days; for
			// example, recurrency 3 and period 30 give 90 days after purchase. All three values
			// must be present, because the Longs are unboxed.
			LocalDate expiredDate = events.getPurchase_date()
					.plusDays(events.getRecurrency() * events.getRecurrency_period())
					.toLocalDate();

			// An unknown plan name yields no AccountPlan, and for an existing account that clears
			// its plan.
			AccountPlan ap = plan != null ? new AccountPlan(0L, plan.getDownloadLimit(), expiredDate, plan, category)
					: null;

			// For a new email, the account is built as a DTO with a random password from 100000 to
			// 999999 (nextInt(900000) gives 0 to 899999, plus 100000) and passed to
			// createOrUpdate; an existing account only gets the new plan.
			if (existingAccount.isPresent()) {
				Account account = existingAccount.get();
				account.setAccountPlan(ap);
				accountRepository.save(account);
			} else {
				// six-digit initial password for the new account
				final String password = String.valueOf(new SecureRandom().nextInt(900000) + 100000);

				final AccountDTO accountDTO = new AccountDTO();
				// ap is non-null exactly when the plan was found, so the converted plan is set
				// only then.
				accountDTO.setAccountPlan(plan != null ? AccountPlanDTO.of(ap) : null);
				accountDTO.setEmail(events.getEmail());
				accountDTO.setName(events.getName());
				accountDTO.setPassword(password);

				accountService.createOrUpdate(accountDTO);
			}
			break;
		}
		case canceled: {

			if (existingAccount.isPresent()) {
				Account account = existingAccount.get();
				// Revokes access with a plan dated yesterday and a second argument of 0, keeping
				// the plan and category that were looked up; an unknown email is ignored.
				account.setAccountPlan(new AccountPlan(0L, 0L, LocalDate.now().minusDays(1), plan, category));
				accountRepository.save(account);
			}
			break;
		}
		default:
		}

		// Stored for every status that gets past the switch, including those that changed no
		// account.
		orderEventsRepository.save(events);

		return ResponseEntity.ok().build();
	}
}
