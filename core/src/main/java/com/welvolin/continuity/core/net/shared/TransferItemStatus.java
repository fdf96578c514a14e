package com.welvolin.continuity.core.net.shared;

/**
 * Status of a file transfer as the server reports it in a query ("status" attribute).
 */
public class TransferItemStatus {

    public enum STATUS {
        UNKNOWN("unknown"), OK("ok"), MISSING("missing"), INCOMPLETE("incomplete"), FAILED("failed");

        private final String text;

        STATUS(String text) {
            this.text = text;
        }

        public String text() {
            return text;
        }

        /**
         * The status of a text written by {@link #text()}; UNKNOWN for any other text.
         */
        public static STATUS parse(String text) {
            for (STATUS status : values()) {
                if (status.text.equalsIgnoreCase(text)) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
