/*
 * Integration tests for image upload, listing, download and access to originals. Uploads use the
 * super admin token and are checked both through the JSON answer and by reading the files written
 * under images. The original-image endpoint is checked against an account plan's download count,
 * limit and expiry date.
 */
package br.com.galdalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.galdalin.api.account.Account;
import br.com.galdalin.api.account.plan.AccountPlan;
import br.com.galdalin.api.image.ImageService;
import br.com.galdalin.exception.file.FileNotFoundException;

import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.util.NestedServletException;

class ImageApiTest extends ApiTest {

	@Autowired
	private ImageService imageService;

	/**
	 * Uploads a 100 by 50 JPEG and returns the JSON answer.
	 */
	private String upload() throws Exception {
		return call(multipart("/image/upload").file(jpeg("file", 100, 50)), ADMIN, null);
	}

	/**
	 * Returns the status of a request for the original image. Exceptions from the handler still
	 * escape perform.
	 */
	private int original(String token, String imageId) throws Exception {
		return mvc.perform(get("/image/original/" + imageId).header("Token", token)).andReturn().getResponse().getStatus();
	}

	/**
	 * Plan with the given count and limit of downloads and the given expiry date, with the last
	 * two constructor arguments left null.
	 */
	private Account withPlan(long count, long limit, LocalDate expiredDate) {
		Account account = user("pw");
		account.setAccountPlan(new AccountPlan(count, limit, expiredDate, null, null));
		return accountRepository.save(account);
	}

	@Test
	void anUploadStoresTheImageAndACopyScaledTo40Percent() throws Exception {
		String image = upload();
		String compressed = JsonPath.read(image, "$.compressedImage");

		// Both sides are scaled to 40 percent, so 100 by 50 becomes 40 by 20.
		BufferedImage copy = ImageIO.read(Paths.get("images", compressed).toFile());
		assertEquals(List.of(40, 20), List.of(copy.getWidth(), copy.getHeight()));
		// The original keeps its full width.
		assertEquals(100, ImageIO.read(Paths.get("images", (String) JsonPath.read(image, "$.originalImage")).toFile()).getWidth());
		// The link ends with the download path of the compressed file.
		assertTrue(((String) JsonPath.read(image, "$.compressedImageLink")).endsWith("/image/download/" + compressed));
		assertTrue(imageRepository.existsById(UUID.fromString(id(image))));

		// A second case with an 8-bit grayscale PNG, a different image type from the RGB JPEG. Its
		// 50-pixel width gives a copy 20 pixels wide.
		ByteArrayOutputStream grayWithAlpha = new ByteArrayOutputStream();
		ImageIO.write(ImageTypeSpecifier.createGrayscale(8, DataBuffer.TYPE_BYTE, false, false).createBufferedImage(50, 50), "png", grayWithAlpha);
		MockMultipartFile png = new MockMultipartFile("file", "gray.png", "image/png", grayWithAlpha.toByteArray());
		String pngCopy = JsonPath.read(call(multipart("/image/upload").file(png), ADMIN, null), "$.compressedImage");
		assertEquals(20, ImageIO.read(Paths.get("images", pngCopy).toFile()).getWidth());
	}

	@Test
	void severalUploadsAnswerOneImageEach() throws Exception {
		// Two files under the same field name files give an array of two answers.
		String images = call(multipart("/image/uploads").file(jpeg("files", 10, 10)).file(jpeg("files", 20, 20)), ADMIN, null);
		assertEquals(2, (int) JsonPath.read(images, "$.length()"));
	}

	@Test
	void aFileThatIsNotAnImageIsRefusedAndNotStored() throws Exception {
		long before = imageRepository.count();
		// A text file and a JPEG named without an extension are both refused with an exception,
		// and no image row is added.
		MockMultipartFile text = new MockMultipartFile("file", "notes.txt", "text/plain", "hello".getBytes());
		assertThrows(NestedServletException.class, () -> call(multipart("/image/upload").file(text), ADMIN, null));
		MockMultipartFile withoutExtension = new MockMultipartFile("file", "photo", "image/jpeg", jpeg("file", 10, 10).getBytes());
		assertThrows(NestedServletException.class, () -> call(multipart("/image/upload").file(withoutExtension), ADMIN, null));
		assertEquals(before, imageRepository.count());
	}

	@Test
	void theListHidesTheOriginalFileName() throws Exception {
		String id = id(upload());
		// The list carries the image ids but no originalImage field.
		String page = call(get("/image").param("size", "1000"), ADMIN, null);
		assertTrue(page.contains(id));
		assertFalse(page.contains("\"originalImage\""));
	}

	@Test
	void aDownloadIsTheStoredFileOrThePlaceholder() throws Exception {
		String compressed = JsonPath.read(upload(), "$.compressedImage");
		// A stored file comes back as a JPEG attachment under its own name.
		mvc.perform(get("/image/download/" + compressed))
				.andExpect(status().isOk())
				.andExpect(header().string("Content-Type", "image/jpeg"))
				.andExpect(header().string("Content-Disposition", "attachment; filename=\"" + compressed + "\""));
		// A missing name is answered with the placeholder file instead of an error.
		mvc.perform(get("/image/download/missing.jpg"))
				.andExpect(header().string("Content-Disposition", "attachment; filename=\"" + ImageService.NOT_FOUND_IMG_JPG + "\""));
		// A name that climbs out of the folder is refused by the service itself.
		assertThrows(FileNotFoundException.class, () -> imageService.loadFileAsResource("../pom.xml"));
	}

	@Test
	void theOriginalIsGivenWhileThePlanAllowsAndEachOneIsCounted() throws Exception {
		String image = id(upload());
		// Limit of one, none used yet, expiring today, and today still passes.
		Account account = withPlan(0, 1, LocalDate.now());
		String token = account.getToken().toString();

		// An unknown image id fails with an exception. The count of 1 after the next call shows
		// the failed request was not counted.
		assertThrows(NestedServletException.class, () -> original(token, UUID.randomUUID().toString()));
		assertEquals(200, original(token, image));
		assertEquals(1, accountRepository.findById(account.getId()).orElseThrow().getAccountPlan().getCountDownload());
		// Once the limit is reached, the next request answers 401.
		assertEquals(401, original(token, image));

		// A plan that expired yesterday answers 401 even with downloads left.
		assertEquals(401, original(withPlan(0, 5, LocalDate.now().minusDays(1)).getToken().toString(), image));
		// The super admin token gets the original without any plan.
		assertEquals(200, original(ADMIN, image));
	}
}
