/*
 * Plan catalogue endpoints. Listing and lookup by id are open to any caller, while saving and
 * deleting require the RoleAdmin check. Errors for unknown ids surface as EntityNotFoundException.
 */
package br.com.galdalin.api.plans;

import br.com.galdalin.auth.role.annotation.RoleAdmin;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/plan")
public class PlanController {

	@Autowired
	private PlanRepository repository;

	@GetMapping
	public List<Plan> findAll() {
		// Cheapest first, which is the only ordering this endpoint offers.
		return repository.findByOrderByPriceAsc();
	}

	@GetMapping("/{id}")
	public Plan findById(@PathVariable("id") UUID id) {
		return repository.findById(id).orElseThrow(EntityNotFoundException::new);
	}

	@RoleAdmin
	@PostMapping
	public Plan saveOrUpdate(@RequestBody Plan plano) {
		// Spring Data decides between insert and update from the entity's id, so a body carrying
		// an existing id replaces that plan wholesale. Omitted fields are saved as null.
		return repository.save(plano);
	}

	@RoleAdmin
	@DeleteMapping("/{id}")
	public void deleteById(@PathVariable("id") UUID id) {
		// Explicit check so that deleting an unknown id yields EntityNotFoundException.
		if (!repository.existsById(id)) {
			throw new EntityNotFoundException();
		}

		repository.deleteById(id);
	}
}
