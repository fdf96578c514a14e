/*
 * Runs policy operations by assembling chains of policy processes that share parameters keyed by
 * PolicyProcessKey. Each method places its source, destination or cron into the process: SOURCE
 * and DESTINATION go on the existing-policy parameters, CRON on the process itself. It then
 * executes the process and turns any recorded error into a ProcessException, rethrowing one as it
 * is and wrapping anything else. The PolicySource and PolicyDestination overloads only unwrap the
 * enum to its Source or Destination and delegate. updateExistingPolicy can also report the
 * settings before and after a database update through SettingsCache.
 */
package com.welvolin.continuity.agent.policy;

import com.welvolin.continuity.agent.policy.destination.DatabaseDestination;
import com.welvolin.continuity.agent.policy.destination.Destination;
import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.AggregatePolicyProcess;
import com.welvolin.continuity.agent.policy.process.PersistPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.policy.process.RetrievePolicyProcess;
import com.welvolin.continuity.agent.policy.process.UpdatePolicyProcess;
import com.welvolin.continuity.agent.policy.process.schedule.PersistCronProcess;
import com.welvolin.continuity.agent.policy.process.schedule.PersistScheduleProcess;
import com.welvolin.continuity.agent.policy.process.schedule.RetrieveCronProcess;
import com.welvolin.continuity.agent.policy.source.Source;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.SettingsType;

public class AgentPolicyService {

    public PolicyDocument retrieveExistingPolicy(PolicySource policySource) throws ProcessException {

        return retrieveExistingPolicy(policySource.getSource());
    }

    /**
     * Delegates with mustExist set to true.
     */
    public PolicyDocument retrieveExistingPolicy(Source source) throws ProcessException {
        return retrievePolicy(source, true);
    }

    public PolicyDocument retrievePolicy(PolicySource policySource, boolean optional) throws ProcessException {

        return retrievePolicy(policySource.getSource(), optional);
    }

    /**
     * Only RetrievePolicyProcess runs. The POLICY it leaves in the existing-policy parameters is
     * read back, and the third argument given to get is the negation of mustExist.
     */
    public PolicyDocument retrievePolicy(Source source, boolean mustExist) throws ProcessException {
        AggregatePolicyProcess process = new AggregatePolicyProcess();
        process.getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, source);

        process.add(new RetrievePolicyProcess(PolicyProcessKey.EXISTING));

        process.execute();

        if (process.hasError()) {
            Throwable e = process.getException();

            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }

            throw new ProcessException(e);
        }

        return (PolicyDocument) process.getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, !mustExist);
    }

    public void persistCronToExistingPolicy(Cron cron, PolicySource policySource, PolicyDestination policyDestination)
            throws ProcessException {

        persistCronToExistingPolicy(cron, policySource.getSource(), policyDestination.getDestination());
    }

    public void persistCronToExistingPolicy(Cron cron, Source policySource, Destination policyDestination) throws ProcessException {

        // Processes are listed in this order: retrieve the existing policy, write the cron into
        // it, then persist it. All three share the parameters set below.
        AbstractPolicyProcess[] processes = {
                new RetrievePolicyProcess(PolicyProcessKey.EXISTING),
                new PersistCronProcess(),
                new PersistPolicyProcess(PolicyProcessKey.EXISTING)};

        AggregatePolicyProcess process = new AggregatePolicyProcess(processes);
        process.getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, policySource);
        process.getExistingPolicyParameters().set(PolicyProcessKey.DESTINATION, policyDestination);
        // The cron goes on the aggregate process itself, not on the existing-policy parameters
        // where source and destination live. retrieveCronFromExistingPolicy reads CRON from that
        // same place.
        process.set(PolicyProcessKey.CRON, cron);

        process.execute();

        if (process.hasError()) {
            Throwable e = process.getException();

            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }

            throw new ProcessException(e);
        }
    }

    public void persistScheduleToExistingPolicy(ScheduleType scheduleType, PolicySource policySource,
            PolicyDestination policyDestination) throws ProcessException {

        persistScheduleToExistingPolicy(scheduleType, policySource.getSource(), policyDestination.getDestination());
    }

    public void persistScheduleToExistingPolicy(ScheduleType scheduleType, Source policySource, Destination policyDestination)
            throws ProcessException {

        // Same chain as the cron case, except that the schedule is handed to
        // PersistScheduleProcess through its constructor, so no extra parameter is set.
        AbstractPolicyProcess[] processes = {
                new RetrievePolicyProcess(PolicyProcessKey.EXISTING),
                new PersistScheduleProcess(scheduleType),
                new PersistPolicyProcess(PolicyProcessKey.EXISTING)};

        AggregatePolicyProcess process = new AggregatePolicyProcess(processes);
        process.getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, policySource);
        process.getExistingPolicyParameters().set(PolicyProcessKey.DESTINATION, policyDestination);

        process.execute();

        if (process.hasError()) {
            Throwable e = process.getException();

            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }

            throw new ProcessException(e);
        }
    }

    public Cron retrieveCronFromExistingPolicy(PolicySource policySource) throws ProcessException {

        return retrieveCronFromExistingPolicy(policySource.getSource());
    }

    public Cron retrieveCronFromExistingPolicy(Source policySource) throws ProcessException {
        AggregatePolicyProcess process = new AggregatePolicyProcess();
        process.getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, policySource);

        // Retrieval is added before cron extraction, and both read from the same existing-policy
        // parameters.
        process.add(new RetrievePolicyProcess(PolicyProcessKey.EXISTING));
        process.add(new RetrieveCronProcess());

        process.execute();

        if (process.hasError()) {
            Throwable e = process.getException();

            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }

            throw new ProcessException(e);
        }

        // Reads CRON with false as the third argument, whereas retrieveCronFromPolicy passes true.
        return (Cron) process.get(PolicyProcessKey.CRON, Cron.class, false);
    }

    /**
     * Skips retrieval: the caller's document is placed as POLICY in the existing-policy parameters
     * and only RetrieveCronProcess runs.
     */
    public Cron retrieveCronFromPolicy(PolicyDocument policyDocument) throws ProcessException {
        AggregatePolicyProcess process = new AggregatePolicyProcess();
        process.getExistingPolicyParameters().set(PolicyProcessKey.POLICY, policyDocument);

        process.add(new RetrieveCronProcess());

        process.execute();

        if (process.hasError()) {
            Throwable e = process.getException();

            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }

            throw new ProcessException(e);
        }

        return (Cron) process.get(PolicyProcessKey.CRON, Cron.class, true);
    }

    public void updateExistingPolicy(PolicySource existingPolicySource, PolicySource newPolicySource,
            PolicyDestination existingPolicyDestination) throws ProcessException {

        updateExistingPolicy(existingPolicySource.getSource(), newPolicySource.getSource(),
                existingPolicyDestination.getDestination());
    }
    
    public SettingsCache.SettingsCacheUpdateStatus updateExistingPolicy(PolicySource existingPolicySource, PolicySource newPolicySource,
                                                          PolicyDestination existingPolicyDestination, boolean trackChanges) throws ProcessException {

        return updateExistingPolicy(existingPolicySource.getSource(), newPolicySource.getSource(),
                existingPolicyDestination.getDestination(), trackChanges);
    }

    /**
     * The three-argument forms run without change tracking and discard the returned status.
     */
    public void updateExistingPolicy(Source existingPolicySource, Source newPolicySource, Destination existingPolicyDestination)
            throws ProcessException {
        
        updateExistingPolicy(existingPolicySource, newPolicySource, existingPolicyDestination, false);
    }
    
    /**
     * For a DatabaseDestination, returns a status holding the settings captured before the update
     * (null unless trackChanges is set) and the settings read afterwards. For any other
     * destination, returns null when not tracking, or a status with null new settings when
     * tracking.
     */
    public SettingsCache.SettingsCacheUpdateStatus updateExistingPolicy(Source existingPolicySource, Source newPolicySource,
                                                          Destination existingPolicyDestination, boolean trackChanges) throws ProcessException {
        try {

            SettingsType previousSettings = null;
            
            // The snapshot is taken before the process executes, so it describes the settings as
            // they were prior to the update.
            if (trackChanges) {
                previousSettings = SettingsCache.getInstance().getSettings(true, false);
            }
            
            // Unlike the aggregate chains, the update process keeps two parameter sets: the
            // existing policy gets both a source and a destination, while the new policy gets only
            // a source.
            UpdatePolicyProcess process = new UpdatePolicyProcess();
            process.getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, existingPolicySource);
            process.getExistingPolicyParameters().set(PolicyProcessKey.DESTINATION, existingPolicyDestination);
            process.getNewPolicyParameters().set(PolicyProcessKey.SOURCE, newPolicySource);

            process.execute();

            if (process.hasError()) {
                Throwable e = process.getException();

                if (e instanceof ProcessException) {
                    throw (ProcessException) e;
                }

                throw new ProcessException(e);
            }
            
            if (existingPolicyDestination instanceof DatabaseDestination) {
                SettingsType newSettings = SettingsCache.getInstance().getSettings(true, true);
                return new SettingsCache.SettingsCacheUpdateStatus(previousSettings, newSettings);
            } else if (!trackChanges) {
                return null;
            } else {
                // asked to track changes, but the policy doc wasn't written to the db
                return new SettingsCache.SettingsCacheUpdateStatus(previousSettings, null);
            }
        
        } catch (ProcessException e) {
            throw e;
        } catch (Throwable e) {
            throw new ProcessException(e);
        }
    }
}
