/*
 * Unchecked error for a file name that holds an invalid path sequence; the message carries that
 * name.
 */
package br.com.galdalin.exception.file;

public class InvalidPathSequenceFileNameException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidPathSequenceFileNameException(String fileName) {
		super("Invalid path sequence on file-name: " + fileName);
	}
}
