/*
 * Spring Data repository for Account, keyed by UUID. The finder names derive their queries, and
 * the two JPQL queries each read a single column of one account by id without loading the whole
 * entity.
 */
package br.com.galdalin.api.account;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface AccountRepository extends JpaRepository<Account, UUID> {
    Boolean existsByEmail(String email);

    Optional<Account> findAccountByToken(UUID token);

    Optional<Account> findAccountByEmail(String email);

    Optional<Account> findAccountByEmailAndPassword(String email, String password);

    @Query("select password from Account ac where ac.id = ?1")
    String findCryptPasswordByAccountId(UUID accountId);

    @Query("select token from Account ac where ac.id = ?1")
    UUID findTokenByAccountId(UUID accountId);

}
