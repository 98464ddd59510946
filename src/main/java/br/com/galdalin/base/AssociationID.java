package br.com.galdalin.base;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Reference to an entity by its id alone, written in JSON as {"id": "..."}.
 */
public class AssociationID<T extends DefaultEntity> {

	/**
	 * Only the id is carried; an entity built from it has every other field at its default, so it
	 * serves as a reference, not as data.
	 */
	private UUID id;

	/**
	 * Never null: a null entity gives an association holding a null id.
	 */
	public static <T extends DefaultEntity> AssociationID<T> from(T entity) {
		AssociationID<T> association = new AssociationID<>();
		association.setId(Objects.isNull(entity) ? null : entity.getId());
		return association;
	}

	/**
	 * A new entity from the supplier carrying this id, or null when there is no id.
	 */
	public T getEntity(Supplier<T> supplier) {
		if (Objects.isNull(id)) {
			return null;
		}
		// The supplier must give a fresh instance, because its id is overwritten. A null from it
		// throws.
		T entity = supplier.get();
		entity.setId(id);
		return entity;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}
}
