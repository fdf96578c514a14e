package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailConfigurationDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private EmailSettingsDTO emailSettingsDTO;
    private List<ReportRecipientDTO> reportRecipientDTOs;
    private List<ReportRecipientDTO> deletedReportRecipients;
    private ScheduleSettingsDTO scheduleSettingsDTO;
    private FeedbackSettingsDTO feedbackSettingsDTO;

    public EmailSettingsDTO getEmailSettingsDTO() {
        return emailSettingsDTO;
    }

    public List<ReportRecipientDTO> getReportRecipientDTOs() {
        return reportRecipientDTOs;
    }

    public List<ReportRecipientDTO> getDeletedReportRecipients() {
        return deletedReportRecipients;
    }

    public ScheduleSettingsDTO getScheduleSettingsDTO() {
        return scheduleSettingsDTO;
    }

    public FeedbackSettingsDTO getFeedbackSettingsDTO() {
        return feedbackSettingsDTO;
    }

    public MailConfigurationDTO(EmailSettingsDTO emailSettingsDTO, List<ReportRecipientDTO> reportRecipientDTOs,
            ScheduleSettingsDTO scheduleSettingsDTO, FeedbackSettingsDTO feedbackSettingsDTO) {
        this(emailSettingsDTO, reportRecipientDTOs, new ArrayList<ReportRecipientDTO>(), scheduleSettingsDTO, feedbackSettingsDTO);
    }

    public MailConfigurationDTO(EmailSettingsDTO emailSettingsDTO, List<ReportRecipientDTO> reportRecipientDTOs,
            List<ReportRecipientDTO> deletedReportRecipients, ScheduleSettingsDTO scheduleSettingsDTO, FeedbackSettingsDTO feedbackSettingsDTO) {
        this.emailSettingsDTO = emailSettingsDTO;
        this.reportRecipientDTOs = reportRecipientDTOs;
        this.deletedReportRecipients = deletedReportRecipients;
        this.scheduleSettingsDTO = scheduleSettingsDTO;
        this.feedbackSettingsDTO = feedbackSettingsDTO;
    }
}
