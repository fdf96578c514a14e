package com.welvolin.continuity.agent.security.provider;

import com.welvolin.continuity.core.util.PasswordUtil;

/**
 * When running in AD mode, password from AgentPrincipals must be encoded.
 */
public class ADModeUtil {

   /**
    * Used when AD users are logged on, which sends the password for logging (obviously).
    * However, ideally we'd like to bypass password verification and rely only
    * on usernames. Regardless, the client password must be sent. This is done by
    * computing a password hash from a fixed password and a computed salt.
    *
    * @return the computed password hash as a char array.
    */
   public static char[] computePassword() {
      try {
         // The hash input is the fixed password plus whatever computeSalt returns on this call.
         // Callers only ever see the resulting hash, as characters.
         String password = PasswordUtil.computePasswordHash("CHANGE_ME".toCharArray(),
               PasswordUtil.computeSalt());
         // convert string to char[]
         return password.toCharArray();
      } catch (Exception e) {
         // Any hashing failure becomes an unchecked exception, so callers that build principals
         // need no throws clause.
         throw new RuntimeException("Failed to compute password hash", e);
      }
   }
}
