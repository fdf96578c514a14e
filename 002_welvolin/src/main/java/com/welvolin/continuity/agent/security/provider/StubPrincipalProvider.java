package com.welvolin.continuity.agent.security.provider;

import org.springframework.util.Assert;

/**
 * Stub implementation of a principal provider useful for development.
 * 
 */
public class StubPrincipalProvider implements PrincipalProvider {

   private static final String DEFAULT_USERNAME = "stubuser";

   private String username = DEFAULT_USERNAME;

   /**
    * Set the username
    * 
    * @param username
    *           A String representing the username
    */
   public void setUsername(String username) {

      // Null is rejected, so acquirePrincipal always has a name. "stubuser" is used until this is
      // called.
      Assert.notNull(username, "The username must be specified.");

      this.username = username;
   }

   @Override
   public AgentPrincipal acquirePrincipal() {
      // No domain is passed here, unlike in the Windows extractor.
      return new AgentPrincipal(this.username, ADModeUtil.computePassword());
   }

}
