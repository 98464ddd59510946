/*
 * Post endpoints. Paged listing is available overall, by one subcategory or by several, along with
 * lookup by id. Save and delete require the RoleAdmin check. Missing ids raise
 * EntityNotFoundException.
 */
package br.com.galdalin.api.posts;

import br.com.galdalin.auth.role.annotation.RoleAdmin;

import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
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
@RequestMapping("/posts")
public class PostsController {

	@Autowired
	private PostsRepository repository;

	@GetMapping
	public Page<Posts> findAll(Pageable page) {
		// No fixed order. Results follow only whatever sort the request's Pageable carries.
		return repository.findAll(page);
	}

	@GetMapping("/subcategory/{id}")
	public Page<Posts> findAllPageableBySubCategoryId(@PathVariable("id") UUID id, Pageable page) {
		// Filters on the id of the post's subcategory through the derived query in
		// PostsRepository.
		return repository.findAllBySubCategoryId(id, page);
	}

	/**
	 * Spring converts a comma-separated path segment into the UUID array, for example
	 * /subcategories/a,b. The overload shares the Java method name and differs only by parameter
	 * type and URL.
	 */
	@GetMapping("/subcategories/{ids}")
	public Page<Posts> findAllPageableBySubCategoryId(@PathVariable("ids") UUID[] ids, Pageable page) {
		return repository.findAllBySubCategoryIdIn(ids, page);
	}

	@GetMapping("/{id}")
	public Posts findById(@PathVariable("id") UUID id) {
		return repository.findById(id).orElseThrow(EntityNotFoundException::new);
	}

	@RoleAdmin
	@PostMapping
	public Posts save(@RequestBody Posts posts) {
		// Saves the posted entity as received, so its images and subcategory are linked by
		// whatever ids the body carries.
		return repository.save(posts);
	}

	@RoleAdmin
	@DeleteMapping("/{id}")
	public void deleteById(@PathVariable("id") UUID id) {
		// Checked first so an unknown id gives EntityNotFoundException.
		if (!repository.existsById(id)) {
			throw new EntityNotFoundException();
		}

		repository.deleteById(id);
	}

}
