/*
 * Unchecked error for an unsupported image format: bmp gives "Unsupported image format: bmp".
 */
package br.com.galdalin.exception.file;

public class UnsupportedImageFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedImageFormatException(String format) {
		super("Unsupported image format: " + format);
	}

}
