/*
 * Keeps one license file in the configuration directory and a cached view of it, and every public
 * method guards both with the instance lock. Import checks uploaded bytes with a fresh license
 * host and the validator, writes them only if they are valid, and drops the cache. Retrieval
 * rebuilds the cache lazily by reading the file through another host, then validates it and adds
 * the active user count. init must run after the three setters and before any other call, because
 * it is the only place that sets the license file path.
 */
package com.welvolin.continuity.server.license.protection;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.ResourceException;
import com.welvolin.continuity.core.license.CachedLicense;
import com.welvolin.continuity.core.license.ImportLicenseException;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.license.LicenseNotActivatedException;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.server.brs.exceptions.InvalidStateException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class LicenseManager
{
    private static final Logger log = Logger.getLogger(LicenseManager.class);

    private static final String LICENSE_FILE_NAME = "continuity.license";
	private LicenseValidator licenseValidator;
	private UserDao userDao;
    /**
     * Null means either not loaded yet or no license obtained; retrieveLicense treats null as a
     * reason to try loading again.
     */
    private CachedLicense cachedLicense;
    private ServerContinuityConfiguration configuration;
	private File licenseFile;

	@Autowired
	public void setUserDao(UserDao userDao)
	{
        this.userDao = userDao;
	}
	
    @Autowired
	public void setLicenseValidator(LicenseValidator licenseValidator)
	{
        this.licenseValidator = licenseValidator;
	}

    @Autowired
    public void setServerContinuityConfiguration(ServerContinuityConfiguration configuration)
    {
        Assert.notNull(configuration);
        this.configuration = configuration;
    }

	public void init()
	{
		Assert.notNull(userDao);
		Assert.notNull(licenseValidator);
        Assert.notNull(configuration);

        licenseFile = new File(configuration.getConfigurationDirectory(), LICENSE_FILE_NAME);

        LicenseHostPro.setUseJava6Context(true);
	}
	
	public synchronized void importLicense(byte[] licenseData) throws ImportLicenseException
	{
        // The uploaded bytes are checked in memory first, so an invalid upload never replaces the
        // existing file.
        LicenseHostPro writeLicenseHost = LicenseHostFactory.createLicenseHost(new ByteArrayLicenseReader(licenseData), configuration.getNativeLibrariesDirectory());
        writeLicenseHost.checkLicense(ProductInfo.productName, ProductInfo.productMajorVersion, ProductInfo.productMinorVersion, true);
        License license = writeLicenseHost.getLicense();

        ValidationResult licenseValidationResult = licenseValidator.validate(license);
        LicenseWriter licenseWriter = new LicenseWriter(licenseFile);
        if (licenseValidationResult.isValid())
		{
            licenseWriter.write(licenseData);
    		// Dropping the cache makes the next retrieveLicense read the new file instead of
    		// serving the old license.
    		clearLicenseCache();
		}
		else
		{
            // The previous file and the cache are left untouched, and the exception carries the
            // validator's reasons.
            throw new ImportLicenseException(licenseValidationResult);
		}
	}

    public synchronized byte[] exportLicense()
    {
        try
        {
            // A missing file throws inside the try, so callers see it wrapped as a
            // LicenseException, the same as any read error.
            if (!licenseFile.exists())
            {
                throw new InvalidStateException("License does not exist");
            }
            return FileUtils.readFileToByteArray(licenseFile);
        }
        catch (Exception e)
        {
            throw new LicenseException("Unable to export license", e);
        }
    }

    public synchronized LicenseSummary retrieveLicense(boolean force)
    {
        if (force)
        {
            clearLicenseCache();
        }
        return retrieveLicense();
    }

    public synchronized LicenseSummary retrieveLicense()
    {
        // Loading is lazy: if the host yields no license, the cache stays null and loading is
        // tried again on the next call.
        if (cachedLicense == null)
		{
            createLicenseCache();
        }

        ValidationResult licenseValidation = validateExistingLicense();

        int activeSeats = 0;
        try
        {
            // A failure while counting users is wrapped as a ResourceException, and the DAO's
            // result is narrowed to int by the cast.
            activeSeats = (int)userDao.countActiveUsers();
        }
        catch (Exception ex)
        {
            throw new ResourceException(ex);
        }

        return LicenseSummary.createLicenseSummary(cachedLicense, licenseValidation, activeSeats);
	}

    public synchronized void clearLicense()
    {
        // Delete the license
        try
        {
            // A failed delete is logged and rethrown, and the cache is then kept because the clear
            // below is never reached.
            FileUtils.forceDelete(licenseFile);
        }
        catch (IOException ex)
        {
            log.error("Unable to clear license", ex);
            throw new ResourceException("Unable to clear license");
        }

        clearLicenseCache();
    }

    public synchronized void clearLicenseCache()
    {
        cachedLicense = null;
    }

    public synchronized void validateLicense()
    {
        // Forces a reload from disk so the check sees the current file rather than a cached
        // result.
        LicenseSummary licenseSummary = retrieveLicense(true);
        if (!licenseSummary.isLicenseValidAndActive())
        {
            // The checks run in this order: a missing license first, then one awaiting activation.
            // Any other failure becomes a plain LicenseException, and each exception carries the
            // text of the validation result.
            if (licenseSummary.licenseNotConfigured())
            {
                throw new LicenseNotConfiguredException(licenseSummary.getValidationResult().toString());
            }
            else if (licenseSummary.licenseNotActivated())
            {
                throw new LicenseNotActivatedException(licenseSummary.getValidationResult().toString());
            }
            else
            {
                throw new LicenseException(licenseSummary.getValidationResult().toString());
            }
        }
    }


	private ValidationResult validateExistingLicense()
	{
		if(cachedLicense == null)
		{
			// With no cached license the validator is not called, and the summary reports
			// NOT_CONFIGURED as its only reason.
			return contructNotConfiguredValidationResult();
		}
		return licenseValidator.validate(cachedLicense);
	}

	private ValidationResult contructNotConfiguredValidationResult()
	{
		ValidationResult validationResult = new ValidationResult();
		validationResult.addReason(ValidationResult.Reason.NOT_CONFIGURED);
		return validationResult;
	}


    private void createLicenseCache()
	{
    	LicenseHostPro readLicenseHost = LicenseHostFactory.createLicenseHost(new FileLicenseReader(licenseFile), configuration.getNativeLibrariesDirectory());
    	readLicenseHost.checkLicense(ProductInfo.productName, ProductInfo.productMajorVersion, ProductInfo.productMinorVersion, true);

        License license = readLicenseHost.getLicense();
        // When the host yields no license the cache stays null, which validateExistingLicense
        // reports as not configured.
        if(license != null)
		{
            String activationKey = getActivationKey(readLicenseHost);
            // The proxy lets the cached view report the activation key read from the host
            // alongside the license's own data.
            cachedLicense = (CachedLicense)CachedLicenseProxy.newInstance(license, activationKey);
		}
	}

    private String getActivationKey(LicenseHostPro readLicenseHost)
    {
        // An IllegalStateException from the host is turned into a null key, so the license still
        // loads.
        String activationKey = null;
        try
        {
            activationKey = readLicenseHost.getActivationKey();
        }
        catch (IllegalStateException ex)
        {
            // No activation key available; leave it null.
        }
        return activationKey;
    }

    /**
     * Implements CachedLicense over a License object. getActivationKey, matched by name ignoring
     * case, returns the stored key. Every other call, including Object methods such as toString,
     * is forwarded to the wrapped license by reflection.
     */
    private static class CachedLicenseProxy implements InvocationHandler
    {
        private Object obj;
        private String activationKey;

        public static Object newInstance(Object license, String activationCode)
        {
            return Proxy.newProxyInstance(
                    license.getClass().getClassLoader(),
                    new Class[] {CachedLicense.class},
                    new CachedLicenseProxy(license, activationCode));
        }

        private CachedLicenseProxy(Object license, String activationCode)
        {
            obj = license;
            activationKey = activationCode;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            Object result;
            try
            {
                if (m.getName().equalsIgnoreCase("getActivationKey"))
                {
                    result = activationKey;
                }
                else
                {
                    result = m.invoke(obj, args);
                }
            }
            catch (InvocationTargetException e)
            {
                // Unwrapping rethrows the license's own exception to the caller instead of the
                // reflection wrapper.
                throw e.getTargetException();
            }
            catch (Exception e)
            {
                // Other reflection failures surface as a RuntimeException.
                throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
            }
            return result;
        }
    }

}
