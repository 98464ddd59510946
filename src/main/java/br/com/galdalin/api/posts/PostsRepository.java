/*
 * Derived queries that filter posts through the id of their subcategory.
 */
package br.com.galdalin.api.posts;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface PostsRepository extends JpaRepository<Posts, UUID> {

	/**
	 * Spring Data resolves SubCategoryId as the id property of the subCategory association.
	 */
	Page<Posts> findAllBySubCategoryId(UUID subCategoryId, Pageable page);
	
	/**
	 * Matches posts whose subcategory id is any of the given ids.
	 */
	Page<Posts> findAllBySubCategoryIdIn(UUID[] subCategoryIds, Pageable page);

	/**
	 * True when at least one post references the subcategory.
	 */
	boolean existsBySubCategoryId(UUID subCategoryId);
}
