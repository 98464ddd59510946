/*
 * Persisted post with a title, a description, a subcategory, a list of images and where the image
 * is placed. Id and common columns come from DefaultEntity.
 */
package br.com.galdalin.api.posts;

import br.com.galdalin.api.category.SubCategory;
import br.com.galdalin.api.image.Image;
import br.com.galdalin.base.DefaultEntity;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Posts extends DefaultEntity {
	
	private String title;
	private String description;
	
	/**
	 * Many posts may share one subcategory through the subcategory_id column. PostsRepository
	 * filters on this link.
	 */
	@ManyToOne
	@JoinColumn(name = "subcategory_id")
	private SubCategory subCategory;
	
	/**
	 * The foreign key post_id is held on the image table rather than in a join table.
	 */
	@OneToMany
	@JoinColumn(name = "post_id")
	private List<Image> images;
	
	/**
	 * Stored as the constant's name, not its ordinal, so reordering the enum is harmless but
	 * renaming is not.
	 */
	@Enumerated(EnumType.STRING)
	private ImagePosition imagePosition;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public SubCategory getSubCategory() {
		return subCategory;
	}

	public List<Image> getImages() {
		return images;
	}

	public ImagePosition getImagePosition() {
		return imagePosition;
	}
	
	
}
