/*
 * Converts AccountPlan to and from AccountPlanDTO. On the way out, plan and category become
 * AssociationID references; on the way in, they become entity instances again.
 */
package br.com.galdalin.api.account.plan;

import br.com.galdalin.api.category.Category;
import br.com.galdalin.api.plans.Plan;
import br.com.galdalin.base.AssociationID;
import br.com.galdalin.base.Converter;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class AccountPlanConverter implements Converter<AccountPlan, AccountPlanDTO> {
    @Override
    public AccountPlan dtoToEntity(AccountPlanDTO dto) {
        if (Objects.isNull(dto)) {
            return null;
        }

        // Always builds a new instance carrying the DTO's id rather than loading the stored plan.
        // The DTO's plan and category must be non-null, because both are dereferenced directly.
        AccountPlan entity = new AccountPlan();
        entity.setId(dto.getId());
        entity.setCountDownload(dto.getCountDownload());
        entity.setLimitDownload(dto.getLimitDownload());
        entity.setExpiredDate(dto.getExpiredDate());
        // getEntity is given a constructor reference to build each referenced entity.
        entity.setPlan(dto.getPlan().getEntity(Plan::new));
        entity.setCategory(dto.getCategory().getEntity(Category::new));

        return entity;
    }

    @Override
    public AccountPlanDTO entityToDTO(AccountPlan entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        AccountPlanDTO dto = new AccountPlanDTO();
        dto.setId(entity.getId());
        dto.setCountDownload(entity.getCountDownload());
        dto.setLimitDownload(entity.getLimitDownload());
        dto.setExpiredDate(entity.getExpiredDate());
        dto.setPlan(AssociationID.from(entity.getPlan()));
        dto.setCategory(AssociationID.from(entity.getCategory()));
        return dto;
    }

}
