package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.constraint.LDAPNameSelectedConstraint;
import com.welvolin.continuity.controlcenter.constraint.QuotaLessThanConstraint;
import com.welvolin.continuity.controlcenter.view.Constants;
import com.welvolin.continuity.controlcenter.view.Wrapper;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.QuotaSizeType;
import com.welvolin.continuity.core.domain.LDAPServer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * The model for the ldap name tree.
 */
public class NameTreeModel implements PropertyConstraintProvider {
	/**
	 * The name of the field holding the names of the LDAPServers used for
	 * connections to the ldap repository
	 */
	public static final String FLD_SERVERS = "servers";
	/**
	 * The name of the field holding the selected server used for connections to
	 * the ldap repository
	 */
	public static final String FLD_SELECTEDSERVER = "selectedServer";
	/** The name of the field holding the default quota */
	public static final String FLD_DEFAULT_QUOTA = "defaultQuota";
	/** The name of the field holding the policy key */
	public static final String FLD_POLICY_KEY = "policyKey";
	/** The name of the field holding the policy keys */
	public static final String FLD_POLICY_KEYS = "policyKeys";
	/** The name of the field holding the selected name */
	public static final String FLD_SELECTEDNAMES = "selectedNames";
	/** The key for the results returned message */
	public static final String RESULTS_RETURED = "resultsReturned";
	public static final String NO_RESULTS_RETURED = "noResultsReturned";

	private Wrapper selectedServer;
	private List<LDAPServer> servers;

	/**
	 * A new array is built on each call, GB first, so callers may change it without affecting
	 * others.
	 */
	public static QuotaSizeType[] quotaSizeTypes() {
		return new QuotaSizeType[] { QuotaSizeType.GB, QuotaSizeType.MB };
	}

	/** The name selected */
	private List<LDAPName> selectedNames = new ArrayList<LDAPName>();
	/** The default quota for the name tree */
	private Long defaultQuota = new Long(Constants.DEFAULT_QUOTA_SIZE);
	/** The policyKey for the name tree */
	private PolicyCompositeView policyKey;
	/** The policy keys for the name tree */
	private List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();

	/** Flag indictaing if names need to be selected */
	private boolean validateSelectedNames = true;
	/**
	 * Built from the constructor and rebuilt by setValidateSelectedNames.
	 */
	private Rules validationRules;
	private long resultCount;

	public NameTreeModel() {
		// No servers are given here, so the required servers rule fails until setServers is
		// called.
		this(null);
	}

	public NameTreeModel(final List<LDAPServer> servers) {
		setServers(servers);
		// Servers are set before the rules are built; the selected-names flag is still true at
		// this point.
		initRules();
	}

	/**
	 * @param selectedServer
	 *            the selectedServer to set
	 */
	public void setSelectedServer(final Wrapper selectedServer) {
		this.selectedServer = selectedServer;
	}

	/**
	 * @return the selectedServer
	 */
	public Wrapper getSelectedServer() {
		return selectedServer;
	}

	/**
	 * @param servers
	 *            the servers to set
	 */
	public void setServers(final List<LDAPServer> servers) {
		this.servers = servers;
	}

	/**
	 * @return the servers
	 */
	public List<LDAPServer> getServers() {
		return servers;
	}

	/**
	 * Retrieve the names selected
	 * 
	 * @return the name selected
	 */
	public List<LDAPName> getSelectedNames() {
		return selectedNames;
	}

	/**
	 * Set the names selected
	 * 
	 * @param names
	 *            the names selected to set
	 */
	public void setSelectedNames(final List<LDAPName> names) {
		this.selectedNames = names;
	}

	/**
	 * Get the default quota
	 * 
	 * @return the default quota
	 */
	public Long getDefaultQuota() {
		return defaultQuota;
	}

	/**
	 * Set the default quota
	 * 
	 * @param size
	 *            the quota size
	 */
	public void setDefaultQuota(final Long size) {
		this.defaultQuota = size;
	}

	/**
	 * Get the policyKey
	 * 
	 * @return the policyKey
	 */
	public PolicyCompositeView getPolicyKey() {
		return policyKey;
	}

	/**
	 * Set the policyKey
	 * 
	 * @param policyKey
	 *            the policyKey to set
	 */
	public void setPolicyKey(final PolicyCompositeView policyKey) {
		this.policyKey = policyKey;
	}

	/**
	 * Get the policyKeys
	 * 
	 * @return the policyKeys
	 */
	public List<PolicyCompositeView> getPolicyKeys() {
		return policyKeys;
	}

	/**
	 * Set the policyKeys
	 * 
	 * @param policyKeys
	 *            the policyKeys to set
	 */
	public void setPolicyKeys(final List<PolicyCompositeView> policyKeys) {
		this.policyKeys = policyKeys;
	}

	/**
	 * Retrieve the flag indicating if the selected names are validated
	 * 
	 * @return the validateSelectedNames flag
	 */
	public boolean isValidateSelectedNames() {
		return validateSelectedNames;
	}

	/**
	 * Set the flag indicating if the selected names are validated
	 * 
	 * @param validateSelectedNames
	 *            the validateSelectedNames flag to set
	 */
	public void setValidateSelectedNames(
			final boolean validateSelectedNames) {
		this.validateSelectedNames = validateSelectedNames;
		initRules();
	}

	/**
	 * Check if a selected LDAP Name is of neither the user nor the computer
	 * type
	 */
	public boolean hasValidNameSelected() {
		try {
			// A null list counts as no valid selection.
			if (getSelectedNames() == null) {
				return false;
			} else {
				for (LDAPName name : getSelectedNames()) {
					// True on the first name that is neither a user nor a computer; an empty list
					// falls through to false.
					if (!name.isOfTypeUser() && !name.isOfTypeComputer()) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			// ignore the exception and return false
		}
		// Any exception from the type checks also yields false.
		return false;
	}

	/** Initialise the field constraints */
	@SuppressWarnings(
                { "serial" })
	protected void initRules() {
		validationRules = new Rules(getClass()) {
			@Override
			protected void initRules() {
				// The servers property must be present, which the no-argument constructor leaves
				// unmet.
				add(FLD_SERVERS, all(new Constraint[] { required() }));
				// The quota must be above zero and also pass the upper bound in
				// QuotaLessThanConstraint.
				add(FLD_DEFAULT_QUOTA, all(new Constraint[] { gt(0L),
						new QuotaLessThanConstraint() }));
				add(FLD_POLICY_KEY, all(new Constraint[] { required() }));
				// The flag is read when this inner initRules runs; setValidateSelectedNames
				// rebuilds the rules so a later change takes effect.
				if (isValidateSelectedNames()) {
					add(FLD_SELECTEDNAMES,
							all(new Constraint[] { new LDAPNameSelectedConstraint() }));
				}
			}
		};
	}

	/** {@inheritDoc} */
	public PropertyConstraint getPropertyConstraint(final String propertyName) {
		// The selection listener treats a null result here as no rule for that property.
		return validationRules.getPropertyConstraint(propertyName);
	}

	/**
	 * Check for results returned
	 * 
	 * @return True if there are results otherwise False
	 */
	public boolean containsResults() {
		// Zero and negative counts both mean no results.
		return resultCount > 0;
	}

	/**
	 * Set the number of results
	 * 
	 * @param resultCount
	 *            the resultCount to set
	 */
	public void setResultCount(long resultCount) {
		this.resultCount = resultCount;
	}

	/**
	 * The number of results
	 * 
	 * @return the resultCount
	 */
	public long getResultCount() {
		return resultCount;
	}
}
