package br.com.galdalin.hotmart.webhook.enums;

/**
 * Purchase status as the webhook posts it, so the constants are in lower case.
 */
public enum OrderStatus {
	/**
	 * Constant names must match the posted values exactly; renaming one stops that status from
	 * binding.
	 */
	approved, canceled, refunded, chargeback, expired, blocked, billet_printed, dispute, completed, delayed, started, waiting_payment;
}
