/*
 * Unchecked error for a failed file store; the message prefixes the given reason.
 */
package br.com.galdalin.exception.file;

public class CouldNotStoreFileException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CouldNotStoreFileException(String reason) {
		super("Could not store file: " + reason);
	}

}
