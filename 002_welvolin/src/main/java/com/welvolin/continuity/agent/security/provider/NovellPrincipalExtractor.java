/*
 * Reads the current user's Novell directory name through native calls made via JNA, in a fixed
 * order: initialise the calls library, create a directory context, ask who the current identity
 * is, then free the context. The text after the first '=' becomes the principal's username, paired
 * with a computed password. A missing native library yields null so the caller can fall back; any
 * other failure becomes a SecurityTokenPrincipalProviderException.
 */
package com.welvolin.continuity.agent.security.provider;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import org.apache.log4j.Logger;

/**
 * Extracts a Novell principal for the current user.
 *
 */
public class NovellPrincipalExtractor implements PrincipalExtractor {

   private static final Logger log = Logger.getLogger(NovellPrincipalExtractor.class);

   /**
    * Inner interface defining methods we're interest in.
    */
   public static interface NetWin32 extends StdCallLibrary {
      /**
       * The library loads on first use of INSTANCE; if it cannot be found, the
       * UnsatisfiedLinkError surfaces there and is handled in getPrincipal.
       */
      NetWin32 INSTANCE = Native.loadLibrary("netwin32", NetWin32.class);
      
      public int NWDSCreateContextHandle(IntByReference ref);

      public int NWDSWhoAmI(int i, byte[] bs);

      public int NWDSFreeContext(int ref);
   }

   /**
    * Another inner interface defining more methods we're interest in.
    */
   public static interface CalWin32 extends StdCallLibrary {
      CalWin32 INSTANCE = Native.loadLibrary("calwin32", CalWin32.class);

      public int NWCallsInit(byte b, byte b1);
   }

   @Override
   public AgentPrincipal getPrincipal() {

      // Buffer the native call fills with the name; the unused zero bytes are removed later by
      // trim, since '\0' is below space.
      byte[] userName = new byte[30];
      int cCode = 0;
      // Starts at -1 so the finally block can tell whether a context handle was ever created; only
      // values of 0 or more are freed.
      IntByReference ref = new IntByReference(-1);
      try {
         // Call NWCallsInit with zeroed arguments
         cCode = CalWin32.INSTANCE.NWCallsInit((byte) 0, (byte) 0);
         // Any non-zero code is a failure; the NovellException is caught below and turned into the
         // provider exception.
         if (cCode != 0) {
            throw new NovellException("Could not make a call to NWCallsInit [calwin32.dll]");
         }

         cCode = NetWin32.INSTANCE.NWDSCreateContextHandle(ref);
         if (cCode != 0) {
            throw new NovellException(
                     "Could not make a call to NWDSCreateContextHandle [netwin32.dll]");
         }

         cCode = NetWin32.INSTANCE.NWDSWhoAmI(ref.getValue(), userName);
         if (cCode != 0) {
            throw new NovellException("Could not make a call to NWDSWhoAmI [netwin32.dll]");
         }
         String result = new String(userName).trim();
         // Keeps what follows the first '=', e.g. "CN=user1" gives "user1"; with no '=' indexOf is
         // -1, so the whole string is kept.
         result = result.substring(result.indexOf("=") + 1);

         log.debug("User Name to log = " + result);
         
         return new AgentPrincipal(result, ADModeUtil.computePassword());
      }
      catch (NovellException ne) {
         log.error("Experienced a Novell error calling into a native Novell dll.", ne);
         throw new SecurityTokenPrincipalProviderException(ViewUtil
                     .getMessage("securityTokenPrincipal.error"));
      }
      catch (UnsatisfiedLinkError e) {
         log.warn("Tried to get username from novell but server it doesn't seem to support novell - '"+e.getMessage()+"'");
         // Null tells AgentPrincipalProvider that no Novell principal exists, so it reports its
         // own error.
         return null;
      }
      catch (Throwable th) {
         log.error("Experienced a Novell error calling into a native Novell dll.", th);
         throw new SecurityTokenPrincipalProviderException(ViewUtil
                  .getMessage("securityTokenPrincipal.error"));
      }
      finally {
         // Free the context handle if it's valid
         if (ref.getValue() >= 0) {
            // A failed free is only logged, so cleanup never replaces the method's result or
            // exception.
            cCode = NetWin32.INSTANCE.NWDSFreeContext(ref.getValue());
            if (cCode != 0) {
               String message = "Could not make a call to NWDSFreeContext [netwin32.dll]";
               log.warn(message);
            }
         }
      }
   }
}
