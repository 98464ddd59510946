/*
 * Spring Data repository for plans with two derived queries.
 */
package br.com.galdalin.api.plans;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PlanRepository extends JpaRepository<Plan, UUID> {

	List<Plan> findByOrderByPriceAsc();
	
	/**
	 * Returns null when no plan has this name. If more than one matches, Spring Data throws
	 * instead of picking one.
	 */
	Plan findByNameSubscriptionPlan(String nameSubscriptionPlan);
}
