/*
 * Serves news items and tracks, per account, which items are still unread. Each News holds a
 * collection of accounts that have not yet read it. Saving a news item fills that collection with
 * every account, and marking it read removes the current user. The current-user listing then
 * returns only items where that user is still present.
 */
package br.com.galdalin.api.news;

import br.com.galdalin.api.account.AccountRepository;
import br.com.galdalin.auth.SecurityUtils;
import br.com.galdalin.auth.role.annotation.RoleAdmin;
import br.com.galdalin.auth.role.annotation.RoleUser;

import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/news")
public class NewsController {

	@Autowired
	private NewsRepository newsRepository;

	@Autowired
	private AccountRepository accountRepository;

	@GetMapping
	public Page<News> findAll(Pageable page) {
		// Newest first by createdAt, paged by the caller's page and size.
		return newsRepository.findByOrderByCreatedAtDesc(page);
	}

	@GetMapping("/{id}")
	public News findById(@PathVariable("id") UUID id) {
		return newsRepository.findById(id).orElseThrow(EntityNotFoundException::new);
	}

	@RoleUser
	@GetMapping("/current-user")
	public Page<News> getNewsFromCurrentUser(Pageable page) {
		// Matches news whose accounts collection still contains the logged-in account, which is
		// the user's unread list.
		return newsRepository.findNewsByAccounts(SecurityUtils.getCurrentUser(), page);
	}

	@RoleUser
	@PostMapping("/current-user/read/{id}")
	public News readNewsFromCurrentUser(@PathVariable("id") UUID id) {
		News news = newsRepository.findById(id).orElseThrow(EntityNotFoundException::new);
		// Compares by id rather than object identity, since the current user object and the
		// collection members may be different instances. If the user was not in the collection,
		// nothing changes and the news is still saved and returned.
		news.getAccounts().removeIf(user -> user.getId().equals(SecurityUtils.getCurrentUser().getId()));
		return newsRepository.save(news);
	}

	@RoleAdmin
	@PostMapping
	public News saveOrUpdate(@RequestBody News news) {
		// Any accounts sent in the body are discarded. Every save, including an update, marks the
		// item unread for all accounts existing at that moment. Accounts created later are not
		// added.
		news.setAccounts(accountRepository.findAll());
		return newsRepository.save(news);
	}

	@RoleAdmin
	@DeleteMapping("/{id}")
	public void deleteById(@PathVariable("id") UUID id) {
		// Checked first so that an unknown id produces EntityNotFoundException rather than
		// whatever the repository's delete does.
		if (!newsRepository.existsById(id)) {
			throw new EntityNotFoundException();
		}

		newsRepository.deleteById(id);
	}
}
