/*
 * Persists one subscription cancellation: its token, subscription id, cancellation time, the
 * user's name and email, and the product and plan names. It is a plain bean with a JPA mapping and
 * no validation; unlike OrderEvents, no pattern is checked on its hottok. Its constructors and
 * setters only copy values in.
 */
package br.com.galdalin.hotmart.webhook;

import br.com.galdalin.base.DefaultEntity;

import java.time.LocalDateTime;

import javax.persistence.Entity;

@Entity
public class UnsubscribeEvent extends DefaultEntity {

	/**
	 * Kept as plain text with no pattern check.
	 */
	private String 		 hottok;
	private String 		 subscriptionId;
	/**
	 * Full date and time of the cancellation, not only the day.
	 */
	private LocalDateTime cancellationDate;
	private String 		 userName;
	private String 		 userEmail;
	private String 		 productName;
	private String 		 subscriptionPlanName;
	
	
	/**
	 * Getters return fields as stored, null when unset.
	 */
	public String getHottok() {
		return hottok;
	}


	public String getSubscriptionId() {
		return subscriptionId;
	}


	public LocalDateTime getCancellationDate() {
		return cancellationDate;
	}


	public String getUserName() {
		return userName;
	}


	public String getUserEmail() {
		return userEmail;
	}


	public String getProductName() {
		return productName;
	}


	public String getSubscriptionPlanName() {
		return subscriptionPlanName;
	}


	/**
	 * Setters assign without checks, so any value, null included, is accepted.
	 */
	public void setHottok(final String hottok) {
		this.hottok = hottok;
	}


	public void setSubscriptionId(final String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}


	public void setCancellationDate(final LocalDateTime cancellationDate) {
		this.cancellationDate = cancellationDate;
	}


	public void setUserName(final String userName) {
		this.userName = userName;
	}


	public void setUserEmail(final String userEmail) {
		this.userEmail = userEmail;
	}


	public void setProductName(final String productName) {
		this.productName = productName;
	}


	public void setSubscriptionPlanName(final String subscriptionPlanName) {
		this.subscriptionPlanName = subscriptionPlanName;
	}


	/**
	 * No-argument constructor that JPA needs to load rows.
	 */
	public UnsubscribeEvent() {
		
	}
	

	/**
	 * Sets all seven fields in declaration order with no checks.
	 */
	public UnsubscribeEvent(final String hottok, final String subscriptionId, final LocalDateTime cancellationDate,
			final String userName, final String userEmail, final String productName,
			final String subscriptionPlanName) {
		this.hottok = hottok;
		this.subscriptionId = subscriptionId;
		this.cancellationDate = cancellationDate;
		this.userName = userName;
		this.userEmail = userEmail;
		this.productName = productName;
		this.subscriptionPlanName = subscriptionPlanName;
	}
	
	
}
