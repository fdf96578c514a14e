package com.welvolin.continuity.agent.security.provider;

import java.io.Serializable;
import java.security.Principal;

/**
 * The user the agent runs for, as a provider found them: name, password and, for a domain user,
 * the domain.
 */
public class AgentPrincipal implements Principal, Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;

   private final char[] password;

   private final String domainName;

   public AgentPrincipal(String name, char[] password) {
      this(name, password, null);
   }

   public AgentPrincipal(String name, char[] password, String domainName) {
      this.name = name;
      this.password = password;
      this.domainName = domainName;
   }

   public String getName() {
      return name;
   }

   public char[] getPassword() {
      return password;
   }

   public String getDomainName() {
      return domainName;
   }

   public String toString() {
      return domainName == null ? name : domainName + "\\" + name;
   }
}
