package com.welvolin.continuity.agent.security.provider;

import com.sun.jna.platform.win32.Secur32Util;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Fetches a Windows principal for the current user.
 *
 */
public class WindowsPrincipalExtractor implements PrincipalExtractor{

   private static final Logger LOG = Logger.getLogger(WindowsPrincipalExtractor.class);
      
   private DomainVerifier domainVerifier;
   
   /**
    * Constructor which takes a domain verifier so a users credentials can be checked.
    * 
    * @param domainVerifier A reference to a domain verifier.
    */
   public WindowsPrincipalExtractor(DomainVerifier domainVerifier) {
      
      Assert.notNull(domainVerifier, "Domain verifier must be specified");
      this.domainVerifier = domainVerifier;
   }
   
   /**
    * 
    * @return An AgentPrincipal object, or null if none could be obtained.
    */
   @Override
   public AgentPrincipal getPrincipal() {

      // The result is never null. Failure gives an empty array, so the length check alone is
      // enough.
      String[] parts = extractDetailsForCurrentUser();

      if (parts.length == 2) {

         String domain = parts[0];
         String username = parts[1];

         LOG.trace(String.format("The current user's login details are: "
                  + "domain:'%s', username:'%s'", domain, username));
         
         // An unverified domain gives null rather than an exception, which lets the provider fall
         // back to Novell.
         if (domainVerifier.valid(domain)) {
            return new AgentPrincipal(username, ADModeUtil.computePassword(), domain);
         }
         else {
            LOG.trace(String.format( "The current user's login details are invalid."));
         }
      }

      // Problem!
      return null;
   }

   /**
    * Extracts the domain and user details for the currently logged on user.
    * 
    * @return A String array of the form [domain, username].
    */
   private String[] extractDetailsForCurrentUser() {
      // Any exception, including one from a null name reaching the length check, ends in the
      // empty-array result.
      try {

         // 12 is the NameDnsDomain name format
         String nameDnsDomain = Secur32Util.getUserNameEx(12);

         // Break the extracted name up between domain and username.
         String[] parts = StringUtils.split(nameDnsDomain, "\\");

         // Ensure it meets the following criteria:
         // 1. It doesn't contain a domain and user it's an invalid entry.
         if (parts.length == 2) {
            return parts;
         }
         LOG
                  .trace(String
                           .format(
                                    "The current user's login details are invalid, it does not contain the expected domain and user login details. Received : '%s'.",
                                    nameDnsDomain));

      } catch (Exception e) {
         // This is not a big deal as it has caught an exception based on the computer not being domain based.
         LOG
                  .trace(
                           "Failed to obtain current user's login details. Is this computer on the domain?",
                           e);
      }
      // Problem!
      return new String[0];
   }
}
