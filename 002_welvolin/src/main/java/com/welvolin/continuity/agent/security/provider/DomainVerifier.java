package com.welvolin.continuity.agent.security.provider;

import com.welvolin.continuity.core.domain.ADDomain;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.sun.jna.platform.win32.Netapi32Util;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Verifies if the user is from one of the given domains or is part of a connected domain.
 * 
 * To use:-  domainVerifier.valid("domainName");
 */
public class DomainVerifier {

   private RemoteServerConfigurationService serverConfigurationService;

   private static final Logger LOG = Logger.getLogger(DomainVerifier.class);

   /**
    * Constructor which takes a server configuration service in case we need to obtain domains.
    * 
    * @param serverConfigurationService Server configuration service used to obtain domains.
    */
   public DomainVerifier(RemoteServerConfigurationService serverConfigurationService) {
      this.serverConfigurationService = serverConfigurationService;
   }

   private List<ADDomain> getActiveDirectoryDomains() {
      return serverConfigurationService.getActiveDirectoryDomains();
   }

   /**
    * Verifies if the user is on one of the given domains and is part of a connected domain.
    * 
    * @param userDomainName The current users domain name.
    * @return true if the current user is verified.
    */
   public boolean valid(String userDomainName) {

      // A null domain is rejected without asking the server or the operating system.
      if (userDomainName == null) {
         return false;
      }

      // Both checks must pass: the domain is registered on the server and also appears among the
      // machine's domain trusts. The server check runs first, and if it fails the native trust
      // query is skipped.
      if ((verifyOnLinkedDomain(userDomainName)) && (verifyConnectedToDomain(userDomainName))) {
         return true;
      }

      return false;
   }

   private boolean verifyOnLinkedDomain(String userDomainName) {

      List<ADDomain> adDomains = getActiveDirectoryDomains();

      // A null list from the server counts as having no registered domains, so nothing can match.
      if (adDomains == null) {
         return false;
      }

      // Loop through Active Directory Domains
      for (ADDomain adDomain : adDomains) {

         String serverDomainName = adDomain.getDomainName();

         if (verifySameDomainName(userDomainName, serverDomainName)) {
            LOG
                     .trace(String.format(
                              "The user's login details are valid within the '%s' domain.",
                              serverDomainName));
            return true;
         }
         LOG
                  .trace(String.format(
                           "The user's login details are not valid within the '%s' domain.",
                           serverDomainName));
      }
      LOG.trace("The user's login details are not valid within any of the registered domains.");
      return false;
   }

   private boolean verifyConnectedToDomain(String userDomainName) {

      try {
         // Loop through connected domains
         Netapi32Util.DomainTrust[] domainTrusts = Netapi32Util.getDomainTrusts();
         // Any failure here is swallowed below and treated as not connected, including a failing
         // native call or a missing trust array.
         for (Netapi32Util.DomainTrust domainTrust : domainTrusts) {

            // Only the trust's DNS name is compared, so the user's domain must be given in the
            // same form to match.
            String domainTrustName = domainTrust.DnsDomainName;

            if (verifySameDomainName(userDomainName, domainTrustName)) {
               LOG.trace(String.format(
                        "The user's login details is connected to the '%s' domain.",
                        domainTrustName));

               return true;
            }
            LOG.trace(String.format(
                     "The user's login details is not connected to the '%s' domain.",
                     domainTrustName));
         }
      } catch (Exception e) {
         // We don't care if this exception happens. In any case, this means that 
         // we are not connected.
      }
      LOG.trace("The user's login details is not connected to any of the trusted domains.");

      return false;
   }

   /**
    * The match ignores case, so "CORP" matches "corp". If either side is null, it never matches.
    */
   private boolean verifySameDomainName(String userDomainName, String domainName) {
      return (userDomainName != null) && (domainName != null)
               && (domainName.equalsIgnoreCase(userDomainName));
   }
}
