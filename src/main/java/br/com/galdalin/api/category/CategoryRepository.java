/*
 * Spring Data JPA repository for categories keyed by UUID, with a derived lookup by product code.
 */
package br.com.galdalin.api.category;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CategoryRepository extends JpaRepository<Category, UUID> {

	Category findByProdCode(Long prodCode);

}
