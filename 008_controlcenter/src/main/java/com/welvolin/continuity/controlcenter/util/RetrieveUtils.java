/*
 * Returns the active groups from the remote user service, leaving out any group whose
 * distinguished name is APPLICATION in any letter case, and keeping the service's order.
 */
package com.welvolin.continuity.controlcenter.util;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Retrieve Util class
 */
public class RetrieveUtils
{
    public static List<Group> retrieveUserGroups(RemoteUserService userSvc) throws Exception
    {
        List<Group> groups = new ArrayList<Group>();

        Collection values = userSvc.retrieveActiveGroups();

        for (Object object : values)
        {
            // Each element is cast to Group, so a non-Group element raises ClassCastException.
            Group group = (Group) object;

            if (!group.getDistinguishedName().equalsIgnoreCase("APPLICATION"))
            {
                groups.add(group);
            }
        }

        return groups;
    }
}
