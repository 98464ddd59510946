/*
 * JPA storage for OrderEvents, keyed by UUID; the webhook saves one event per call.
 */
package br.com.galdalin.hotmart.webhook;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrderEventsRepository extends JpaRepository<OrderEvents, UUID> {

}
