package com.welvolin.continuity.agent.security.provider;

/**
 *  A base interface for a security principal extractor.
 *  
 *
 */
public interface PrincipalExtractor {

   /**
    * Obtains a principal for the current user.
    * 
    * @return An AgentPrinicpal object.
    */
   public AgentPrincipal getPrincipal();
}
