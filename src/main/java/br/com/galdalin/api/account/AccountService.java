/*
 * Holds the account rules behind the controller. Login checks a BCrypt hash and returns the
 * account's token, and findUserByToken later resolves that token back to the account. Creation and
 * update pass through AccountConverter, then the repository, then a welcome email for new
 * accounts. Changing the password rotates the token, so the previous one no longer resolves. Role
 * changes load the account by id, edit its role collection and save it; a missing account throws
 * UserNotFoundException.
 */
package br.com.galdalin.api.account;

import br.com.galdalin.api.email.EmailService;
import br.com.galdalin.api.image.Image;
import br.com.galdalin.api.image.ImageService;
import br.com.galdalin.auth.Credentials;
import br.com.galdalin.auth.role.Roles;
import br.com.galdalin.exception.UserNotFoundException;

import java.util.Objects;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AccountService {

    @Autowired
    private AccountRepository accountRepository;
    @Autowired
    private BCryptPasswordEncoder crypt;
    @Autowired
    private ImageService imageService;
    @Autowired
    private AccountConverter accountConverter;

    @Autowired
    private EmailService emailService;


    public Account findUserByToken(UUID token) {
        return accountRepository.findAccountByToken(token).orElseThrow(UserNotFoundException::new);
    }

    public void revokeAdmin(UUID id) {
        Account account = accountRepository.findById(id).orElseThrow(UserNotFoundException::new);
        account.getRoles().remove(Roles.ROLE_ADMIN.getAuthority());
        accountRepository.save(account);
    }

    public void grantAdmin(UUID id) {
        Account account = accountRepository.findById(id).orElseThrow(UserNotFoundException::new);
        account.getRoles().add(Roles.ROLE_ADMIN.getAuthority());
        accountRepository.save(account);
    }

    /**
     * Emails the account's current token rather than issuing a new one; an unknown email throws
     * UserNotFoundException.
     */
    public void forgotPassword(String email) {
        Account account = accountRepository.findAccountByEmail(email).orElseThrow(UserNotFoundException::new);
        emailService.sendEmailForgotPassword(account.getName(), account.getEmail(), account.getToken().toString());
    }

    @Transactional
    public AccountDTO createOrUpdate(AccountDTO accountDTO) {
        Account accountSaved = accountRepository.save(accountConverter.dtoToEntity(accountDTO));
        // The welcome email goes only to new accounts created with a password. It uses the plain
        // password from the DTO because the saved entity holds only the hash.
        if (Objects.isNull(accountDTO.getId()) && Objects.nonNull(accountDTO.getPassword())) {
            emailService.sendEmailCreateAccount("GaldaLin conta criada!", accountSaved.getName(), accountSaved.getEmail(), accountDTO.getPassword());
        }
        return accountConverter.entityToDTO(accountSaved);
    }

    public UUID login(Credentials login) {
        Account user = accountRepository.findAccountByEmail(login.getEmail()).orElseThrow(UserNotFoundException::new);
        // A null submitted password is rejected before BCrypt is called. A mismatch raises the
        // same exception as an unknown email.
        if (Objects.nonNull(login.getPassword()) && crypt.matches(login.getPassword(), user.getPassword())) {
            return user.getToken();
        } else {
            throw new UserNotFoundException();
        }
    }

    public UUID changePassword(Account account, AccountChangePasswordDTO accountChangePassword) {
        // Accounts with no stored password skip the old-password check, so a first password can be
        // set without supplying one.
        if (!Objects.isNull(account.getPassword())){
            if (!crypt.matches(accountChangePassword.getOldPassword(), account.getPassword())) {
                throw new RuntimeException("Old Password not match!");
            }
        }

        // A new token is issued before saving and then returned, so the caller can go on
        // authenticating with it.
        account.setToken(UUID.randomUUID());
        account.setPassword(crypt.encode(accountChangePassword.getNewPassword()));
        accountRepository.save(account);
        return account.getToken();
    }

    public Account changeLogo(Account account, MultipartFile file) {
        // A null file clears the logo. Otherwise the image is stored first, and the logo then
        // points to its original image.
        if (Objects.isNull(file)) {
            account.setLogo(null);
        } else {
            Image image = imageService.store(file);
            account.setLogo(image.getOriginalImage());
        }
        return accountRepository.save(account);
    }

}
