package br.com.galdalin.api.image;

import br.com.galdalin.api.account.AccountRepository;
import br.com.galdalin.auth.SecurityUtils;
import br.com.galdalin.auth.role.annotation.RoleAdmin;
import br.com.galdalin.auth.role.annotation.RoleUser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@CrossOrigin
@RestController
@RequestMapping(ImageController.ROUTER)
public class ImageController {

    public static final String ROUTER = "/image";
    public static final String DOWNLOAD_ROUTER = "/download";
    public static final String UPLOAD_ROUTER = "/upload";

    @Autowired
    private ImageService imageService;

    @Autowired
    private ImageRepository imageRepository;

    @Autowired
    private AccountRepository accountRepository;

    @RoleUser
    @GetMapping("/original/{id}")
    public ResponseEntity<ImageDTO> getOriginalImage(@PathVariable("id") final UUID id) {
        final var account = SecurityUtils.getCurrentUser();

        // Refuses only when a plan exists and forbids downloads; an account without a plan passes.
        if (account.getAccountPlan() != null && !account.getAccountPlan().isEligibleToDownloadImages()) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
        }

        final var image = imageRepository.findById(id).orElseThrow(EntityNotFoundException::new);

        // Download count rises only after the image is found, so unknown ids are not counted; an
        // account without a plan has no count to raise.
        if (account.getAccountPlan() != null) {
            account.getAccountPlan().increaseCountDownload();
            accountRepository.save(account);
        }

        return ResponseEntity.ok(ImageDTO.from(image));
    }

    @RoleAdmin
    @GetMapping
    public Page<Image> findAllPageable(final Pageable page) {
        return imageRepository.findAll(page);
    }

    @RoleAdmin
    @PostMapping(UPLOAD_ROUTER)
    public ImageDTO uploadFile(@RequestParam(name = "file", required = true) MultipartFile file) {

        return ImageDTO.from(imageService.store(file));
    }

    @RoleAdmin
    @PostMapping(UPLOAD_ROUTER + "s")
    public List<ImageDTO> uploadsFiles(@RequestParam("files") MultipartFile[] files) {
        // Each file goes through uploadFile in order. A failure on any file ends the request with
        // that exception, and no list is returned.
        return Arrays.asList(files).stream().map(file -> uploadFile(file)).collect(Collectors.toList());
    }

    /**
     * The .+ pattern lets the matched name include dots, so the extension is part of the value.
     */
    @GetMapping(DOWNLOAD_ROUTER + "/{fileName:.+}")
    public ResponseEntity<Resource> downloadFile(@PathVariable String fileName, HttpServletRequest request) throws IOException {
        // Load file as Resource
        Resource resource = imageService.loadFileAsResource(fileName);

        // Try to determine file's content type
        String contentType = request.getServletContext().getMimeType(resource.getFile().getAbsolutePath());

        // Fallback to the default content type if type could not be determined
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        // Marks the response as an attachment under the resolved file's name. An unknown name
        // falls back to the not-found image, so the header then carries not-found-img.jpg.
        return ResponseEntity.ok()
                .contentType(MediaType.parseMediaType(contentType))
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + resource.getFilename() + "\"")
                .body(resource);
    }

    public static String toDownloadLink(final String fileName) {
        if (Objects.isNull(fileName)) return null;
        return ServletUriComponentsBuilder.fromCurrentContextPath()
            .path(ROUTER + DOWNLOAD_ROUTER + "/")
            .path(fileName.isEmpty() ? ImageService.NOT_FOUND_IMG_JPG : fileName)
            .toUriString();
    }
}
