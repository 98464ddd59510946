/*
 * Maps between Account entities and AccountDTOs, hashing any plain password with BCrypt on the way
 * in. For a DTO that has an id, it loads the stored account and keeps its hash and token unless a
 * new password is given, so an update never needs the client to send either. The plan is converted
 * through AccountPlanConverter in both directions.
 */
package br.com.galdalin.api.account;

import br.com.galdalin.api.account.plan.AccountPlanConverter;
import br.com.galdalin.auth.role.Roles;
import br.com.galdalin.base.Converter;
import br.com.galdalin.exception.UserNotFoundException;

import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class AccountConverter implements Converter<Account, AccountDTO> {

    @Autowired
    AccountPlanConverter accountPlanConverter;
    @Autowired
    AccountRepository accountRepository;
    @Autowired
    private BCryptPasswordEncoder crypt;

    @Override
    public Account dtoToEntity(AccountDTO dto) {
        if (Objects.isNull(dto)) {
            return null;
        }

        Account entity;
        // For a new account, a supplied password is hashed, a missing one stays null, and a fresh
        // random token is issued. For example, password "abc" becomes a BCrypt hash and the token
        // becomes a new UUID.
        if (Objects.isNull(dto.getId())) {
            entity = new Account();
            entity.setPassword(Objects.isNull(dto.getPassword()) ? null : crypt.encode(dto.getPassword()));
            entity.setToken(UUID.randomUUID());
        } else {
            // An unknown id throws UserNotFoundException. The stored hash and token are read
            // through the column queries and written back, so a DTO without a password keeps the
            // old one.
            entity = accountRepository.findById(dto.getId()).orElseThrow(UserNotFoundException::new);
            entity.setPassword(Objects.isNull(dto.getPassword()) ? accountRepository.findCryptPasswordByAccountId(dto.getId()) : crypt.encode(dto.getPassword()));
            entity.setToken(accountRepository.findTokenByAccountId(dto.getId()));
        }
        entity.setEmail(dto.getEmail());
        entity.setName(dto.getName());
        entity.setLogo(dto.getLogo());
        // ROLE_USER is added on every conversion, for both new and existing accounts; other roles
        // already present, such as admin, are not removed.
        entity.getRoles().add(Roles.ROLE_USER.getAuthority());
        // The plan is replaced as a whole, and a DTO without a plan sets it to null.
        entity.setAccountPlan(accountPlanConverter.dtoToEntity(dto.getAccountPlan()));

        return entity;
    }

    @Override
    public AccountDTO entityToDTO(Account entity) {
        if (Objects.isNull(entity)) {
            return null;
        }

        // Password, token and roles are not copied, so they never leave through the DTO.
        AccountDTO dto = new AccountDTO();
        dto.setId(entity.getId());
        dto.setEmail(entity.getEmail());
        dto.setName(entity.getName());
        dto.setLogo(entity.getLogo());
        dto.setAccountPlan(accountPlanConverter.entityToDTO(entity.getAccountPlan()));

        return dto;
    }
}
