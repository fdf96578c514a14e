package com.welvolin.continuity.agent;

/**
 * The account status could not be updated; userAccountNotFound when the server knows no such user.
 */
public class AccountStatusException extends Exception {

   private static final long serialVersionUID = 1L;

   private final boolean userAccountNotFound;

   public AccountStatusException(boolean userAccountNotFound) {
      super(userAccountNotFound ? "The server has no account for this user" : "Unable to update the account status");
      this.userAccountNotFound = userAccountNotFound;
   }

   public boolean isUserAccountNotFound() {
      return userAccountNotFound;
   }
}
