package com.welvolin.continuity.agent.brs.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.factory.CheckpointPLDaoFactory;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.properties.Property;

/**
 * Clear cache, as a new setup or a cleared account clears it: the backup tables, the file store
 * and, on a new setup, the policy go; the clearing date is kept.
 */
public class ClearCacheTest {

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    @Test
    public void clearingEmptiesTheBackupTablesAndTheStore() throws Exception {
        AgentTestContext.paired();
        File store = ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
        assertTrue(new File(store, "0").mkdirs());
        CheckpointPL checkpoint = new CheckpointPL();
        checkpoint.setId(1);
        CheckpointPLDaoFactory.create().insert(checkpoint);
        Property.FP_CHECKPOINT_START_ID.setLongValue(9L);
        new ClearCacheAction().clear(5000L, -1L, true);
        assertEquals(0, CheckpointPLDaoFactory.create().findAll().length);
        assertFalse(store.exists());
        assertEquals(5000L, (long) Property.CLEARING_DATE.getLongValue());
        assertEquals(0L, (long) Property.FP_CHECKPOINT_START_ID.getLongValue());
        assertNull(new AgentPolicyService().retrievePolicy(PolicySource.DATABASE_SOURCE, false));
    }
}
