/*
 * Persistent record of an account's subscription: a plan, a category, a download counter with its
 * limit, and an expiry date, which together decide whether images may be downloaded.
 */
package br.com.galdalin.api.account.plan;

import br.com.galdalin.api.category.Category;
import br.com.galdalin.api.plans.Plan;
import br.com.galdalin.base.DefaultEntity;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class AccountPlan extends DefaultEntity implements Serializable {
    static final long serialVersionUID = 1L;
    private Long countDownload = 0L;
    private Long limitDownload;
    private LocalDate expiredDate;
    @ManyToOne
    @JoinColumn(name = "plan_id")
    private Plan plan;
    @ManyToOne
    @JoinColumn(name = "category_id")
    private Category category;

    /**
     * True while under the limit and not yet past expiry. With expiredDate today, yesterday is
     * before it, so the date check passes. With countDownload 5 and limitDownload 5, the count
     * check fails.
     */
    public boolean isEligibleToDownloadImages(){
        return countDownload < limitDownload && LocalDate.now().minusDays(1).isBefore(expiredDate);
    }

    /**
     * Only changes the field in memory; nothing here saves it.
     */
    public void increaseCountDownload(){
        this.countDownload++;
    }
}
