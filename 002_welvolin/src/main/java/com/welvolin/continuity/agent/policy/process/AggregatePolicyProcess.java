/*
 * Runs a list of policy processes in order over one shared state. Construction builds a fresh
 * shared state with empty EXISTING and NEW parameter sets and can set their SOURCE entries.
 * execute() clears the recorded exception, then gives each child that shared state and runs it,
 * stopping after the first child that reports an error. Later steps therefore see what earlier
 * ones stored.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.source.Source;
import com.welvolin.continuity.agent.process.ProcessParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class AggregatePolicyProcess extends AbstractPolicyProcess {
	private static final Logger log = Logger.getLogger(AggregatePolicyProcess.class);
	
	private List<AbstractPolicyProcess> processors = new ArrayList<AbstractPolicyProcess>();
	
	public AggregatePolicyProcess() {
		initialize();
	}
	
	public AggregatePolicyProcess(List<AbstractPolicyProcess> processes) {
		processors.addAll(processes);
		initialize();
	}
	
	public AggregatePolicyProcess(AbstractPolicyProcess[] processes) {
		processors.addAll(Arrays.asList(processes));
		initialize();
	}
	
	public AggregatePolicyProcess(AbstractPolicyProcess[] processes, Source existingPolicySource) {
		processors.addAll(Arrays.asList(processes));
		initialize();
		getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, existingPolicySource);
	}
		
	public AggregatePolicyProcess(AbstractPolicyProcess[] processes, Source existingPolicySource, Source newPolicySource) {
		processors.addAll(Arrays.asList(processes));
		initialize();
		getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, existingPolicySource);
		getNewPolicyParameters().set(PolicyProcessKey.SOURCE, newPolicySource);
	}
	
	public void clear() {
		processors.clear();
	}
	
	public void add(AbstractPolicyProcess process) {
		processors.add(process);
	}
	
	/**
	 * The caller's list is kept by reference. The array overload below instead empties the current
	 * list and refills it, which also empties a list passed here.
	 */
	public void setProcesses(List<AbstractPolicyProcess> processes) {
		this.processors = processes;
	}
	
	public void setProcesses(AbstractPolicyProcess[] processes) {
		processors.clear();
		processors.addAll(Arrays.asList(processes));
	}
	
	public List<AbstractPolicyProcess> getProcesses() {
		return processors;
	}
	
	/**
	 * Drops any earlier shared state, including sources set by the constructors; this is why those
	 * constructors set sources only after calling this.
	 */
	public void initialize() {
		ProcessParameters<PolicyItemProcessKey> oldParams = new ProcessParameters<PolicyItemProcessKey>();
		ProcessParameters<PolicyItemProcessKey> newParams = new ProcessParameters<PolicyItemProcessKey>();
		
		ProcessParameters<PolicyProcessKey> sharedState = new ProcessParameters<PolicyProcessKey>();
		sharedState.set(PolicyProcessKey.EXISTING, oldParams);
		sharedState.set(PolicyProcessKey.NEW, newParams);
		
		initialize(sharedState);
	}

	public void execute() {
		try {
			setException(null);
			for(AbstractPolicyProcess process : processors) {
				process.initialize(getSharedState());
				process.execute();

				if(process.hasError()) {
					break;
				}
			}
		} catch(Exception e) {
			// An exception escaping a child, such as from a null entry in the list, is stored so
			// that hasError() reports it.
			log.error("Unable to complete the process", e);
			setException(e);
		}
	}
}
