/*
 * Exposes account operations over HTTP under /account, mostly by delegating to AccountService.
 * Paging skips the service and calls AccountRepository directly. Handlers that act on the caller
 * resolve the account through getCurrentUser and pass that entity to the service, so they take no
 * id from the request. Login and forgot-password carry no role annotation; the other handlers
 * carry RoleUser or RoleAdmin.
 */
package br.com.galdalin.api.account;

import br.com.galdalin.auth.Credentials;
import br.com.galdalin.auth.role.annotation.RoleAdmin;
import br.com.galdalin.auth.role.annotation.RoleUser;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import static br.com.galdalin.auth.SecurityUtils.getCurrentUser;

@CrossOrigin
@RestController
@RequestMapping("/account")
public class AccountController {

    @Autowired
    private AccountService service;
    @Autowired
    private AccountRepository repository;


    /**
     * Returns the account's stored token UUID when the email and password match. An unknown email
     * and a wrong password both surface from the service as UserNotFoundException.
     */
    @PostMapping("/login")
    public UUID login(@RequestBody Credentials credentials) {
        return service.login(credentials);
    }

    /**
     * One endpoint serves both cases: a DTO without an id creates an account, and a DTO with an id
     * overwrites the stored account with that id.
     */
    @RoleAdmin
    @PostMapping
    public AccountDTO saveOrUpdate(@RequestBody AccountDTO accountDTO) {
        return service.createOrUpdate(accountDTO);
    }

    @RoleUser
    @GetMapping
    public Account findCurrentUser() {
        return getCurrentUser();
    }

    /**
     * Returns the newly generated token, because changing the password replaces the account's
     * previous token.
     */
    @RoleUser
    @PutMapping("/password")
    public UUID changePasswordCurrentUser(@RequestBody AccountChangePasswordDTO accountChangePassword) {
        return service.changePassword(getCurrentUser(), accountChangePassword);
    }

    /**
     * The file part is optional; omitting it clears the caller's logo instead of failing the
     * request.
     */
    @RoleUser
    @PostMapping("/upload-logo")
    public Account uploadLogoCurrentUser(@RequestParam(name = "file", required = false) MultipartFile file){
        return service.changeLogo(getCurrentUser(), file);
    }

    @RoleAdmin
    @PostMapping("/grant-admin/{id}")
    public ResponseEntity<Void> grantAdmin(@PathVariable("id") UUID id) {
        service.grantAdmin(id);
        return ResponseEntity.ok().build();
    }

    @RoleAdmin
    @PostMapping("/revoke-admin/{id}")
    public ResponseEntity<Void> revokeAdmin(@PathVariable("id") UUID id) {
        service.revokeAdmin(id);
        return ResponseEntity.ok().build();
    }

    /**
     * Returns entities rather than DTOs, with paging and sorting taken from the request's Pageable
     * parameters.
     */
    @RoleAdmin
    @GetMapping("/all")
    public Page<Account> findAll(Pageable page){
        return repository.findAll(page);
    }

    @PostMapping("/forgot-password/{email}")
    public void forgotPassword(@PathVariable("email") String email){
        service.forgotPassword(email);
    }
}
