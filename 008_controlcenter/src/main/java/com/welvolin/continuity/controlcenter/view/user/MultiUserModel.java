/*
 * Holds the values that MultiUserForm binds for a batch of users: the chosen group, quota, policy
 * key and list of choices, the use-group flags and keepQuota. It also supplies their validation
 * rules. Only quota, policyKey, policyKeys and keepQuota fire property change events; the other
 * setters only store values. The quota rule reads the live keepQuota flag, so toggling keepQuota
 * changes validation without rebuilding the rules.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.constraint.NullGroupConstraint;
import com.welvolin.continuity.controlcenter.constraint.QuotaLessThanConstraint;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.Application;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.And;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Form model objects ask getPropertyConstraint for the rules of each property.
 */
public class MultiUserModel implements PropertyConstraintProvider {

	public static final String FLD_QUOTA = "quota";
	
	public static final String FLD_GROUP_ADAPTER = "groupAdapter";
	
	public static final String FLD_KEEP_QUOTA = "keepQuota";
	
	/**
	 * Kept in step with groupAdapter by setGroupAdapter, and also set directly by the form.
	 */
	private Group group;

	private GroupAdapter groupAdapter;

	private Long quota;

	private Rules validationRules;

	private boolean useGroupPolicy = false;
	private PolicyCompositeView policyKey;
	private List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();
	
	private ServerPolicy serverPolicy;

	private boolean active = true;

	private List<UserCompositeView> users;

	/**
	 * The constructor overrides this initial value with false.
	 */
	private boolean useGroupQuota = true;
	
	private boolean keepQuota = true;
	
	/**
	 * Quota size of the default group given to the constructor, or 0 when there was none.
	 */
	private long groupDefaultQuota = 0;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Returns a new array each call, with GB before MB.
	 */
	public static QuotaSizeType[] quotaSizeTypes() {
		return new QuotaSizeType[] { QuotaSizeType.GB, QuotaSizeType.MB };
	}

	public MultiUserModel(List<UserCompositeView> users, Group defaultGroup) {
		this.users = users;
		// The server policy comes from the running application. When the application has none, it
		// falls back to STANDALONE mode with MANUAL key policy.
		ServerPolicy policy = ((ControlCenterApplication) Application.instance()).getServerPolicy();
		if (policy != null) {
			serverPolicy = policy;
		} else {
			serverPolicy = new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL);
		}
		initRules();
		quota = 0L;
		group = defaultGroup;
		useGroupQuota = false;
		// With no default group, quota stays 0. Otherwise both quota and groupDefaultQuota take
		// the group's quota size, so that group must have a quota.
		if(defaultGroup != null){
			groupDefaultQuota = defaultGroup.getQuota().getSize();
			quota = defaultGroup.getQuota().getSize();
		}
	}
	
	public long getGroupDefaultQuota(){
		return groupDefaultQuota;
	}

	public ServerPolicy getServerPolicy() {
		return serverPolicy;
	}

	public GroupAdapter getGroupAdapter() {
		return groupAdapter;
	}

	public void setGroupAdapter(GroupAdapter groupAdapter) {
		this.groupAdapter = groupAdapter;
		// A null adapter clears the group too.
		setGroup(groupAdapter != null ? groupAdapter.getGroup() : null);
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Long getQuota() {
		return quota;
	}

	public void setQuota(Long quota) {
		Long oldQuota = this.quota;
		this.quota = quota;
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
		propertyChangeSupport.firePropertyChange(FLD_QUOTA, oldQuota, quota);
	}

	public void setPolicyKey(PolicyCompositeView policyKey) {
		PolicyCompositeView oldPolicyKey = this.policyKey;
		this.policyKey = policyKey;
		propertyChangeSupport.firePropertyChange("policyKey", oldPolicyKey, policyKey);
	}

	public PolicyCompositeView getPolicyKey() {
		return policyKey;
	}
	
	public void setPolicyKeys(List<PolicyCompositeView> policyKeys) {
		List<PolicyCompositeView> oldPolicyKeys = this.policyKeys;
		this.policyKeys = policyKeys;
		propertyChangeSupport.firePropertyChange("policyKeys", oldPolicyKeys, policyKeys);
	}
	
	public List<PolicyCompositeView> getPolicyKeys(){
		return policyKeys;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = value;
	}

	public List<UserCompositeView> getUsers() {
		return users;
	}

	public void setUsers(List<UserCompositeView> users) {
		this.users = users;
	}

	public boolean isUseGroupQuota() {
		return useGroupQuota;
	}

	public void setUseGroupQuota(boolean useGroupQuota) {
		this.useGroupQuota = useGroupQuota;
	}

	public boolean isUseGroupPolicy() {
		return useGroupPolicy;
	}

	public void setUseGroupPolicy(boolean useGroupPolicy) {
		this.useGroupPolicy = useGroupPolicy;
	}
	
	public boolean isKeepQuota() {
		return keepQuota;
	}

	public void setKeepQuota(boolean keepQuota) {
		boolean oldKeepQuota = this.keepQuota;
		this.keepQuota = keepQuota;
		propertyChangeSupport.firePropertyChange(FLD_KEEP_QUOTA, oldKeepQuota, keepQuota);
	}


	/**
	 * groupAdapter must pass NullGroupConstraint. quota must be greater than 0 and pass
	 * QuotaLessThanConstraint, unless keepQuota is true.
	 */
	protected void initRules() {
		validationRules = new Rules(getClass()) {
			protected void initRules() {
				add(FLD_GROUP_ADAPTER, all(new Constraint[] { new NullGroupConstraint() }));
				add(FLD_QUOTA, all(new Constraint[] { new KeepQuotaConstraint(gt(0L), new QuotaLessThanConstraint()) }));
			}
		};
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
	
	/**
	 * An And whose test passes any value while keepQuota is set. For example, quota 0 with
	 * keepQuota true passes, but with keepQuota false it fails gt(0).
	 */
	private class KeepQuotaConstraint extends And {
		
		public KeepQuotaConstraint(Constraint... constraints) {
			super(constraints);
		}
		
		@Override
		public boolean test(Object argument) {
			if (keepQuota) {
				return true;
			}
			return super.test(argument);
		}
		
		@Override
		public String toString() {
			// Supplies the message shown when the constraint fails.
			return ViewUtil.getMessage("multiUserForm.account.size.must.be.bigger.than.zero");
		}
		
	}
}
