/*
 * Integration tests for plans, categories with sub-categories, posts, the landing page and news.
 * Writes use the super admin token and most reads use none. A missing entity shows up as a
 * NestedServletException escaping the handler.
 */
package br.com.galdalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import br.com.galdalin.api.landpage.LandPageRepository;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.util.NestedServletException;

/**
 * Plans, categories, posts, the landing page and news.
 */
class ContentApiTest extends ApiTest {

	@Autowired
	private LandPageRepository landPageRepository;

	@Test
	void plansAreListedCheapestFirstAndKeptByTheAdmin() throws Exception {
		// Bronze, created second, is cheaper, so cheapest-first must put it before Gold.
		String gold = id(call(post("/plan"), ADMIN, "{\"name\":\"Gold\",\"price\":900}"));
		String bronze = id(call(post("/plan"), ADMIN, "{\"name\":\"Bronze\",\"price\":1}"));

		String plans = call(get("/plan"), null, null);
		// The position of each id in the raw JSON stands for list order.
		assertTrue(plans.indexOf(bronze) < plans.indexOf(gold));
		assertEquals("Gold", JsonPath.read(call(get("/plan/" + gold), null, null), "$.name"));

		call(delete("/plan/" + gold), ADMIN, null);
		// After deletion, both reading the plan and deleting it again fail with an exception.
		assertThrows(NestedServletException.class, () -> call(get("/plan/" + gold), null, null));
		assertThrows(NestedServletException.class, () -> call(delete("/plan/" + gold), ADMIN, null));
	}

	@Test
	void aSubCategoryThatAPostUsesCannotBeDeleted() throws Exception {
		// Sub-categories are created inline with the category, and their ids come back in the
		// order they were sent.
		String category = call(post("/category"), ADMIN, "{\"name\":\"Cats\",\"subCategories\":[{\"name\":\"used\"},{\"name\":\"free\"}]}");
		String id = id(category);
		String used = JsonPath.read(category, "$.subCategories[0].id");
		// The post refers to its sub-category by id alone, in the {"id": ...} form.
		String post = id(call(post("/posts"), ADMIN, "{\"title\":\"p\",\"subCategory\":{\"id\":\"" + used + "\"}}"));

		// JsonPath filter for the canDelete flag of one named sub-category inside this test's
		// category. It yields a list because filters return lists.
		String mine = "$[?(@.id=='" + id + "')].subCategories[?(@.name=='%s')].canDelete";
		String withFlag = call(get("/category").param("showCanDeleteProperty", "true"), null, null);
		// With the flag requested, the used sub-category is marked not deletable and the free one
		// deletable.
		assertEquals(List.of(false), JsonPath.read(withFlag, String.format(mine, "used")));
		assertEquals(List.of(true), JsonPath.read(withFlag, String.format(mine, "free")));
		// Without the parameter the flag is absent, so the path matches nothing.
		assertEquals(List.of(), JsonPath.read(call(get("/category"), null, null), String.format(mine, "free")));
		assertEquals("Cats", JsonPath.read(call(get("/category/" + id), null, null), "$.name"));

		// The post is deleted before its category.
		call(delete("/posts/" + post), ADMIN, null);
		call(delete("/category/" + id), ADMIN, null);
		assertThrows(NestedServletException.class, () -> call(get("/category/" + id), null, null));
	}

	@Test
	void postsAreFoundBySubCategory() throws Exception {
		String category = call(post("/category"), ADMIN, "{\"name\":\"Dogs\",\"subCategories\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
		String a = JsonPath.read(category, "$.subCategories[0].id");
		String b = JsonPath.read(category, "$.subCategories[1].id");
		// Only the first post gets imagePosition UP, which is read back below.
		String first = id(call(post("/posts"), ADMIN, "{\"title\":\"first\",\"imagePosition\":\"UP\",\"subCategory\":{\"id\":\"" + a + "\"}}"));
		String second = id(call(post("/posts"), ADMIN, "{\"title\":\"second\",\"subCategory\":{\"id\":\"" + b + "\"}}"));

		// A size of 1000 keeps the new post on the first page.
		assertTrue(call(get("/posts").param("size", "1000"), null, null).contains(second));
		// A single sub-category gives a page whose content holds only the first post.
		assertEquals(List.of(first), JsonPath.read(call(get("/posts/subcategory/" + a), null, null), "$.content[*].id"));
		// Several ids go comma-separated in one path segment, and totalElements counts both posts.
		assertEquals(2, (int) JsonPath.read(call(get("/posts/subcategories/" + a + "," + b), null, null), "$.totalElements"));
		assertEquals("UP", JsonPath.read(call(get("/posts/" + first), null, null), "$.imagePosition"));

		call(delete("/posts/" + first), ADMIN, null);
		assertThrows(NestedServletException.class, () -> call(get("/posts/" + first), null, null));
		assertThrows(NestedServletException.class, () -> call(delete("/posts/" + first), ADMIN, null));
	}

	@Test
	void theLandingPageIsOneRowThatEachSaveReplaces() throws Exception {
		// Emptied first, so reading with no row fails.
		landPageRepository.deleteAll();
		assertThrows(NestedServletException.class, () -> call(get("/landpage"), null, null));

		call(post("/landpage"), ADMIN, "{\"bannerTitle\":\"first\",\"email\":\"a@example.com\"}");
		// The second save sends no email and the read shows none: each save replaces the whole row
		// rather than merging fields, and one row remains.
		call(post("/landpage"), ADMIN, "{\"bannerTitle\":\"second\"}");

		String page = call(get("/landpage"), null, null);
		assertEquals("second", JsonPath.read(page, "$.bannerTitle"));
		assertNull(JsonPath.read(page, "$.email"));
		assertEquals(1, landPageRepository.count());
	}

	@Test
	void newsStaysUnreadUntilEachUserReadsIt() throws Exception {
		// Two users, so that reading by one can be checked against the other.
		String reader = user("pw").getToken().toString();
		String other = user("pw").getToken().toString();
		String older = id(call(post("/news"), ADMIN, "{\"title\":\"older\"}"));
		String newer = id(call(post("/news"), ADMIN, "{\"title\":\"newer\"}"));

		String all = call(get("/news").param("size", "1000"), null, null);
		// News are listed newest first.
		assertTrue(all.indexOf(newer) < all.indexOf(older));
		assertEquals("older", JsonPath.read(call(get("/news/" + older), null, null), "$.title"));

		// Marks the older news as read for the reader only.
		call(post("/news/current-user/read/" + older), reader, null);
		List<String> unread = JsonPath.read(call(get("/news/current-user"), reader, null), "$.content[*].id");
		// The reader's unread page now holds only the newer news, while the other user still sees
		// the older one.
		assertEquals(List.of(newer), unread);
		assertTrue(call(get("/news/current-user"), other, null).contains(older));

		call(delete("/news/" + newer), ADMIN, null);
		assertThrows(NestedServletException.class, () -> call(get("/news/" + newer), null, null));
		// Deleting an unknown id fails as well.
		assertThrows(NestedServletException.class, () -> call(delete("/news/" + UUID.randomUUID()), ADMIN, null));
	}
}
