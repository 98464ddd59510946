package br.com.galdalin.api.image;

import br.com.galdalin.exception.file.CouldNotStoreFileException;
import br.com.galdalin.exception.file.FileNotFoundException;
import br.com.galdalin.exception.file.InvalidPathSequenceFileNameException;
import br.com.galdalin.exception.file.UnsupportedImageFormatException;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ImageService {

	public static final String NOT_FOUND_IMG_JPG = "not-found-img.jpg";

	/**
	 * Compressed copy is 40% of each side, e.g. 1000x500 becomes 400x200.
	 */
	private static final double COMPRESS_SCALE = 0.4;

	private static final String IMAGE_TYPE_PREFIX = "image/";

	private static final String DEFAULT_PATH = "./images";

	private static final Path DEFAULT_PATH_NORMALIZE = Paths.get(DEFAULT_PATH).toAbsolutePath().normalize();

	/**
	 * Fallback file resolved against the working directory, so the server must run from the
	 * project root.
	 */
	private static final URI NOT_FOUND_IMG_URI = Paths.get("./src/main/resources/static").toAbsolutePath().normalize().resolve(NOT_FOUND_IMG_JPG).normalize().toUri();

	@Autowired
	private ImageRepository repo;

	/**
	 * Armazena registro de imagem
	 *
	 * @param file {@link MultipartFile}
	 * @return {@link Image}
	 */
	public Image store(final MultipartFile file) {

		// Only content types containing "image/" are accepted; a missing content type throws here.
		if (!file.getContentType().contains(IMAGE_TYPE_PREFIX)) {
			throw new UnsupportedImageFormatException(file.getContentType());
		}

		// Rejects names still holding ".." after cleanPath, so files cannot be written outside the
		// image directory.
		if (getOriginalFileNameCleanPath(file).contains("..")) {
			throw new InvalidPathSequenceFileNameException(file.getOriginalFilename());
		}

		createDirectoryIfNotExists();

		try {
			// Compressed copy is written first; an error in the second save leaves it on disk
			// without a record.
			final var compressedImagePath = compressAndSave(file);
			final var originalImagePath = save(file);

			return repo.save(new Image(getOriginalFileNameCleanPath(file), originalImagePath, compressedImagePath));

		} catch (IOException ex) {
			throw new CouldNotStoreFileException(ex.toString());
		}
	}

	/**
	 * Carrega arquivo como {@link Resource}
	 *
	 * @param identifierFile
	 * @return {@link Resource}
	 */
	public Resource loadFileAsResource(String identifierFile) {
		try {
			// Normalizing before the prefix check collapses ".." segments so the check sees the
			// real target.
			Path filePath = DEFAULT_PATH_NORMALIZE.resolve(identifierFile).normalize();

			// impede acesso a arquivos fora do diretorio de imagens
			if (!filePath.startsWith(DEFAULT_PATH_NORMALIZE)) {
				throw new FileNotFoundException(identifierFile);
			}

			Resource resource = new UrlResource(filePath.toUri());

			// Missing files fall back to the placeholder image; only when that is missing too is
			// an error thrown.
			resource = resource.exists() ? resource : new UrlResource(NOT_FOUND_IMG_URI);

			if (resource.exists()) {
				return resource;
			} else {
				throw new FileNotFoundException(identifierFile);
			}
		} catch (MalformedURLException ex) {
			throw new FileNotFoundException(identifierFile);
		}
	}

	/**
	 * Comprime e salva.
	 *
	 * @param file {@link MultipartFile}
	 * @return path comprimida
	 */
	private String compressAndSave(final MultipartFile file) throws IOException {
		final BufferedImage image;
		try (var input = file.getInputStream()) {
			image = ImageIO.read(input);
		}

		// ImageIO returns null for formats it cannot read.
		if (image == null) {
			throw new UnsupportedImageFormatException(file.getContentType());
		}

		// A decoded type that cannot be created again (custom, e.g. gray with alpha) is drawn as RGB,
		// with alpha when it has one.
		final var type = image.getType() != BufferedImage.TYPE_CUSTOM ? image.getType()
				: image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;

		// Sizes are truncated to int, so an image under 3 pixels on a side yields zero and fails.
		final var resized = new BufferedImage((int) (COMPRESS_SCALE * image.getWidth()), (int) (COMPRESS_SCALE * image.getHeight()), type);

		final var g = resized.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, (int) (COMPRESS_SCALE * image.getWidth()), (int) (COMPRESS_SCALE * image.getHeight()), 0, 0,
				image.getWidth(), image.getHeight(),
				null);

		g.dispose();

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final String originalFilename = file.getOriginalFilename();
		// Output format is taken from the file extension, e.g. "Photo.PNG" becomes "png"; a format
		// without a writer, or one that refuses the image (alpha in a JPEG), is refused.
		if (!ImageIO.write(resized, originalFilename.substring(originalFilename.lastIndexOf('.') + 1).toLowerCase(), baos)) {
			throw new UnsupportedImageFormatException(originalFilename);
		}
		baos.flush();

		// Wrapped as a multipart file so it goes through the same naming and saving as the
		// original.
		return save(new MockMultipartFile(file.getOriginalFilename(), baos.toByteArray()));
	}

	/**
	 * Salva a imagem no diretorio padrao de imagens.
	 *
	 * @param file {@link MultipartFile}
	 * @return path salvo
	 */
	private String save(final MultipartFile file) throws IOException {
		String newFileName = generateFileName(file);

		try (var input = file.getInputStream()) {
			Files.copy(input, DEFAULT_PATH_NORMALIZE.resolve(newFileName), StandardCopyOption.REPLACE_EXISTING);
		}
		return newFileName;
	}

	/**
	 * Gera um nome aleatório para o arquivo.
	 *
	 * @param file
	 * @return string aleatorio
	 */
	private String generateFileName(final MultipartFile file) {
		// Random UUID prefix keeps uploads with the same name from overwriting each other.
		return UUID.randomUUID().toString() + "-" + getOriginalFileNameCleanPath(file).trim();
	}

	/**
	 * Cria diretório se não existir.
	 */
	private void createDirectoryIfNotExists() {
		// Creates only the last directory level; an existing directory is left as is.
		new File(DEFAULT_PATH).mkdir();
	}

	/**
	 * Buca o nome do arquivo original
	 *
	 * @param file {@link MultipartFile}
	 * @return nome original
	 */
	private String getOriginalFileNameCleanPath(final MultipartFile file) {
		// Falls back to the form field name when the client sent no file name.
		if (file.getOriginalFilename().isEmpty()) {
			return StringUtils.cleanPath(file.getName());
		}

		return StringUtils.cleanPath(file.getOriginalFilename());
	}
}
