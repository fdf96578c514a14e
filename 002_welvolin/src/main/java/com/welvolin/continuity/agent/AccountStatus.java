package com.welvolin.continuity.agent;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.properties.AgentStatus;
import com.welvolin.continuity.agent.properties.AgentStatusImpl;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The account status on this agent. Contains methods to intelligently get the status. All places in the agent that
 * handle account status should use this class
 */
public class AccountStatus {

   /**
    * Precedence when initialise derives the status: COMPROMISED over DISABLED over UNPAIRED, else
    * ENABLED.
    */
   public enum Status {COMPROMISED, UNPAIRED, DISABLED, ENABLED}

   private static final Logger LOG = Logger.getLogger(AccountStatus.class);

   /**
    * Current account status
    */
   protected Status currentStatus = Status.ENABLED;
    
   /**
    * Account status change listeners
    */
   protected final List<AccountStatusChangedListener> changedListeners =
      Collections.synchronizedList(new ArrayList<AccountStatusChangedListener>());

   /**
    * Account status updated listeners
    */
   protected final List<AccountStatusUpdatedListener> updatedListeners =
      Collections.synchronizedList(new ArrayList<AccountStatusUpdatedListener>());
   
   /**
    * True if this class has been initialised
    */
   private boolean initialised = false;

   /**
    * Holds the persisted flags (compromised, enabled, paired, pairing id). setAgentStatus can
    * replace it.
    */
   private AgentStatus agentStatus = new AgentStatusImpl();

   /**
    * Returns true if account status is 'enabled'
    *
    * @return True if account status is 'enabled'
    */
   public boolean isEnabled() {
      return Status.ENABLED.equals(currentStatus);
   }

   /**
    * Returns true if account status is 'disabled'
    *
    * @return True if account status is 'disabled'
    */
   public boolean isDisabled() {
      return Status.DISABLED.equals(currentStatus);
   }

   /**
    * Returns true if account status is 'unpaired'
    *
    * @return True if account status is 'unpaired'
    */
   public boolean isUnpaired() {
      return Status.UNPAIRED.equals(currentStatus);
   }

   /**
    * Returns true if account status is 'compromised'
    *
    * @return True if account status is 'compromised'
    */
   public boolean isCompromised() {
      return Status.COMPROMISED.equals(currentStatus);
   }

   /**
    * Returns true if the agent is paired with the server
    *
    * @return true if the agent is paired with a server
    */
   public boolean isPaired() {
      return agentStatus.isPaired();
   }
   
   /**
    * @return The pairing id stored on this agent
    */
   public String getPairingId() {
      return agentStatus.getPairingId();
   }

   /**
    * @return The host name stored as paired on this agent
    */
   public String getPairedHostName() {
      return agentStatus.getPairedHostName();
   }

   /**
    * Returns the current account status
    *
    * @return Current account status
    */
   public Status getCurrentStatus() {
      return currentStatus;
   }

   /**
    * Sets the current account status and fires an event
    *
    * @param currentStatus Current account status
    */
   public void setCurrentStatus(Status currentStatus) {
      // The event fires even when the new status equals the old one. Listeners run on the calling
      // thread.
      this.currentStatus = currentStatus;
      fireStatusChanged(new AccountStatusChangedEvent(this, currentStatus));
   }

   /**
    * Null gives false. The backing list accepts duplicates, so a listener added twice is notified
    * twice.
    */
   public boolean addListener(AccountStatusChangedListener listener) {
      if (listener == null) {
         return false;
      } else if (changedListeners.add(listener)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Removes only the first matching registration.
    */
   public boolean removeListener(AccountStatusChangedListener listener) {
      if (listener == null) {
         return false;
      } else if (changedListeners.remove(listener)) {
         return true;
      } else {
         return false;
      }
   }

   public boolean addListener(AccountStatusUpdatedListener listener) {
      if (listener == null) {
         return false;
      } else if (updatedListeners.add(listener)) {
         return true;
      } else {
         return false;
      }
   }

   public boolean removeListener(AccountStatusUpdatedListener listener) {
      if (listener == null) {
         return false;
      } else if (updatedListeners.remove(listener)) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * This also drops the log listener. initialise will not add it back, because initialised stays
    * true.
    */
   public void removeAllListeners() {
      changedListeners.clear();
      updatedListeners.clear();
   }

   /**
    * If not initialised, this method will check if the agent has been compromised, disabled, etc.
    */
   public void initialise() {

      // Runs once. Later calls do nothing, even after removeAllListeners.
      if (!this.initialised) {

         boolean compromised = agentStatus.isCompromised();
         boolean enabled = agentStatus.isAccountEnabled();
         boolean paired = agentStatus.isPaired();                  
         
         // The field is set directly, so no changed event fires for the initial status.
         if (compromised) {
            this.currentStatus = Status.COMPROMISED;
         } else if (!enabled) {
            this.currentStatus = Status.DISABLED;
         } else if (!paired) {
            this.currentStatus = Status.UNPAIRED;
         } else {
            this.currentStatus = Status.ENABLED;
         }
         
         // Added after the initial status is set, so only later changes get logged.
         addListener(new LogStatusListener());        
         
         this.initialised = true;
      }
   }

   /**
    * Compromises the account status
    */
   public void compromise() {
      // Listeners are notified before the compromised flag is persisted, so they still see the old
      // stored flag.
      setCurrentStatus(Status.COMPROMISED);
      agentStatus.setCompromised(true);
   }

   /**
    * Un-compromises the account status (enabled)
    */
   public void unCompromise() {
      setCurrentStatus(Status.ENABLED);
      // The last server contact is cleared along with the compromised flag.
      agentStatus.clearLastContactWithServer();
      agentStatus.setCompromised(false);
   }


   protected Pairing getPairing() {
      return ServiceLocator.getPairing();
   }

   /**
    * Update the status of the agent when the server has been contacted and a reply is received from the server.
    * If the agent is currently compromised, the status is left unchanged.
    *
    * @param accountInfo Account info on the user from the server
    * @throws AccountStatusException If we have no user ID
    */
   public final void update(UserAccountInfo accountInfo) throws AccountStatusException {
      // A user id of -1 means the server did not find the user. The exception is created with true
      // for that case.
      if (accountInfo == null) {
         throw new IllegalArgumentException("accountInfo may not be null");
      } else if (accountInfo.getUserId() == -1) {
         throw new AccountStatusException(true);
      }

      // Recorded before the status checks, so it is stored even when compromised.
      agentStatus.setLastContactWithServer(accountInfo.getLastSeenDate());

      // COMPROMISED is sticky here. Only unCompromise leaves it, and updated listeners still fire.
      if (!isCompromised()) {
         String agentPairingId = agentStatus.getPairingId();

         // Neither side has a pairing id, so a new pair is made first. agentPairingId keeps its
         // old blank value, and agentServerPaired then treats the pair as paired.
         if (agentServerNeverBeenPaired(agentPairingId, accountInfo)) {
            repair(accountInfo);
         }

         // If the info is neither active nor not-active, the status is left unchanged.
         if (accountInfo.isNotActive()) {
            disable();
         } else if (accountInfo.isActive()) {
            // Differing pairing ids, including blank on one side only, lead to unpair.
            if (agentServerPaired(agentPairingId, accountInfo)) {
               enable();
            } else {
               unpair(accountInfo);
            }
         }
      }

      fireStatusUpdated();
   }

   /**
    * Blank means null, empty or whitespace-only.
    */
   private boolean agentServerNeverBeenPaired(String agentPairingId, UserAccountInfo accountInfo) {
      if (StringUtils.isBlank(agentPairingId) && StringUtils.isBlank(accountInfo.getPairingId())) {
         return true;
      }
      return false;
   }

   /**
    * True when both ids are blank or they match exactly. StringUtils.equals treats two nulls as
    * equal.
    */
   private boolean agentServerPaired(String agentPairingId, UserAccountInfo accountInfo) {
      if (!agentServerNeverBeenPaired(agentPairingId, accountInfo)
            && !StringUtils.equals(agentPairingId, accountInfo.getPairingId())) {
         return false;
      }
      return true;
   }

   /**
    * Writes and fires only on an actual change, so repeated updates do not repeat events.
    */
   private void enable() {
      if (!isEnabled()) {
         agentStatus.setAccountEnabled(true);
         setCurrentStatus(Status.ENABLED);
      }
   }

   private void disable() {
      if (!isDisabled()) {
         agentStatus.setAccountEnabled(false);
         setCurrentStatus(Status.DISABLED);
      }
   }

   /**
    * Only the host name is taken from the server, and only when non-null. The stored pairing id is
    * kept.
    */
   private void unpair(UserAccountInfo accountInfo) {
      if (!isUnpaired()) {
         agentStatus.setPaired(false);
         if (accountInfo.getPairedHostName() != null) {
            agentStatus.setPairedHostName(accountInfo.getPairedHostName());
         }
         setCurrentStatus(Status.UNPAIRED);
      }
   }

   private void repair(UserAccountInfo accountInfo) {
      // Uses the username from the server's account info, not the local one.
      Pairing.Pair pair = getPairing().generateAndEstablishPair(accountInfo.getUsername());
      agentStatus.setPaired(true);
      agentStatus.setPairingId(pair.getPairingId());
   }

   /**
    * Calls the user service to get details about the current user and updates this account status.
    *
    * @return The result of the call, i.e. account info of the current user
    * @throws AccountStatusException If we don't have a user ID
    */
   public final UserAccountInfo update() throws AccountStatusException {
      RemoteUserService userService = getUserService();

      // If the service returns null, update rejects it with IllegalArgumentException.
      UserAccountInfo accountInfo = userService.retrieveUserAccountInfo(agentStatus.getUserName());

      update(accountInfo);

      return accountInfo;
   }

   protected AgentContinuityConfiguration getConfiguration() {
      return ServiceLocator.getAgentContinuityConfiguration();
   }

   protected RemoteUserService getUserService() {
      return ServiceLocator.getUserService();
   }

   /**
    * Fires a change of status to the registered listeners
    *
    * @param event The event to fire
    */
   protected void fireStatusChanged(AccountStatusChangedEvent event) {
      if (event == null) {
         return;
      }
      // The synchronizedList lock must be held while iterating. A listener that adds or removes
      // listeners during its callback causes ConcurrentModificationException.
      synchronized (changedListeners) {
         for (AccountStatusChangedListener listener : changedListeners) {
            listener.statusChanged(event);
         }
      }
   }

   protected void fireStatusUpdated() {
      synchronized (updatedListeners) {
         for (AccountStatusUpdatedListener listener : updatedListeners) {
            // Each listener receives its own event instance.
            listener.statusUpdated(new AccountStatusUpdatedEvent(this));
         }
      }
   }

   /**
    * Set tha agent status. You can override this so we use a different agent status.
    * @param agentStatus The agent status. Usually an instance of AgentStatusImpl
    */
   protected void setAgentStatus(AgentStatus agentStatus) {
      this.agentStatus = agentStatus;
   }

   /**
    * Registered once by initialise. It logs every status change.
    */
   private static class LogStatusListener implements AccountStatusChangedListener {

      private static final Logger log = Logger.getLogger(LogStatusListener.class);

      @Override
      public void statusChanged(AccountStatusChangedEvent event) {
         log.info("Account status changed: account is now " + event.getStatus());
      }

   }

}
