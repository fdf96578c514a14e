/*
 * Builds a desktop mail message that requests licence activation. The recipient is the configured
 * activation address, the subject joins a localized prefix with the organization and a timestamp,
 * and the body is rendered from a FreeMarker template filled from the licence model. Subject and
 * body share one date format, so both show the same minute-precision timestamp.
 */
package com.welvolin.continuity.controlcenter.license;

import com.welvolin.continuity.controlcenter.util.ConfigurationFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.jdesktop.jdic.desktop.Message;

public class ActivationRequestMailMessageGenerator {

    /**
     * Pattern gives year-month-day followed by 24-hour hours and minutes with no seconds,
     * formatted in the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private String activationEmail;

    public ActivationRequestMailMessageGenerator(String activationEmail) {
        this.activationEmail = activationEmail;
    }

    public Message generate(LicenseModel licenseModel, Date generationDate) {
        Message message = new Message();
        message.setSubject(createSubject(licenseModel, generationDate));
        // The configured address is prefixed with "SMTP:" to form the single recipient entry.
        message.setToAddrs(Arrays.asList("SMTP" + ":" + activationEmail));
        message.setBody(createBody(licenseModel, generationDate));
        return message;
    }

    private String createSubject(LicenseModel licenseModel, Date generationDate) {
        // The localized prefix is followed directly by the organization with no separator added
        // here, then by the formatted time in parentheses.
        StringBuilder sb = new StringBuilder(ViewUtil.getMessage("activationRequest.mail.subject"));
        sb.append(licenseModel.getOrganization());
        sb.append(" (");
        sb.append(dateFormat.format(generationDate));
        sb.append(")");
        return sb.toString();
    }

    private String createBody(LicenseModel licenseModel, Date generationDate) {

        StringWriter stringWriter = null;

        try {
            Map<String, String> arguments = new HashMap<String, String>();
            arguments.put("companyName", licenseModel.getOrganization());
            arguments.put("activationRequestDate", dateFormat.format(generationDate));
            // The seat count is turned into a string because the template model map holds only
            // strings.
            arguments.put("numberOfLicenses", "" + licenseModel.getNumberOfLicensedSeats());
            arguments.put("activationCode", licenseModel.getActivationKey());

            // A fresh configuration is created on every call and pointed at the classpath package
            // of this class, where the body template is looked up by name.
            Configuration cfg = ConfigurationFactory.createConfiguration();

            stringWriter = new StringWriter();
            cfg.setTemplateLoader(new ClassTemplateLoader(ActivationRequestMailMessageGenerator.class, "/com/welvolin/continuity/controlcenter/license"));
            Template template = cfg.getTemplate("activationrequestmailbody.template");
            template.process(arguments, stringWriter);

            return stringWriter.toString();

        } catch (Exception e) {
            // Any failure, including a missing template or a rendering error, surfaces as a
            // ClientException carrying the cause.
            throw new ClientException("Unable to create body for activation request mail", e);
        } finally {
            IOUtils.closeQuietly(stringWriter);
        }
    }
}
