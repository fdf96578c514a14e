package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class FeedbackSettingsDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean enableFeedback;

    public boolean isEnableFeedback() {
        return enableFeedback;
    }

    public FeedbackSettingsDTO(boolean enableFeedback) {
        this.enableFeedback = enableFeedback;
    }
}
