package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.schedule.SimpleSchedule;
import java.io.Serializable;

public class ConsolidatedReportSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private boolean enabled;
    private SimpleSchedule schedule;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SimpleSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(SimpleSchedule schedule) {
        this.schedule = schedule;
    }
}
