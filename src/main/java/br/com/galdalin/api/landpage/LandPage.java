/*
 * Holds the editable text of a single landing page and the stored file names of its images,
 * persisted by JPA and sent to clients as JSON. Every instance gets the same fixed id, so the
 * table holds at most one row and each save replaces it. Clients receive the stored image file
 * names and, through the derived link getters, a download link for each image built by
 * ImageController.
 */
package br.com.galdalin.api.landpage;

import br.com.galdalin.api.image.ImageController;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class LandPage {

	@Id
	@JsonIgnore
	private String id = getClass().getSimpleName().toLowerCase();

	private String email;
	/**
	 * Kept as a number, so any leading zero or formatting characters in a phone number cannot be
	 * stored.
	 */
	private Long phoneNumber;

	private String bannerTitle;
	private String bannerSubtitle;
	private String bannerDescription;
	private String bannerButtonText;
	private String bannerButtonLink;
	private String bannerImage; // nameFile

	private String aboutUsTitle;
	private String aboutUsDescription;
	private String aboutUsButtonText;
	private String aboutUsButtonLink;

	private String section1Title;
	private String section1Description;
	private String section1Image; // nameFile

	private String section2Title;
	private String section2Description;
	private String section2Image; // nameFile

	/**
	 * Unlike the other sections, section 3 has only an image, with no title or description.
	 */
	private String section3Image;

	private String section4Title;
	private String section4Description;
	private String section4Image; // nameFile
	private String section4Comment;

	private String footerTitle;
	private String footerDescription;

	/**
	 * Computed rather than stored, so it has no column. Jackson still serialises it as
	 * bannerImageLink next to the raw file name. The next four getters follow the same pattern for
	 * the section images.
	 */
	public String getBannerImageLink() {
		return ImageController.toDownloadLink(bannerImage);
	}

	public String getSection1ImageLink() {
		return ImageController.toDownloadLink(section1Image);
	}

	public String getSection2ImageLink() {
		return ImageController.toDownloadLink(section2Image);
	}

	public String getSection3ImageLink() {
		return ImageController.toDownloadLink(section3Image);
	}

	public String getSection4ImageLink() {
		return ImageController.toDownloadLink(section4Image);
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public Long getPhoneNumber() {
		return phoneNumber;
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

	public String getBannerButtonText() {
		return bannerButtonText;
	}

	public String getBannerButtonLink() {
		return bannerButtonLink;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getAboutUsTitle() {
		return aboutUsTitle;
	}

	public String getAboutUsDescription() {
		return aboutUsDescription;
	}

	public String getAboutUsButtonText() {
		return aboutUsButtonText;
	}

	public String getAboutUsButtonLink() {
		return aboutUsButtonLink;
	}

	public String getSection1Title() {
		return section1Title;
	}

	public String getSection1Description() {
		return section1Description;
	}

	public String getSection1Image() {
		return section1Image;
	}

	public String getSection2Title() {
		return section2Title;
	}

	public String getSection2Description() {
		return section2Description;
	}

	public String getSection2Image() {
		return section2Image;
	}

	public String getSection3Image() {
		return section3Image;
	}

	public String getSection4Title() {
		return section4Title;
	}

	public String getSection4Description() {
		return section4Description;
	}

	public String getSection4Image() {
		return section4Image;
	}

	public String getSection4Comment() {
		return section4Comment;
	}

	public String getFooterTitle() {
		return footerTitle;
	}

	public String getFooterDescription() {
		return footerDescription;
	}

}
