/*
 * Holds a category's name, banner texts, stored banner image file name and product code, and owns
 * its subcategories. Saving or deleting a category cascades to them, dropping one from the list
 * deletes it, and they load with the category. JSON nests the subcategories, while each
 * subcategory leaves out its parent, so output does not loop.
 */
package br.com.galdalin.api.category;

import br.com.galdalin.api.image.ImageController;
import br.com.galdalin.base.DefaultEntity;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

@Entity
public class Category extends DefaultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	private String bannerTitle;
	private String bannerSubtitle;
	private String bannerDescription;
	private String bannerImage;

	private Long prodCode;

	@OneToMany(mappedBy = "category", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	@JsonManagedReference
	private List<SubCategory> subCategories;

	/**
	 * Builds the banner's download URL from the current request's context path; a null name gives
	 * null and an empty name links the not-found image.
	 */
	public String getBannerImageLink() {
		return ImageController.toDownloadLink(this.bannerImage);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getBannerSubtitle() {
		return bannerSubtitle;
	}

	public String getBannerDescription() {
		return bannerDescription;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public Long getProdCode() {
		return prodCode;
	}

	public List<SubCategory> getSubCategories() {
		return subCategories;
	}
}
