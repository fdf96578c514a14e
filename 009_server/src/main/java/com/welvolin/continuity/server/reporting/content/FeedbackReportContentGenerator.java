/*
 * Produces the feedback report, which adds agent versions, encryption settings, JVM figures and
 * per-user and per-group protection status to the standard model. The protection rating comes from
 * the ServerProtectionSummary under "protectionData". The status maps are filled only when
 * getLicenseScenario reports a license that is in use or expired; otherwise they are empty. The
 * sub-header, protection-rating and extra protection-summary steps add nothing here.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.ReportType;
import com.welvolin.continuity.server.reporting.collectors.EncryptionSummary;
import com.welvolin.continuity.server.reporting.collectors.JVMSummary;

import java.util.HashMap;
import java.util.Map;

public class FeedbackReportContentGenerator extends ContentGenerator {

	@Override
	protected ReportType getReportType() {
		return ReportType.FEEDBACK;
	}

	/**
	 * Writes its entries directly into templateData and returns that same map rather than a
	 * separate one.
	 */
	@Override
	protected Map<String, Object> getAdditionalTemplateData(
			Map<String, Object> reportData, Map<String, Object> templateData) {
		addAgentVersionSummary(reportData, templateData);
		addEncryptionSummary(reportData, templateData);
		addJVMSummary(reportData, templateData);
		addUserProtectionStatus(reportData, templateData);
		addGroupProtectionStatus(reportData, templateData);
		
		
		
		return templateData;
	}

	/**
	 * Left empty: the rating values still reach the model through the base class's protection
	 * summary, which calls getProtectionRating.
	 */
	@Override
	protected void addProtectionRating(Map<String, Object> reportData,
			Map<String, Object> templateData) {
	}

	@Override
	protected void addSubHeaderText(Map<String, Object> templateData) {
	}

	private void addGroupProtectionStatus(Map<String, Object> reportData,
			Map<String, Object> templateData) {
		ServerProtectionSummary protectionData = (ServerProtectionSummary) reportData.get("protectionData");
		int licenseScenario = getLicenseScenario(reportData);
		templateData.put("groupStatus", getGroupProtectionRatingSummariesForScenario(licenseScenario, protectionData));
	}

	/**
	 * Group summaries are read only in the licensed-and-used and expired scenarios; with no users
	 * or no backups yet an empty map is returned, so the template gets no group rows.
	 */
	private Map<String, ProtectionRating> getGroupProtectionRatingSummariesForScenario(
			int licenseScenario, ServerProtectionSummary protectionData) {
		Map<String, ProtectionRating> protectionRatingSummaries;
		
		if (licenseScenario == LICENSE_SCENARIO_LICENSED_AND_USED || licenseScenario == LICENSE_SCENARIO_LICENSE_EXPIRED)
			protectionRatingSummaries = protectionData.getProtectionGroups().getGroupProtectionRatingSummaries();
		else
			protectionRatingSummaries = new HashMap<String, ProtectionRating>();
		return protectionRatingSummaries;
	}
	
	private void addUserProtectionStatus(Map<String, Object> reportData,
			Map<String, Object> templateData) {
		ServerProtectionSummary protectionData = (ServerProtectionSummary) reportData.get("protectionData");
		
		int licenseScenario = getLicenseScenario(reportData);
		
		templateData.put("userStatus", getOutcomesForScenario(licenseScenario, protectionData));
	}

	/**
	 * Same scenario rule as for groups: outcome counts are read only when the license is in use or
	 * expired.
	 */
	private Map<String, Long> getOutcomesForScenario(int licenseScenario,
			ServerProtectionSummary protectionData) {
		Map<String, Long> outcomes;
		
		if (licenseScenario == LICENSE_SCENARIO_LICENSED_AND_USED || licenseScenario == LICENSE_SCENARIO_LICENSE_EXPIRED)
			outcomes = convertMap(protectionData.getProtectionOutcome().getOutcomeOccurrences());
		else
			outcomes = new HashMap<String, Long>();
		return outcomes;
	}
	
	/**
	 * Rekeys the counts by each category's name so the template can index them by string;
	 * categories sharing a name would overwrite one another.
	 */
	private Map<String, Long> convertMap(
			Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences) {
		Map<String, Long> result = new HashMap<String, Long>();
		
		for (BackupSessionEventReasonCategory category : outcomeOccurrences.keySet()) {
			Long value = outcomeOccurrences.get(category);
			result.put(category.getName(), value);
		}
		
		return result;
	}

	/**
	 * Unchecked cast; the agent data is passed through as it is, mapping strings to integer
	 * counts.
	 */
	private void addAgentVersionSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		Map<String, Integer> agentVersionSummary = (Map<String, Integer>) reportData.get("agentData"); 
		templateData.put("agentVersionSummary", agentVersionSummary);
	}

	protected void addEncryptionSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		EncryptionSummary encryptionSummary = (EncryptionSummary) reportData.get("encryptionData");
		
		templateData.put("keyPolicy", encryptionSummary.getKeyPolicy());
		// The flag is stored as the string "true" or "false" rather than as a boolean.
		templateData.put("isGeneratedKey", String.valueOf(encryptionSummary.isGeneratedKey()));
	}
	
	/**
	 * Processor count and memory figures go in as JVMSummary returns them, without formatting.
	 */
	protected void addJVMSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		JVMSummary jvmSummary = (JVMSummary) reportData.get("jvmData");
		
		templateData.put("processorsAvailableToJVM", jvmSummary.getAvailableProcessors());
		templateData.put("freeJVMMemory", jvmSummary.getFreeJVMMemory());
		templateData.put("maximumJVMMemory", jvmSummary.getMaxJVMMemory());
		templateData.put("totalJVMMemory", jvmSummary.getTotalJVMMemory());
	}

	@Override
	protected void addAdditionalProtectionSummaryData(Map<String, Object> reportData, Map<String, Object> templateData) {
	}
	
	/**
	 * Used by the base class for the email subject and for the protection summary.
	 */
	@Override
	protected ProtectionRating getProtectionRating(Map<String, Object> reportData) {
		ServerProtectionSummary protectionSummary = getServerProtectionSummary(reportData);
		ProtectionRating protectionRating = protectionSummary.getProtectionRating();
		return protectionRating;
	}

}
