/*
 * Spring Data repository for the landing page, keyed by its fixed string id.
 */
package br.com.galdalin.api.landpage;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LandPageRepository extends JpaRepository<LandPage, String> {

	Optional<LandPage> findFirstByOrderById();
}
