/*
 * Persisted subscription plan with its price, download limit and support options. The id and
 * common columns come from DefaultEntity.
 */
package br.com.galdalin.api.plans;

import br.com.galdalin.base.DefaultEntity;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;

@Entity
public class Plan extends DefaultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long downloadLimit;
	private Boolean whatsappSuport;
	private Boolean emailSuport;
	/**
	 * BigDecimal keeps the amount exact. PlanRepository sorts plan listings by this value.
	 */
	private BigDecimal price;
	/**
	 * PlanRepository looks plans up by this name, so it is expected to match at most one plan.
	 */
	private String nameSubscriptionPlan;

	public String getName() {
		return name;
	}

	public Long getDownloadLimit() {
		return downloadLimit;
	}

	public Boolean getWhatsappSuport() {
		return whatsappSuport;
	}

	public Boolean getEmailSuport() {
		return emailSuport;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getNameSubscriptionPlan() {
		return nameSubscriptionPlan;
	}

}
