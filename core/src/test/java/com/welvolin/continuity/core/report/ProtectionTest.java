package com.welvolin.continuity.core.report;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;

public class ProtectionTest {

    private static Date day(int month, int dayOfMonth, int hour) {
        return new GregorianCalendar(2026, month, dayOfMonth, hour, 0).getTime();
    }

    private static UserEventDetails event(BackupSessionEventReason reason, int dayOfMonth) {
        return new UserEventDetails(reason, day(Calendar.MARCH, dayOfMonth, 9));
    }

    @Test
    public void theRangeCountsBusinessDaysBackFromTheDate() {
        ProtectionRange range = new ProtectionRange(3, 62); // Monday to Friday
        DateRange wednesday = range.getApplicableDateRange(day(Calendar.MARCH, 11, 15));
        assertEquals(day(Calendar.MARCH, 9, 0), wednesday.getStart());
        DateRange monday = range.getApplicableDateRange(day(Calendar.MARCH, 9, 15));
        assertEquals(day(Calendar.MARCH, 5, 0), monday.getStart());
        assertEquals(day(Calendar.MARCH, 7, 0), new ProtectionRange(3, 0).getApplicableDateRange(day(Calendar.MARCH, 9, 15)).getStart());
    }

    @Test
    public void usersAreProtectedBySuccessfulBackupsAndRatedByGroup() {
        ServerProtectionSummary summary = ServerProtectionSummary.builder()
                .addUserProtectionSummary(1, "bob", 1, "Dev", null, event(BackupSessionEventReason.CONNECTION_LOST, 10),
                        event(BackupSessionEventReason.SUCCESSFUL, 9))
                .addUserProtectionSummary(2, "ann", 1, "Dev", null, event(BackupSessionEventReason.NO_ITEMS, 10))
                .addUserProtectionSummary(3, "joe", 2, "QA", new Date(), event(BackupSessionEventReason.NO_VALID_LICENSE, 10))
                .addUserProtectionSummary(4, "sue", 2, "QA", null)
                .build();

        assertEquals(ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED, summary.getUserProtectionSummaries().get(0).getProtectionStatus());
        assertEquals(BackupSessionEventReason.CONNECTION_LOST, summary.getUserProtectionSummaries().get(0).getOutcomeEventReason());
        assertEquals(ProtectionStatus.PROTECTED_LAST_BACKUP_SUCCESSFUL, summary.getUserProtectionSummaries().get(1).getProtectionStatus());
        assertEquals(ProtectionStatus.UNPROTECTED, summary.getUserProtectionSummaries().get(2).getProtectionStatus());

        assertEquals(0.5, summary.getProtectionRating().getProtectedFactor(), 1e-9);
        assertEquals(1.0, summary.getProtectionGroups().getGroupProtectionRatingSummaries().get("Dev").getProtectedFactor(), 1e-9);
        assertEquals(2, summary.getProtectionRating(java.util.Arrays.asList("QA")).getUnprotectedUsers());

        java.util.Map<BackupSessionEventReasonCategory, Long> outcomes = summary.getProtectionOutcome().getOutcomeOccurrences();
        assertEquals(Long.valueOf(1), outcomes.get(BackupSessionEventReasonCategory.CONNECTION_RELATED));
        assertEquals(Long.valueOf(1), outcomes.get(BackupSessionEventReasonCategory.PROTECTED));
        assertEquals(Long.valueOf(1), outcomes.get(BackupSessionEventReasonCategory.LICENSE_RELATED));
        assertEquals(Long.valueOf(1), outcomes.get(BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED));
    }
}
