/*
 * Derived queries for news. One lists all items by recency and one lists the items still linked to
 * a given account.
 */
package br.com.galdalin.api.news;

import br.com.galdalin.api.account.Account;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NewsRepository extends JpaRepository<News, UUID> {

	/**
	 * Selects news whose accounts collection contains the given account.
	 */
	Page<News> findNewsByAccounts(Account user, Pageable pageable);

	/**
	 * No filter, just every news item ordered by createdAt descending, then paged.
	 */
	Page<News> findByOrderByCreatedAtDesc(Pageable page);
}
