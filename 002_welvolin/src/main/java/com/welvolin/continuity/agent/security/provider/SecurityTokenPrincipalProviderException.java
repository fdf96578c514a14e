package com.welvolin.continuity.agent.security.provider;

/**
 * Our very own security based provider exception, thrown when no principal
 * can be obtained for the current user.
 * 
 */
public class SecurityTokenPrincipalProviderException extends ProviderException {

   
   /**
    * The callers shown pass a localized message obtained from ViewUtil.
    */
   public SecurityTokenPrincipalProviderException(String msg) {
      super(msg);
   }
   
}
