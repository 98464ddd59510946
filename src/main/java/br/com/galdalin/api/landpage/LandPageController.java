/*
 * Exposes the single landing page over HTTP. Anyone may read it, but only callers passing the
 * RoleAdmin check may overwrite it.
 */
package br.com.galdalin.api.landpage;

import br.com.galdalin.auth.role.annotation.RoleAdmin;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/landpage")
public class LandPageController {

	@Autowired
	private LandPageRepository repository;

	@GetMapping
	public LandPage find() {
		// No row exists until the first save, so this throws EntityNotFoundException on a fresh
		// database.
		return repository.findFirstByOrderById().orElseThrow(EntityNotFoundException::new);
	}

	@RoleAdmin
	@PostMapping
	public LandPage saveOrUpdate(@RequestBody LandPage landPage) {
		// The entity always carries the fixed id, so this updates the one row. Fields left out of
		// the body are saved as null.
		return repository.save(landPage);
	}
}
