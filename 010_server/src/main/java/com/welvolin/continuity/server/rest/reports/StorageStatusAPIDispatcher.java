/*
 * Serves the storage status report at "/reports/storagestatus". execute collects five figures from
 * the admin service into a map under fixed camel-case keys: two free-space amounts, the reserved
 * disk space, the same-partition flag and the storage used. StorageCSVRowMapper reads those keys
 * back in header order. JSON output shows the camel-case keys, while CSV shows the readable
 * headers from getColumns.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StorageStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    /**
     * Each key here is both a JSON field name and a lookup key in StorageCSVRowMapper, so execute
     * and the mapper must use the same constants.
     */
    private static final String AVAILABLE_CONTAINERS_DATA_FREE_SPACE =
            "availableContainersDataFreeSpace";
    private static final String AVAILABLE_CONTAINERS_DATABASE_FREE_SPACE =
            "availableContainersDatabaseFreeSpace";
    private static final String SERVER_RESERVED_DISK_SPACE =
            "serverReservedDiskSpace";
    private static final String SAME_PARTITION = "samePartition";

    private static final String DATA_VOLUME_USED_SPACE =
            "dataVolumeUsedSpace";

    @Autowired
    private RemoteAdminService adminService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return StorageCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        // Five headers, paired by position with the five lookups in StorageCSVRowMapper.
        return new String[] { "Data free space", "Database free", "Reserved space",
                "Same partition", "Data volume used space" };
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        // HashMap keeps no order, so JSON field order is unspecified; CSV order comes from the
        // mapper, not from the map.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(AVAILABLE_CONTAINERS_DATA_FREE_SPACE,
                adminService.getAvailableContainersDataFreeSpace());
        data.put(AVAILABLE_CONTAINERS_DATABASE_FREE_SPACE,
                adminService.getAvailableContainersDatabaseFreeSpace());
        data.put(SERVER_RESERVED_DISK_SPACE,
                adminService.getServerReservedDiskSpace());
        data.put(SAME_PARTITION,
                adminService.isSamePartitionForContainersAndDatabase());
        // Requires getStorageSummary to return an object, because its storage used value is read
        // directly.
        data.put(DATA_VOLUME_USED_SPACE,
                adminService.getStorageSummary().getStorageUsed());
        return data;
    }

    @Override
    protected String getContext() {
        return "storagestatus";
    }

    static class StorageCSVRowMapper extends BaseCSVRowMapper<Map<String, Object>> {
        @Override
        public Object[] doMapRow(Map<String, Object> data) {
            // A key absent from the map gives null, which BaseCSVRowMapper writes as an empty
            // cell.
            return new Object[]{
                    data.get(AVAILABLE_CONTAINERS_DATA_FREE_SPACE),
                    data.get(AVAILABLE_CONTAINERS_DATABASE_FREE_SPACE),
                    data.get(SERVER_RESERVED_DISK_SPACE),
                    data.get(SAME_PARTITION),
                    data.get(DATA_VOLUME_USED_SPACE)
            };
        }
    }

}
