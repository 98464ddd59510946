/*
 * Request body for a password change, holding the current password and its replacement.
 */
package br.com.galdalin.api.account;

import lombok.Data;

@Data
public class AccountChangePasswordDTO {
    private String oldPassword;
    private String newPassword;
}
