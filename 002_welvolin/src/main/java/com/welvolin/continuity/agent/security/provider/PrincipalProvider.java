package com.welvolin.continuity.agent.security.provider;

/**
 * Base interface for the Agent principal provider.
 * 
 */
public interface PrincipalProvider {

   /**
    * Used to return a principal of the current user.
    * 
    * @return An AgentPrincipal
    */
   public AgentPrincipal acquirePrincipal();

}
