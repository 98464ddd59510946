/*
 * Holds one order notification sent to the webhook; it serves both as the target of form binding
 * and as a persisted entity. Field names keep the sender's underscored parameter names, because
 * Spring binds each form parameter to the property of the same name through these setters. Only
 * the hottok is validated; every other field accepts whatever arrives, or nothing. The controller
 * reads the plan name, product code, email, name, status, recurrency, recurrency period and
 * purchase date; the other fields are only stored.
 */
package br.com.galdalin.hotmart.webhook;

import br.com.galdalin.base.DefaultEntity;
import br.com.galdalin.hotmart.webhook.enums.OrderStatus;
import br.com.galdalin.hotmart.webhook.enums.SubscriptionStatus;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.Pattern;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
public class OrderEvents extends DefaultEntity {
	
	@Pattern(regexp = "^(HOTTOK_PLACEHOLDER)$", message = "Hottok invalid")					  private String 											    hottok;
																		  /**
																		   * Product code; the controller looks up the Category
																		   * by it.
																		   */
																		  private Long 												    prod;
																		  private String 											    prod_name;
																		  private String     									   		    off;	
																		  private BigDecimal											    price;
																		  /**
																		   * Compared with existing accounts to decide between
																		   * updating an account and creating one.
																		   */
																		  private String 												    email;
																		  /**
																		   * Becomes the name of a newly created account.
																		   */
																		  private String 												    name;
																		  private String 												    first_name;
																		  private String 												    last_name;
																		  private String 												    doc;
																		  private Long 												    	phone_local_code;
																		  private Long 												        phone_number;
																		  private Long 												        phone_checkout_local_code;	
																		  private  Long 												    phone_checkout_number;
																		  /**
																		   * Bound only from a form parameter spelled exactly
																		   * like this property.
																		   */
																		  private String 												    adress;
																		  private String 												    address_number;
																		  private String 												    address_country;
																		  private String 												    address_district;
																		  private String 												    address_comp;
																		  private String 												    address_city;
																		  private String 												    address_state;
																		  private String 												    address_zip_code;
																		  private String 												    transaction;
																		  /**
																		   * Stored by constant name, so renaming an
																		   * OrderStatus constant breaks the loading of older
																		   * rows; the controller switches on this value.
																		   */
																		  @Enumerated(EnumType.STRING) private OrderStatus 								    status;
																		  /**
																		   * Used to look up the plan by name; no match means
																		   * no plan is granted.
																		   */
																		  private String 												    name_subscription_plan;
																		  private String 												    subscriber_code;
																		  /**
																		   * Multiplied by recurrency to give the number of
																		   * days an approved plan lasts.
																		   */
																		  private Long 													    recurrency_period;
																		  private Long 													    recurrency;			
																		  private Long 													    callback_type;
																		  /**
																		   * Also stored by constant name, and only stored.
																		   */
																		  @Enumerated(EnumType.STRING) private SubscriptionStatus 							subscription_status;
	/**
	 * Parsed from ISO date-time text in the form yyyy-MM-ddTHH:mm:ss; the controller adds the paid
	 * days to it and keeps only the date.
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) 				  private LocalDateTime 											purchase_date;
	/**
	 * Parsed the same ISO way; only stored.
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) 				  private LocalDateTime 											confirmation_purchase_date;
																		  private String 												    signature_status;
																		  private Long 													    installments_number;
	
	
	/**
	 * Getters are plain reads with no defaults: a parameter the form left out reads back as null,
	 * including the Long and BigDecimal fields.
	 */
	public String getHottok() {
		return hottok;
	}


	public Long getProd() {
		return prod;
	}


	public String getProd_name() {
		return prod_name;
	}


	public String getOff() {
		return off;
	}


	public BigDecimal getPrice() {
		return price;
	}


	public String getEmail() {
		return email;
	}


	public String getName() {
		return name;
	}


	public String getFirst_name() {
		return first_name;
	}


	public String getLast_name() {
		return last_name;
	}


	public String getDoc() {
		return doc;
	}


	public Long getPhone_local_code() {
		return phone_local_code;
	}


	public Long getPhone_number() {
		return phone_number;
	}


	public Long getPhone_checkout_local_code() {
		return phone_checkout_local_code;
	}


	public Long getPhone_checkout_number() {
		return phone_checkout_number;
	}


	public String getAdress() {
		return adress;
	}


	public String getAddress_number() {
		return address_number;
	}


	public String getAddress_country() {
		return address_country;
	}


	public String getAddress_district() {
		return address_district;
	}


	public String getAddress_comp() {
		return address_comp;
	}


	public String getAddress_city() {
		return address_city;
	}


	public String getAddress_state() {
		return address_state;
	}


	public String getAddress_zip_code() {
		return address_zip_code;
	}


	public String getTransaction() {
		return transaction;
	}


	/**
	 * Null when the form carried no status.
	 */
	public OrderStatus getStatus() {
		return status;
	}


	public String getName_subscription_plan() {
		return name_subscription_plan;
	}


	public String getSubscriber_code() {
		return subscriber_code;
	}


	/**
	 * Boxed, so any arithmetic on it has to guard against null.
	 */
	public Long getRecurrency_period() {
		return recurrency_period;
	}


	public Long getRecurrency() {
		return recurrency;
	}


	public Long getCallback_type() {
		return callback_type;
	}


	public SubscriptionStatus getSubscription_status() {
		return subscription_status;
	}


	/**
	 * The controller drops the time part when it derives the expiry date.
	 */
	public LocalDateTime getPurchase_date() {
		return purchase_date;
	}


	public LocalDateTime getConfirmation_purchase_date() {
		return confirmation_purchase_date;
	}


	public String getSignature_status() {
		return signature_status;
	}


	public Long getInstallments_number() {
		return installments_number;
	}


	/**
	 * Setters assign without checks and are what the form binder calls; each setter name fixes the
	 * parameter it takes, for example setProd_name takes prod_name.
	 */
	public void setHottok(final String hottok) {
		this.hottok = hottok;
	}


	/**
	 * The binder converts the text to a Long; non-numeric text is a binding error.
	 */
	public void setProd(final Long prod) {
		this.prod = prod;
	}


	public void setProd_name(final String prod_name) {
		this.prod_name = prod_name;
	}


	public void setOff(final String off) {
		this.off = off;
	}


	/**
	 * Text is converted to BigDecimal and keeps the decimal places given, so 10.50 stays at scale
	 * 2.
	 */
	public void setPrice(final BigDecimal price) {
		this.price = price;
	}


	public void setEmail(final String email) {
		this.email = email;
	}


	public void setName(final String name) {
		this.name = name;
	}


	public void setFirst_name(final String first_name) {
		this.first_name = first_name;
	}


	public void setLast_name(final String last_name) {
		this.last_name = last_name;
	}


	public void setDoc(final String doc) {
		this.doc = doc;
	}


	public void setPhone_local_code(final Long phone_local_code) {
		this.phone_local_code = phone_local_code;
	}


	public void setPhone_number(final Long phone_number) {
		this.phone_number = phone_number;
	}


	public void setPhone_checkout_local_code(final Long phone_checkout_local_code) {
		this.phone_checkout_local_code = phone_checkout_local_code;
	}


	public void setPhone_checkout_number(final Long phone_checkout_number) {
		this.phone_checkout_number = phone_checkout_number;
	}


	public void setAdress(final String adress) {
		this.adress = adress;
	}


	public void setAddress_number(final String address_number) {
		this.address_number = address_number;
	}


	public void setAddress_country(final String address_country) {
		this.address_country = address_country;
	}


	public void setAddress_district(final String address_district) {
		this.address_district = address_district;
	}


	public void setAddress_comp(final String address_comp) {
		this.address_comp = address_comp;
	}


	public void setAddress_city(final String address_city) {
		this.address_city = address_city;
	}


	public void setAddress_state(final String address_state) {
		this.address_state = address_state;
	}


	public void setAddress_zip_code(final String address_zip_code) {
		this.address_zip_code = address_zip_code;
	}


	public void setTransaction(final String transaction) {
		this.transaction = transaction;
	}


	/**
	 * The binder maps the text to an OrderStatus by constant name; unknown text is a binding
	 * error, and an absent parameter leaves null.
	 */
	public void setStatus(final OrderStatus status) {
		this.status = status;
	}


	public void setName_subscription_plan(final String name_subscription_plan) {
		this.name_subscription_plan = name_subscription_plan;
	}


	public void setSubscriber_code(final String subscriber_code) {
		this.subscriber_code = subscriber_code;
	}


	/**
	 * No range check: a zero or negative value shortens, or moves before the purchase, the expiry
	 * the controller computes.
	 */
	public void setRecurrency_period(final Long recurrency_period) {
		this.recurrency_period = recurrency_period;
	}


	public void setRecurrency(final Long recurrency) {
		this.recurrency = recurrency;
	}


	public void setCallback_type(final Long callback_type) {
		this.callback_type = callback_type;
	}


	/**
	 * Converted by constant name, like status.
	 */
	public void setSubscription_status(final SubscriptionStatus subscription_status) {
		this.subscription_status = subscription_status;
	}


	public void setPurchase_date(final LocalDateTime purchase_date) {
		this.purchase_date = purchase_date;
	}


	public void setConfirmation_purchase_date(final LocalDateTime confirmation_purchase_date) {
		this.confirmation_purchase_date = confirmation_purchase_date;
	}


	public void setSignature_status(final String signature_status) {
		this.signature_status = signature_status;
	}


	public void setInstallments_number(final Long installments_number) {
		this.installments_number = installments_number;
	}


	/**
	 * Needed by JPA to load rows, and used by the binder to create the instance before it sets
	 * fields.
	 */
	public OrderEvents() {
		
	}
	
	/**
	 * Sets every field in declaration order with no checks; the hottok pattern is enforced only
	 * where validation runs, as in the controller.
	 */
	public OrderEvents(final String hottok, final Long prod, final String prod_name, final String off,
			final BigDecimal price, final String email, final String name, final String first_name,
			final String last_name, final String doc, final Long phone_local_code, final Long phone_number,
			final Long phone_checkout_local_code, final Long phone_checkout_number, final String adress,
			final String address_number, final String address_country, final String address_district,
			final String address_comp, final String address_city, final String address_state,
			final String address_zip_code, final String transaction, final OrderStatus status,
			final String name_subscription_plan, final String subscriber_code, final Long recurrency_period,
			final Long recurrency, final Long callback_type, final SubscriptionStatus subscription_status,
			final LocalDateTime purchase_date, final LocalDateTime confirmation_purchase_date,
			final String signature_status, final Long installments_number) {
		this.hottok = hottok;
		this.prod = prod;
		this.prod_name = prod_name;
		this.off = off;
		this.price = price;
		this.email = email;
		this.name = name;
		this.first_name = first_name;
		this.last_name = last_name;
		this.doc = doc;
		this.phone_local_code = phone_local_code;
		this.phone_number = phone_number;
		this.phone_checkout_local_code = phone_checkout_local_code;
		this.phone_checkout_number = phone_checkout_number;
		this.adress = adress;
		this.address_number = address_number;
		this.address_country = address_country;
		this.address_district = address_district;
		this.address_comp = address_comp;
		this.address_city = address_city;
		this.address_state = address_state;
		this.address_zip_code = address_zip_code;
		this.transaction = transaction;
		this.status = status;
		this.name_subscription_plan = name_subscription_plan;
		this.subscriber_code = subscriber_code;
		this.recurrency_period = recurrency_period;
		this.recurrency = recurrency;
		this.callback_type = callback_type;
		this.subscription_status = subscription_status;
		this.purchase_date = purchase_date;
		this.confirmation_purchase_date = confirmation_purchase_date;
		this.signature_status = signature_status;
		this.installments_number = installments_number;
	}
	
	
}
