package com.welvolin.continuity.core.domain.event;

public class ErrorEvent extends Event {
    private static final long serialVersionUID = 1L;
    private String reason;
    private String stackTrace;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
