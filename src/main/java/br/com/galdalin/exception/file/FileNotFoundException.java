/*
 * Unchecked error naming a missing file: a.png gives "File a.png not found!".
 */
package br.com.galdalin.exception.file;

public class FileNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FileNotFoundException(String fileName) {
		super("File " + fileName + " not found!");
	}
}
