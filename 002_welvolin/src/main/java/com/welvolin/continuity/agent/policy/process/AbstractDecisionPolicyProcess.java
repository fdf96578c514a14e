/*
 * Runs one of two lists of child processes, depending on a yes-or-no decision that the subclass
 * makes. Construction builds a fresh shared state holding empty EXISTING and NEW parameter sets,
 * and can set their SOURCE entries. execute() clears the recorded exception and asks
 * executeDecision(); if that recorded an error, it stops. Otherwise it passes the same shared
 * state to each child of the chosen list in order and stops after the first child that reports an
 * error. Children therefore read and write the same parameters as the decision.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.source.Source;
import com.welvolin.continuity.agent.process.ProcessParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractDecisionPolicyProcess extends AbstractPolicyProcess {
	private static final Logger log = Logger.getLogger(AbstractDecisionPolicyProcess.class);
	
	private List<AbstractPolicyProcess> yes = new ArrayList<AbstractPolicyProcess>(); // if the decision passes (true)
	private List<AbstractPolicyProcess> no = new ArrayList<AbstractPolicyProcess>(); // if the decision fails (false)
	
	public AbstractDecisionPolicyProcess() {
		initialize();
	}
	
	public AbstractDecisionPolicyProcess(List<AbstractPolicyProcess> passes, List<AbstractPolicyProcess> fails) {
		yes.addAll(passes);
		no.addAll(fails);
		initialize();
	}
	
	public AbstractDecisionPolicyProcess(AbstractPolicyProcess[] passes, AbstractPolicyProcess[] fails) {
		yes.addAll(Arrays.asList(passes));
		no.addAll(Arrays.asList(fails));
		initialize();
	}
	
	public AbstractDecisionPolicyProcess(AbstractPolicyProcess[] passes, AbstractPolicyProcess[] fails, Source existingPolicySource) {
		yes.addAll(Arrays.asList(passes));
		no.addAll(Arrays.asList(fails));
		initialize();
		getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, existingPolicySource);
	}
		
	public AbstractDecisionPolicyProcess(AbstractPolicyProcess[] passes, AbstractPolicyProcess[] fails, Source existingPolicySource, Source newPolicySource) {
		yes.addAll(Arrays.asList(passes));
		no.addAll(Arrays.asList(fails));
		initialize();
		getExistingPolicyParameters().set(PolicyProcessKey.SOURCE, existingPolicySource);
		getNewPolicyParameters().set(PolicyProcessKey.SOURCE, newPolicySource);
	}
	
	
	
	public void clear() {
		yes.clear();
		no.clear();
	}
	
	public void addPass(AbstractPolicyProcess process) {
		yes.add(process);
	}
	
	public void addFail(AbstractPolicyProcess process) {
		no.add(process);
	}
	
	/**
	 * The given list is kept, not copied, so later changes the caller makes to it alter which
	 * processes run.
	 */
	public void setPassesProcesses(List<AbstractPolicyProcess> processes) {
		this.yes = processes;
	}
	
	public void setFailsProcesses(List<AbstractPolicyProcess> processes) {
		this.no = processes;
	}
	
	/**
	 * Empties the current list and refills it from the array, so a list passed earlier to the List
	 * setter is emptied as well.
	 */
	public void setPassesProcesses(AbstractPolicyProcess[] processes) {
		yes.clear();
		yes.addAll(Arrays.asList(processes));
	}
	
	public void setFailsProcesses(AbstractPolicyProcess[] processes) {
		no.clear();
		no.addAll(Arrays.asList(processes));
	}
	
	public List<AbstractPolicyProcess> getPassesProcesses() {
		return yes;
	}
	
	public List<AbstractPolicyProcess> getFailsProcesses() {
		return no;
	}
	
	/**
	 * Replaces the shared state with a new one and drops any sources or policies set before. This
	 * is why the constructors that take sources set them only after this call.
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
			boolean decision = executeDecision();
			// The exception is cleared first, so only an error recorded by this run's decision
			// skips both lists.
			if(hasError()) {
				return;
			}
			
			// A true decision runs the pass list. With passes [A, B], if A records an error, B
			// never runs.
			List<AbstractPolicyProcess> list = (decision ? yes : no);
			for(AbstractPolicyProcess process : list) {
				process.initialize(getSharedState());
				process.execute();
				
				if(process.hasError()) {
					break;
				}
			}
		} catch(Exception e) {
			// An unexpected exception, such as from a null child, is logged and stored so that
			// hasError() reports it.
			log.error("Unable to complete the process", e);
			setException(e);
		}
	}
	
	protected abstract boolean executeDecision();
}
