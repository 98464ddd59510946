package br.com.galdalin.base;

import java.util.UUID;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base of every entity: a UUID primary key generated on first save.
 */
@MappedSuperclass
public abstract class DefaultEntity {

	@Id
	@GeneratedValue
	private UUID id;

	public UUID getId() {
		return id;
	}

	/**
	 * With an id set, saving updates that row instead of inserting a new one.
	 */
	public void setId(UUID id) {
		this.id = id;
	}
}
