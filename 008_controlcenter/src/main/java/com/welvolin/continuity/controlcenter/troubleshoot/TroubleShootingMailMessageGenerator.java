/*
 * Turns a TroubleShootingInfoRequest into a desktop mail Message addressed to the support address,
 * with a subject line and a FreeMarker-rendered body. The subject and the body each look up the
 * licensed organisation, so the license service is called twice per message. Both dependencies
 * come through setters: if supportEmail is unset the address becomes SMTP:null, and if
 * licenseService is unset the NullPointerException is caught and the organisation reads Unknown.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.util.ConfigurationFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.server.license.RemoteLicenseService;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.jdesktop.jdic.desktop.Message;

public class TroubleShootingMailMessageGenerator {

	private RemoteLicenseService licenseService;
	
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by the subject and the
	 * body, so one generator should not format on several threads at once.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	
	private String supportEmail;
	
		public void setLicenseService(RemoteLicenseService licenseService) {
			this.licenseService = licenseService;
		}
	
	public void setSupportEmail(String supportEmail) {
		this.supportEmail=supportEmail;
	}
	
	public Message generate(TroubleShootingInfoRequest request) {
		Message message = new Message();
		message.setSubject(createSubject(request));
		// The recipient list has exactly one entry, the support address prefixed with SMTP:.
		message.setToAddrs(Arrays.asList("SMTP:" + supportEmail));
		message.setBody(createBody(request));
		return message;
	}
	
		private String createBody(TroubleShootingInfoRequest request) {
			StringWriter stringWriter = null;
			try {
				Map<String, String> arguments = new HashMap<String, String>();
				arguments.put("companyName", getLicensedOrganisation());
				arguments.put("date", dateFormat.format(request.getDate()));
				// isNotBlank treats null, empty and whitespace-only traces alike, so all three
				// give Report a problem.
				if (StringUtils.isNotBlank(request.getExceptionStackTrace())) {
					arguments.put("typeOfMessage", "Unexpected error");
				} else {
					arguments.put("typeOfMessage", "Report a problem");
				}
				// Can be null when no description was ever set on the request.
				arguments.put("description", request.getAdditionalUserInfo());
				
				Configuration cfg = ConfigurationFactory.createConfiguration();
				stringWriter = new StringWriter();
				// Templates are loaded from the classpath folder of this class's package.
				cfg.setTemplateLoader(new ClassTemplateLoader(TroubleShootingMailMessageGenerator.class, "/com/welvolin/continuity/controlcenter/troubleshoot"));
				Template template = cfg.getTemplate("troubleshootmailbody.template");
				template.process(arguments, stringWriter);
				return stringWriter.toString();
			} catch (Exception e) {
				// The method declares no checked exceptions, so any failure while loading or
				// processing the template leaves as this unchecked ClientException.
				throw new ClientException("Unable to create body for activation request mail", e);
			} finally {
				// Runs after toString has captured the result, so closing the writer cannot affect
				// the returned text.
				IOUtils.closeQuietly(stringWriter);
			}
		}
		
		private String createSubject(TroubleShootingInfoRequest request) {
			// The organisation is appended right after the message text with no separator added,
			// so organisation X gives the subject text, then X (formatted date).
			StringBuilder sb= new StringBuilder(ViewUtil.getMessage("troubleshooting.mail.subject"));
			sb.append(getLicensedOrganisation());
			sb.append(" (");
			sb.append(dateFormat.format(request.getDate()));
			sb.append(")");
			return sb.toString();
		}
		
		/**
		 * Gives the organisation when one is known, Unknown when the service call throws, and
		 * Unlicensed when it returns null or a summary with no organisation.
		 */
		private String getLicensedOrganisation() {
			String result = "Unlicensed";
			LicenseSummary licenseSummary = null;
			try {
				licenseSummary = licenseService.retrieveLicense();
			} catch (Exception e) {
				result = "Unknown";
			}
			if (licenseSummary != null && licenseSummary.getOrganisation() != null) {
				result = licenseSummary.getOrganisation();
			}
			return result;
		}
}
