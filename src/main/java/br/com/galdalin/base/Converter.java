/*
 * Two-way mapping between an entity type E and its DTO type D.
 */
package br.com.galdalin.base;

public interface Converter<E, D> {
	
	E dtoToEntity(D dto);

	D entityToDTO(E entity);
}
