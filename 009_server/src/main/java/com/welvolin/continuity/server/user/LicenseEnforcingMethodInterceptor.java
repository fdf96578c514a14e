/*
 * AOP interceptor that checks licensing before selected service methods run. The constructor
 * resolves the target methods once by reflection and stores them in two lists. invoke compares the
 * intercepted Method against those lists. It validates the license for any listed call, and for
 * the user-related calls it also confirms a free seat, judged from the first argument, before
 * proceeding. A user who is already active, inactive or an administrator needs no seat; a shortage
 * raises NotEnoughSeatsLicenseException.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.license.NotEnoughSeatsLicenseException;
import com.welvolin.continuity.core.license.UnableToLookupUserForLicenseValidationException;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.security.RemoteSecurityService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.beanutils.MethodUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class LicenseEnforcingMethodInterceptor implements MethodInterceptor {

    /**
     * Filled by the constructor; contains relies on Method.equals, so a call matches only when its
     * Method has the same declaring class, name and parameter types.
     */
    private List<Method> methodsRequiringLicenseValidation = new ArrayList<Method>();
    private List<Method> methodsRequiringSeatValidation = new ArrayList<Method>();

    private RemoteLicenseService licenseService;
    private RemoteUserService userService;

    @Autowired
    public LicenseEnforcingMethodInterceptor(RemoteLicenseService licenseService, RemoteUserService userService) {
        // Only the license service is asserted; userService is used only during seat checks.
        Assert.notNull(licenseService, "The license service is required.");
        this.licenseService = licenseService;
        this.userService = userService;

        // MethodUtils.getAccessibleMethod returns null when no accessible method with exactly
        // these parameter types exists.
        Method saveGroupMethod = getMethod(RemoteUserService.class, "save", Group.class);
        Method saveUserMethod = getMethod(RemoteUserService.class, "save", User.class);
        Method activateUserMethod = getMethod(RemoteUserService.class, "updateAccountStatus", User.class);
        Method installMethod = getMethod(RemoteUserService.class, "install", String.class, String.class);
        Method installAdMethod =
                getMethod(RemoteSecurityService.class, "installActiveDirectoryUser", String.class, String.class);
        Method saveJobMethod = getMethod(RemoteDeploymentService.class, "save", DeploymentTaskDTO.class);

        methodsRequiringLicenseValidation =
                Arrays.asList(saveGroupMethod, saveUserMethod, activateUserMethod, installMethod, installAdMethod, saveJobMethod);
        // Group saves and job saves need only license validation; the four user-related methods
        // also need a seat check.
        methodsRequiringSeatValidation =
                Arrays.asList(saveUserMethod, activateUserMethod, installAdMethod, installMethod);
    }

    public Object invoke(MethodInvocation invocation) throws Throwable {
        // License validation runs first, so an invalid license fails before any user lookup.
        if (methodsRequiringLicenseValidation.contains(invocation.getMethod())) {
            validateLicense();
        }

        if (methodsRequiringSeatValidation.contains(invocation.getMethod())) {
            // Only the first argument is examined: a User for save and updateAccountStatus, a user
            // name String for the two install methods.
            performSeatCheck(invocation.getArguments()[0]);
        }
        return invocation.proceed();
    }

    private void validateLicense() {
        licenseService.validateLicense();
    }

    private void performSeatCheck(Object object) {
        // An argument of any other type passes without a seat check.
        if (object instanceof User) {
            User user = (User)object;
            confirmEnoughLicenseSeatsAvailable(user);
        }
        else if (object instanceof String) {
            String userName = (String)object;
            confirmEnoughLicenseSeatsAvailable(userName);
        }
    }

    /**
     * Ensures that there are available seats for a user to be added/enabled.
     *
     * @param user user being added or enabled
     */
    private void confirmEnoughLicenseSeatsAvailable(User user) {
        // Inactive users and administrators use no seat. For an active user with a positive id the
        // stored copy is fetched. Re-saving active user 7 therefore skips the check, while
        // activating inactive user 7, or creating a user with id 0, needs a free seat.
        if (user.isActive() && !user.hasAdministratorRole()) {
            int userId = user.getId();
            boolean userAlreadyExists = userId > 0;
            if (user.isActive() && userAlreadyExists) {
                User existingUser = getUser(userId);
                if (existingUser != null && existingUser.isActive()) {
                    // user is already active; nothing to do here.
                    return;
                }
            }

            checkSeatAvailability();
        }
    }

    private void confirmEnoughLicenseSeatsAvailable(String userName) {
        if (mustCheckSeatAvailability(userName)) {
            checkSeatAvailability();
        }
    }

    private boolean mustCheckSeatAvailability(String userName) {
        User existingUser = userService.retrieveUser(userName);
        // A seat is needed when no user of that name exists, or when the existing one is deleted
        // or inactive.
        return existingUser == null || existingUser.isDeleted() || !existingUser.isActive();
    }

    private void checkSeatAvailability() {
        int availableSeats = licenseService.retrieveLicense().getAvailableSeats();
        // Both zero and negative available seats refuse the call.
        if (availableSeats <= 0) {
            throw new NotEnoughSeatsLicenseException();
        }
    }

    private User getUser(int userId) {
        try {
            User existingUser = userService.retrieveUser(userId);
            return existingUser;
        } catch (Exception ex) {
            // Any lookup failure is reported as UnableToLookupUserForLicenseValidationException
            // carrying the user id.
            throw new UnableToLookupUserForLicenseValidationException(
                    "Failed attempt to lookup user with id " + userId
                            + " while validating licensing for adding/editing users");
        }
    }

    private Method getMethod(Class clazz, String name, Class... types) {
        return MethodUtils.getAccessibleMethod(clazz, name, types);
    }
}
