/*
 * Account fields as clients send them, with a plain-text password field and the plan nested as its
 * own DTO.
 */
package br.com.galdalin.api.account;

import br.com.galdalin.api.account.plan.AccountPlanDTO;

import java.util.UUID;

import lombok.Data;

@Data
public class AccountDTO {
    private UUID id;
    private String name;
    private String email;
    private String password;
    private String logo;
    private AccountPlanDTO accountPlan;
}
