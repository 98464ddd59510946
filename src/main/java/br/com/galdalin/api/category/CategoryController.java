/*
 * Serves REST endpoints over the category repository. Listing and fetching carry no role
 * annotation, while saving and deleting need the admin role. Listing can also mark each
 * subcategory as deletable when the posts repository finds no post using it.
 */
package br.com.galdalin.api.category;

import br.com.galdalin.api.posts.PostsRepository;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/category")
public class CategoryController {

	@Autowired
	private CategoryRepository repository;

	@Autowired
	private PostsRepository postsRepository;

	@GetMapping
	public List<Category> findAll(@RequestParam(defaultValue = "false", name = "showCanDeleteProperty") Boolean showCanDeleteProperty) {
		var list = repository.findAll();
		if (showCanDeleteProperty) {
			// Runs one existence query per subcategory. Without the flag, canDelete stays null and
			// is left out of the JSON, so the default response has no such field.
			list.forEach(l -> l.getSubCategories().forEach(s -> s.setCanDelete(!postsRepository.existsBySubCategoryId(s.getId()))));
		}
		return list;
	}

	@GetMapping("/{id}")
	public Category findById(@PathVariable("id") UUID id) {
		// An unknown id raises EntityNotFoundException instead of returning null.
		return repository.findById(id).orElseThrow(EntityNotFoundException::new);
	}

	@RoleAdmin
	@PostMapping
	public Category save(@RequestBody Category category) {
		return repository.save(category);
	}

	@RoleAdmin
	@DeleteMapping("/{id}")
	public void deleteById(@PathVariable("id") UUID id) {
		// Checked first so an unknown id raises the same EntityNotFoundException as findById.
		if (!repository.existsById(id)) {
			throw new EntityNotFoundException();
		}
		repository.deleteById(id);
	}
}
