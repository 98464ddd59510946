/*
 * Holds a named subcategory that belongs to one category through the category_id column. It
 * serializes without its parent and carries an unpersisted canDelete flag, which appears in JSON
 * only once it is set.
 */
package br.com.galdalin.api.category;

import br.com.galdalin.base.DefaultEntity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
public class SubCategory extends DefaultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	@ManyToOne
	@JoinColumn(name = "category_id")
	@JsonBackReference
	private Category category;

	@Transient
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Boolean canDelete = null;

	public String getName() {
		return name;
	}

	public Category getCategory() {
		return category;
	}

	public Boolean getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(Boolean canDelete) {
		this.canDelete = canDelete;
	}
}
