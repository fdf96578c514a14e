package com.welvolin.continuity.core.domain.license;

import com.welvolin.continuity.core.license.LicenseException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValidationResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<Reason> reasons = new ArrayList<Reason>();
    private boolean valid;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Why a licence is or is not usable; the code travels in LicenseException.getFailureCode(). */
    public enum Reason {
        VALID(0), ACTIVATION_REQUIRED(1), EXPIRED(2), LOCK_VIOLATION(3), INVALID(4), UNKNOWN(5), CORRUPT(6), NOT_CONFIGURED(7),
        LICENSE_HAS_NO_EXPIRY_DATE(8);

        private final int code;

        Reason(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The reason of a code; UNKNOWN for a code no reason has. */
        public static Reason parse(int code) {
            for (Reason reason : values()) {
                if (reason.code == code) {
                    return reason;
                }
            }
            return UNKNOWN;
        }
    }

    public void addReason(Reason reason) {
        reasons.add(reason);
    }

    public List<Reason> listReasons() {
        return reasons;
    }

    /** Marks the licence valid; whether it is active as well is set apart. */
    public void licenseValid() {
        valid = true;
    }

    /** The name of the first reason, or an empty text without reasons. */
    public String firstReasonAsString() {
        return reasons.isEmpty() ? "" : reasons.get(0).name();
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "ValidationResult [valid=" + valid + ", active=" + active + ", reasons=" + reasons + "]";
    }
}
