/*
 * Reads and writes the agent's status values through `Property` constants: booleans and strings
 * pass straight through, while dates are stored as strings formatted with commons-lang ISO
 * formats. The next batch date keeps only the date part, and the last server contact keeps date
 * and time. A stored date that is blank or cannot be parsed reads back as null. Setting a null
 * date leaves the stored value as it was, so clearing the last contact goes through the properties
 * manager's delete instead.
 */
package com.welvolin.continuity.agent.properties;

import com.welvolin.continuity.agent.ServiceLocator;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;

/**
 * Provide access to key agent status properties.
 */
public class AgentStatusImpl implements AgentStatus {

    private static final Logger LOG = Logger.getLogger(AgentStatusImpl.class);

    @Override
    public boolean isAccountEnabled() {
        return Property.ACCOUNT_ENABLED.getBooleanValue();
    }

    @Override
    public void setAccountEnabled(boolean accountEnabled) {
        Property.ACCOUNT_ENABLED.setBooleanValue(accountEnabled);
    }

    @Override
    public String getUserName() {
        return Property.USERNAME.getValue();
    }

    @Override
    public String getPairingId() {
        return Property.PAIRING_ID.getValue();
    }

    @Override
    public void setPairingId(String pairingId) {
        Property.PAIRING_ID.setValue(pairingId);
    }

    @Override
    public boolean isPaired() {
        return Property.PAIRED.getBooleanValue();
    }

    @Override
    public void setPaired(boolean paired) {
        Property.PAIRED.setBooleanValue(paired);
    }

    @Override
    public String getPairedHostName() {
        return Property.PAIRED_HOSTNAME.getValue();
    }

    @Override
    public void setPairedHostName(String pairedHostname) {
        Property.PAIRED_HOSTNAME.setValue(pairedHostname);
    }

    @Override
    public Date getNextBatchingProcessingDate() {
        // The date-only ISO format is used both to parse here and to format in the setter, so the
        // two must stay the same.
        FastDateFormat isoDateFormat = DateFormatUtils.ISO_DATE_FORMAT;
        try {
            return getPropertyAsDate(Property.NEXT_BATCHING_PROCESSING_DATE, isoDateFormat);
        } catch (ParseException e) {
            // A malformed stored date is logged with the expected pattern and then treated as
            // unset by returning null.
            LOG.error(
                    String.format(
                            "The next batch processing date will be ignored as it could not be parsed successfully. Check that date is in the expected date format '%s'.",
                            isoDateFormat.getPattern()),
                    e);
            return null;
        }
    }

    @Override
    public void setNextBatchingProcessingDate(Date nextBatchingProcessingDate) {
        setOptionalPropertyAsDate(Property.NEXT_BATCHING_PROCESSING_DATE, DateFormatUtils.ISO_DATE_FORMAT,
                nextBatchingProcessingDate);
    }

    @Override
    public Date getLastContactWithServer() {
        // Unlike the batch date, a parse failure here is swallowed without logging, through
        // getOptionalPropertyAsDate.
        return getOptionalPropertyAsDate(Property.LAST_CONTACT_WITH_SERVER_DATE, DateFormatUtils.ISO_DATETIME_FORMAT);
    }

    @Override
    public void setLastContactWithServer(Date lastContactWithServer) {
        // A null argument is ignored and keeps the previous value, so callers must use
        // clearLastContactWithServer to remove it.
        setOptionalPropertyAsDate(Property.LAST_CONTACT_WITH_SERVER_DATE, DateFormatUtils.ISO_DATETIME_FORMAT,
                lastContactWithServer);
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * Delete any previous value associated with LAST_CONTACT_WITH_SERVER_DATE.
     */
    @Override
    public void clearLastContactWithServer() {
        // Deletes the row by the property's key, since the date setters cannot store an empty
        // value.
        ServiceLocator.getPropertiesManager().deleteProperty(Property.LAST_CONTACT_WITH_SERVER_DATE.getKey());
    }

    @Override
    public boolean isCompromised() {
        return Property.AGENT_COMPROMISED.getBooleanValue();
    }

    @Override
    public void setCompromised(boolean compromised) {
        Property.AGENT_COMPROMISED.setBooleanValue(compromised);
    }

    /**
     * Turns a ParseException into null, so an unreadable value looks the same as an absent one.
     */
    private Date getOptionalPropertyAsDate(Property property, FastDateFormat dateFormat) {
        try {
            return getPropertyAsDate(property, dateFormat);
        } catch (ParseException e) {
            // This is OK, just ignore
            return null;
        }
    }

    private Date getPropertyAsDate(Property property, FastDateFormat dateFormat) throws ParseException {
        String dateAsString = property.getValue();
        String pattern = dateFormat.getPattern();
        // A null, empty or whitespace-only value, such as "  ", returns null without being parsed.
        if (StringUtils.isNotBlank(dateAsString)) {
            // Only the single given pattern is tried, so a string in any other layout throws
            // ParseException.
            return DateUtils.parseDate(dateAsString, new String[] { pattern });
        }
        return null;
    }

    private void setOptionalPropertyAsDate(Property property, FastDateFormat format, Date value) {
        // A null value skips the write entirely, so the stored string stays unchanged.
        if (value != null) {
            String dateAsString = format.format(value);
            property.setValue(dateAsString);
        }
    }
}
