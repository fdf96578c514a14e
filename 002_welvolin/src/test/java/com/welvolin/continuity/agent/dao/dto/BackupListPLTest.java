package com.welvolin.continuity.agent.dao.dto;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Backup list rows that equals calls the same must be found again in a hash set.
 */
public class BackupListPLTest {

    @Test
    public void aRowWithItsUsnsFlagLoweredIsFoundInAHashSetExactlyWhenItEqualsTheOther() {
        BackupListPL row = new BackupListPL();
        row.setUsns(new long[] {7L});
        BackupListPL other = new BackupListPL();
        other.setUsns(new long[] {7L});
        other.setUsnsModified(false);
        Set<BackupListPL> rows = new HashSet<BackupListPL>(Collections.singleton(row));
        assertEquals(row.equals(other), rows.contains(other));
    }
}
