/*
 * Sends an image's id, name and stored file names to clients, plus download links for both the
 * full and the compressed copies. The entity alone gives no link for the full copy. The from
 * method fills it by copying matching properties from an Image with Spring's BeanUtils.
 */
package br.com.galdalin.api.image;

import java.util.UUID;

import org.springframework.beans.BeanUtils;

public class ImageDTO {

    private UUID id;

    private String fileName;

    private String originalImage;

    private String compressedImage;

    public String getOriginalImageLink() {
        return ImageController.toDownloadLink(this.originalImage);
    }

    public String getCompressedImageLink() {
        return ImageController.toDownloadLink(this.compressedImage);
    }

    public static ImageDTO from(final Image image) {
        final var dto = new ImageDTO();
        // Properties are matched by name and type. The link getters have no setters here, so they
        // are computed on each call instead of copied.
        BeanUtils.copyProperties(image, dto);
        return dto;
    }

    public UUID getId() {
        return id;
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

    public void setId(final UUID id) {
        this.id = id;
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
}
