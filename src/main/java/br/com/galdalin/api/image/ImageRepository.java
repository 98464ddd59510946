/*
 * Spring Data JPA repository for images keyed by UUID, which gives the paged findAll.
 */
package br.com.galdalin.api.image;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ImageRepository extends JpaRepository<Image, UUID> {
}
