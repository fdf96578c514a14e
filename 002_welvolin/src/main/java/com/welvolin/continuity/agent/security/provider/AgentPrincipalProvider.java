package com.welvolin.continuity.agent.security.provider;

import com.welvolin.continuity.agent.ui.ViewUtil;

import org.springframework.util.Assert;

/**
 * An implementation of the principal provider interface that tries to detect the 
 * domain and user details for the current user.
 * 
 * There are implementations here for Windows and Novell.
 *
 */
public class AgentPrincipalProvider implements PrincipalProvider {

   private DomainVerifier domainVerifier;
   
   /**
    * Constructor which takes a domain verifier in case we need it.
    * 
    * @param domainVerifier The domain verifier
    */
   public AgentPrincipalProvider(DomainVerifier domainVerifier) {
      
      // Fails at construction, so a missing verifier shows up early rather than on the first
      // Windows lookup.
      Assert.notNull(domainVerifier, "Domain Verifier must be specified");
      
      this.domainVerifier = domainVerifier;
   }
   
   /**
    * Windows is tried before Novell. A null from an extractor means that source is unavailable,
    * and the next one is tried. An exception from either extractor ends the acquisition.
    */
   @Override
   public AgentPrincipal acquirePrincipal() {

      // Try windows principals first
      AgentPrincipal principal = extractWindowsPrincipal();

      // Try novell
      if (principal == null) {
         principal = extractNovellPrincipal();
      }

      // Nada, nought, zilch!
      if (principal == null) {
         // This method never returns null: callers get either a principal or this exception.
         throw new SecurityTokenPrincipalProviderException(
                  ViewUtil.getMessage("securityTokenPrincipal.error"));
      }

      // Done
      return principal;
   }

   private AgentPrincipal extractWindowsPrincipal() {

      // A new extractor is built on each call, and every one shares this provider's verifier.
      WindowsPrincipalExtractor windowsPrincipalExtractor= new WindowsPrincipalExtractor(domainVerifier);

      return windowsPrincipalExtractor.getPrincipal();
   }

   private AgentPrincipal extractNovellPrincipal() {

      NovellPrincipalExtractor novellPrincipalExtractor = new NovellPrincipalExtractor();

      return novellPrincipalExtractor.getPrincipal();
   }
}
