/*
 * Matches users whose used-quota percentage, from User.calcUsedQuotaPerc, is at or above (MORE) or
 * at or below (LESS) a fixed threshold. The inherited UserCompositeViewPredicate.evaluate applies
 * the group and enabled/disabled filters and clears the view's last backups before calling
 * onEvaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.User;

/**
 * Predicate to filter about a certain percentage Value if user used space is
 * more or less then a certain Percentage value related to his/her quota limit
 */
public class UserQuotaLevelMoreLessPredicate extends UserCompositeViewPredicate {

    private RelationOperator operator;

    private double percentage;

    public UserQuotaLevelMoreLessPredicate(GroupCompositeView[] groups, RelationOperator operator,
                                           double percentage) {
       super(groups);
        this.operator = operator;
        this.percentage = percentage;
    }

    public UserQuotaLevelMoreLessPredicate(GroupCompositeView[] groups, RelationOperator operator,
                                           double percentage, ShowUsersOption showUserFilter) {
       super(groups, showUserFilter);
        this.operator = operator;
        this.percentage = percentage;
    }



    protected boolean onEvaluate(UserCompositeView view) {
        User user = view.getUser();
        double perc = user.calcUsedQuotaPerc();
        // Both comparisons are inclusive, so a value equal to percentage satisfies MORE and LESS
        // alike: with perc 80 and percentage 80, either operator matches. A null operator gives
        // false.
        if (operator == RelationOperator.MORE) {
            return perc >= percentage;
        } else if (operator == RelationOperator.LESS) {
            return perc <= percentage;
        }
        return false;
    }
}
