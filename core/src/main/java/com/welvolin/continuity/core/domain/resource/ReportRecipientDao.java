package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.List;
import java.util.Set;

public interface ReportRecipientDao extends Dao<ReportRecipient> {
    Set<Group> listGroups(ReportRecipient reportRecipient);

    List<ReportRecipientDTO> listReportRecipientsWithGroups();

    void deleteRecipientGroup(int groupId);

    List<GroupDTO> listAllActiveGroups();
}
