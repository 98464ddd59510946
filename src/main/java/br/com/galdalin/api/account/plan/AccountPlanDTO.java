/*
 * Carries an account plan over the API, with plan and category reduced to AssociationID references
 * and both counters defaulting to zero.
 */
package br.com.galdalin.api.account.plan;

import br.com.galdalin.api.category.Category;
import br.com.galdalin.api.plans.Plan;
import br.com.galdalin.base.AssociationID;

import java.time.LocalDate;
import java.util.UUID;

import lombok.Data;

@Data
public class AccountPlanDTO {
    private UUID id;
    private Long countDownload = 0L;
    private Long limitDownload = 0L;
    private LocalDate expiredDate;
    private AssociationID<Plan> plan;
    private AssociationID<Category> category;

    /**
     * Builds the same DTO as AccountPlanConverter.entityToDTO but without its null check, so the
     * argument must be non-null.
     */
    public static AccountPlanDTO of(AccountPlan plan){
        AccountPlanDTO dto = new AccountPlanDTO();
        dto.setId(plan.getId());
        dto.setCountDownload(plan.getCountDownload());
        dto.setLimitDownload(plan.getLimitDownload());
        dto.setExpiredDate(plan.getExpiredDate());
        dto.setPlan(AssociationID.from(plan.getPlan()));
        dto.setCategory(AssociationID.from(plan.getCategory()));
        return dto;
    }
}
