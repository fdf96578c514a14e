/*
 * Serves user listings as a report. The request path chooses all, enabled or disabled users from
 * the user service. DataMapper flattens each User into fourteen values, which are stored in
 * ordered maps keyed by the COLUMNS headers. The list of maps is the JSON body, and
 * UserCSVRowMapper reads the same keys back to build one CSV row per user. The class extends
 * AbstractObjectAPIDispatcher directly and defines its own resource pattern instead of a single
 * context path.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserReportAPIDispatcher extends AbstractObjectAPIDispatcher {

    /**
     * Headers, JSON keys and DataMapper positions all depend on this array's order and length;
     * change all three together.
     */
    private static final String[] COLUMNS = new String[] {
            "User ID", "Group", "Fullname", "Username", "Last seen",
            "Quota used", "Quote allocated",
            "Computer name", "IPV4", "IPV6", "OS", "Agent version", "Activation date", "Enabled"
    };

    /**
     * Compiled lazily by getResourcePattern.
     */
    private Pattern resourcePattern;

    @Autowired
    private RemoteUserService userService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return UserCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        List<User> users = getUsers(request);
        // DataMapper is stateless, so one instance serves every user in the loop.
        DataMapper dataMapper = new DataMapper();
        List<Map<String,Object>> result = new ArrayList<Map<String, Object>>();
        for (User user : users) {
            // For a User, DataMapper returns exactly fourteen values, matching COLUMNS.length, so
            // the loop below stays in bounds.
            Object[] data = dataMapper.mapRow(user);
            // LinkedHashMap keeps each row's JSON fields in header order.
            Map<String,Object> row = new LinkedHashMap<String, Object>();
            // Pairs header i with value i. For example, index 13, "Enabled", receives
            // user.isActive().
            for (int index = 0; index < COLUMNS.length; index++) {
                row.put(COLUMNS[index], data[index]);
            }
            result.add(row);
        }
        return result;
    }

    private List<User> getUsers(HttpServletRequest request) {
        String path = request.getPathInfo();
        // StringUtils.startsWith returns false for a null path, so a request without path info
        // falls through to the full user list.
        if (StringUtils.startsWith(path, "/reports/users/enabled")) {
            return userService.listEnabledUsers();
        } else if (StringUtils.startsWith(path, "/reports/users/disabled")) {
            return userService.listDisabledUsers();
        } else {
            return userService.listUsers();
        }
    }

    @Override
    public Pattern getResourcePattern() {
        if (resourcePattern == null) {
            // The alternatives allow "/reports/users", and "/reports/users/" followed by an
            // optional "enabled" or "disabled" and an optional trailing slash.
            resourcePattern = Pattern.compile(String.format(
                    "/reports/users|/reports/users/(enabled|disabled)?(/)?"));
        }
        return resourcePattern;
    }

    /**
     * Flattens a User into values in COLUMNS order. A missing group or quota gives null in place
     * of the nested value, and null is later written as an empty cell. Anything that is not a User
     * yields an empty array.
     */
    private static class DataMapper {
        public Object[] mapRow(Object object){
            if (!(object instanceof User)) {
                return new Object[0];
            }
            User user = (User) object;
            return new Object[]{
                    user.getId(),
                    user.getGroup() != null ? user.getGroup().getDisplayName() : null,
                    user.getDisplayName(),
                    user.getUserName(),
                    user.getLastSeenDate(),
                    user.getQuota() != null ? user.getQuota().getUsed() : null,
                    user.getQuota() != null ? user.getQuota().getSize() : null,
                    user.getComputerName(),
                    getValue(user, UserAttribute.IP_V4_ADDRESSES),
                    getValue(user, UserAttribute.IP_V6_ADDRESSES),
                    user.getOperatingSystem(),
                    user.getCurrentAgentVersion(),
                    user.getLastActivatedDate(),
                    user.isActive()
            };
        }

        /**
         * Returns null when the user has no value for the attribute, and casts the stored value to
         * String otherwise.
         */
        public String getValue(User user, UserAttribute attribute) {
            AttributeValue attributeValue = user.getValue(attribute);
            return attributeValue != null ? (String) attributeValue.getValue() : null;
        }

    }

    static class UserCSVRowMapper extends BaseCSVRowMapper<Map<String,Object>> {
        @Override
        protected Object[] doMapRow(Map<String, Object> data) {
            // Looks up every header in order. A missing key yields null, which becomes an empty
            // CSV cell.
            Object[] result = new Object[COLUMNS.length];
            int index = 0;
            for (String column : COLUMNS) {
                result[index++] = data.get(column);
            }
            return result;
        }
    }

}
