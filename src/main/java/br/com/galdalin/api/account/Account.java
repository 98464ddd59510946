/*
 * JPA entity for a member account that Spring Security can also use directly as its UserDetails.
 * Each string in roles becomes one granted authority. The four status checks all return true, so
 * no account is ever reported as expired, locked or disabled.
 */
package br.com.galdalin.api.account;

import br.com.galdalin.api.account.plan.AccountPlan;
import br.com.galdalin.base.DefaultEntity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import lombok.Getter;
import lombok.Setter;

/**
 * Member account; the e-mail is the username and the token is what the Token header carries.
 */
@Entity
@Getter
@Setter
public class Account extends DefaultEntity implements UserDetails {
    private static final long serialVersionUID = 1L;
    private String name;
    private String email;
    /**
     * Both password and token are left out of JSON, so a serialized account shows neither; the
     * tests check that both are absent from GET /account.
     */
    @JsonIgnore
    private String password;
    @JsonIgnore
    private UUID token;
    private String logo;
    /**
     * Loaded together with the account so getAuthorities can read it. It holds values such as
     * ROLE_USER, which hasRole('USER') matches without the prefix.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<String> roles = new HashSet<>();
    /**
     * Cascade ALL, so saving or deleting the account also saves or deletes its plan.
     */
    @OneToOne(cascade = CascadeType.ALL)
    private AccountPlan accountPlan;

    /**
     * An empty role set gives no authorities, so role-guarded endpoints refuse the account.
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return roles.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toSet());
    }

    @Override
    public String getUsername() {
        return email;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
