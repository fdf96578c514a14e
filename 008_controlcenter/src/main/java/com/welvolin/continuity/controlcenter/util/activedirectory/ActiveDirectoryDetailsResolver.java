package com.welvolin.continuity.controlcenter.util.activedirectory;

import com4j.COM4J;
import com4j.typelibs.activeDirectory.IADs;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Class for resolving Active Directory information.
 */
public class ActiveDirectoryDetailsResolver
{
	private static final Logger log = Logger.getLogger(ActiveDirectoryDetailsResolver.class);
	
	
	/**
	 * Resolve and return the Active Directory information
	 *
	 * @return
	 */
	public ActiveDirectoryDetails resolve()
	{
		String domainName = null;
		String dnsHostName = null;
		
		try {
			// Any failure here, including a machine outside a domain or a COM error, is caught
			// below and leaves the missing fields null.
			IADs rootDSE = COM4J.getObject(IADs.class, "LDAP://RootDSE", null);
			
			domainName = getDomainName(rootDSE);
			// If the domain lookup throws, the host name is never read and stays null.
			dnsHostName = getHostName(rootDSE);
		} catch (Throwable t) {
			log.warn("An error occurred while trying to obtain details from active directory. Check if the machine is currently " +
					"logged on to the active directory domain.");
			log.trace("Unable to resolve active directory", t);
		}
		
		// Can return this, even if it's not able to resolve any AD information. That way we get internal logging
		// but the end caller doesn't have to write null checks everywhere.
		return new ActiveDirectoryDetails(domainName, dnsHostName);
	}
	
	
	/**
	 * Get and return the host name.
	 * 
	 * @param rootDSE	The COM4J AD object.
	 * @return
	 */
	private String getHostName(IADs rootDSE) 
	{
		String hostName= (String)rootDSE.get("dnsHostname");
		
		if (hostName != null) {
			// Lower-cased so it compares consistently with the domain name, which is also
			// lower-cased.
			hostName = hostName.toLowerCase();
		}
		
		return hostName;
	}


	/**
	 * Get and return the domain name.
	 * 
	 * @param rootDSE	The COM4J AD object.
	 * @return
	 */
	private String getDomainName(IADs rootDSE) 
	{
		String defaultNamingContext = (String)rootDSE.get("defaultNamingContext");
		log.debug("Active Directory domain is " + defaultNamingContext);
		
		// Throws instead of returning null; resolve() catches it, so the details come back
		// unresolved.
		if (StringUtils.isBlank(defaultNamingContext)) {
			throw new RuntimeException("An error occurred while trying to obtain details from active directory. The naming context is " +
					"blank.");
		}
		
		// Joins the value after the first '=' of each comma-separated part with dots, e.g.
		// "DC=Corp,DC=Example,DC=COM" gives "corp.example.com".
		StringTokenizer tokenizer = new StringTokenizer(defaultNamingContext, ",");
		StringBuilder result = new StringBuilder();
		
		while(tokenizer.hasMoreTokens()) {
			String token= tokenizer.nextToken();
			int equals= token.indexOf("=");
			// Any part without '=' rejects the whole naming context rather than skipping that
			// part.
			if (equals < 0) {
				throw new RuntimeException("An error occurred while trying to obtain details from active directory. The naming context " +
						"does not match the default pattern.");

			}
			
			String domainPart= token.substring(equals+1);
			result.append(domainPart);
			if (tokenizer.hasMoreTokens()) result.append(".");
		}
		
		return result.toString().toLowerCase();
	}
	
	
	/**
	 * Encapsulation of active directory details obtained from the resolver.
	 */
	public static class ActiveDirectoryDetails
	{
		private boolean resolved;
		private String domainName;
		private String hostName;
		
		
		/**
		 * Construct and store the details that the calling resolver requires
		 * @param domainName
		 * @param hostName
		 */
		public ActiveDirectoryDetails(String domainName, String hostName)
		{
			// Resolved only when both names are non-blank. A domain name alone still counts as
			// unresolved.
			resolved = !(StringUtils.isBlank(domainName) || StringUtils.isBlank(hostName));
			
			this.domainName = domainName;
			this.hostName = hostName;
		}
		
		
		/**
		 * Flag signalling if Active Directory could be resolved.
		 * 
		 * @return
		 */
		public boolean isResolved()
		{
			return resolved;
		}
		
		/**
		 * Get the domain name.  This will throw an {@link IllegalStateException} if the 
		 * Active Directory domain could not be resolved.  Call {@link #isResolved()} before calling. 
		 * 
		 * @return
		 */
		public String getDomainName()
		{
			if (!resolved) {
				throw new IllegalStateException("Unable to get domain name because active directory could not be resolved");
			}
			
			return domainName;
		}
		
		
		/**
		 * Get the host name.  This will throw an {@link IllegalStateException} if the 
		 * Active Directory domain could not be resolved.  Call {@link #isResolved()} before calling. 
		 * 
		 * @return
		 */
		public String getHostName()
		{
			if (!resolved) {
				throw new IllegalStateException("Unable to get host name because active directory could not be resolved");
			}
			
			return hostName;
		}
	}
}
