package br.com.galdalin.hotmart.webhook.enums;

/**
 * Subscription state as the webhook posts it, so the constants are in lower case.
 */
public enum SubscriptionStatus {
	/**
	 * Constant names must match the posted values exactly; renaming one stops that state from
	 * binding.
	 */
	active, inactive, canceled, delayed, overdue, started;
}
