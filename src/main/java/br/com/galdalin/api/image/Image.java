/*
 * Records an uploaded image: its cleaned original file name and the stored file names of the full
 * and the downscaled copies. JSON hides the full copy's name but adds a download link for the
 * compressed one.
 */
package br.com.galdalin.api.image;

import br.com.galdalin.base.DefaultEntity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;

@Entity
public class Image extends DefaultEntity {

	private String fileName;

	@JsonIgnore
	private String originalImage;

	private String compressedImage;

	public String getCompressedImageLink() {
		return ImageController.toDownloadLink(this.compressedImage);
	}

	public String getFileName() {
		return fileName;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public String getCompressedImage() {
		return compressedImage;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public void setOriginalImage(final String originalImage) {
		this.originalImage = originalImage;
	}

	public void setCompressedImage(final String compressedImage) {
		this.compressedImage = compressedImage;
	}

	public Image(final String fileName, final String originalImage, final String compressedImage) {
		this.fileName = fileName;
		this.originalImage = originalImage;
		this.compressedImage = compressedImage;
	}

	/**
	 * No-argument constructor that JPA uses to build loaded entities.
	 */
	public Image() {
	}
}
