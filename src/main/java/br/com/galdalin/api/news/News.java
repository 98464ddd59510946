package br.com.galdalin.api.news;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.base.DefaultEntity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Listed newest first by createdAt.
 */
@Entity
public class News extends DefaultEntity {

	private String title;
	private String description;

	/**
	 * Accounts that have not read this news yet; hidden from JSON.
	 */
	@ManyToMany
	@JsonIgnore
	private List<Account> accounts;

	/**
	 * Set on the first save and never rewritten by an update.
	 */
	@CreationTimestamp
	@Column(updatable = false)
	private LocalDateTime createdAt;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List<Account> getAccounts() {
		return accounts;
	}

	/**
	 * Replaces the whole list of accounts that have not read this item yet.
	 */
	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
	}

	public LocalDateTime getCreatedAt() {
		return createdAt;
	}
}
