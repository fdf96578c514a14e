/*
 * Holds the values edited in the group form and the validation rules for them. Constructors copy a
 * group's id, distinguished name, display name and quota size into fields, and the server policy's
 * mode decides which name is validated. In standalone mode groupName must be present, at most 50
 * characters, and must not clash with a live existing group. In integrated mode groupDisplayName
 * must be present and at most 255 characters. Default quota and policy key are checked in both
 * modes, and the form reads and writes the fields through the getters and setters.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.constraint.QuotaLessThanConstraint;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.Constants;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.Application;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.reporting.TypeResolvable;

public class GroupModel implements PropertyConstraintProvider {
	public final static int STANDALONE_MAX_NAME = 50;
	public final static int INTEGRATED_MAX_NAME = 255;
	public static final String FLD_DEFAULT_QUOTA ="defaultQuota";
	
	/**
	 * Returns a new array on each call, listing GB before MB.
	 */
	public static QuotaSizeType[] quotaSizeTypes() {
	  return new QuotaSizeType[]{ QuotaSizeType.GB, QuotaSizeType.MB };
	}

    /**
     * -1 is the id the group dialog treats as not yet stored; setGroup overwrites it with the
     * wrapped group's id.
     */
    private int id = -1;
    private String groupName;
    private String groupDisplayName;
    private GroupCompositeView view;
    
    private Long defaultQuota;

    private PolicyCompositeView policyKey;
    private List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();
    
    private Mode mode;
    
    private Rules validationRules;
    private List<GroupCompositeView> existingGroups;

	public GroupModel() {
		// The mode is taken from the running application's server policy before initRules, so the
		// rules built for this model match that mode.
		ServerPolicy policy = ((ControlCenterApplication) Application.instance()).getServerPolicy();
		this.mode = policy.getMode();
		
		Group group = new Group();
		// A new model starts from a blank group holding the default quota size.
		group.getQuota().setSize(Constants.DEFAULT_QUOTA_SIZE);
		setGroup(group);
		
        initRules();
    }

    public GroupModel(Group group) {
        this(new GroupCompositeView(group));
    }
    
    public GroupModel(GroupCompositeView view) {
		ServerPolicy policy = ((ControlCenterApplication) Application.instance()).getServerPolicy();
		this.mode = policy.getMode();
		setGroup(view);

        initRules();
    }

    public void setGroup(Group group){
        setGroup(new GroupCompositeView(group));
    }

    public void setGroup(GroupCompositeView view) {
    	// A null view leaves the fields unchanged.
    	if (view == null)return;
    	this.id = view.getGroupId();
        this.groupName = view.getName();
        this.groupDisplayName = view.getGroup().getDisplayName();
        this.defaultQuota = view.getGroup().getQuota().getSize();
        this.view = view;
    }
    
    public GroupCompositeView getGroup(){
        return view;
    }

    public int getGroupId(){
        return id;
    }
    
    public Mode getMode() {
    	return mode;
    }

    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String name){
        this.groupName = name;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }
    
    public Long getDefaultQuota() {
    	return defaultQuota;
    }

    public void setDefaultQuota(Long quota) {
      this.defaultQuota = quota;
    }
    
    public void setExistingGroups(List<GroupCompositeView> existingGroups){
        this.existingGroups = existingGroups;
    }

    public List<GroupCompositeView> getExistingGroups(){
        return existingGroups;
    }

    public PolicyCompositeView getPolicyKey() {
        return policyKey;
    }

    public void setPolicyKey(PolicyCompositeView policyKey) {
        this.policyKey = policyKey;
    }

    public List<PolicyCompositeView> getPolicyKeys() {
        return policyKeys;
    }

    public void setPolicyKeys(List<PolicyCompositeView> policyKeys) {
        this.policyKeys = policyKeys;
    }

    protected int getMaxNameLength(){
    	if (mode == Mode.INTEGRATED) return INTEGRATED_MAX_NAME;
        // Any mode other than integrated, null included, gets the 50-character limit.
        return STANDALONE_MAX_NAME;
    }

    protected void initRules() {
        validationRules = new Rules(getClass()) {
            protected void initRules() {
            	if (mode == Mode.STANDALONE){
                  add("groupName",
                     all(new Constraint[]{
                         required(),
                         maxLength(getMaxNameLength()),
                         new ExistingGroupConstraint()
                     })
                  );
            	}else if (mode == Mode.INTEGRATED){
                  add("groupDisplayName",
                           all(new Constraint[]{required(), maxLength(getMaxNameLength())})
                     );
            	}

            	// The quota must be above 0 and also pass QuotaLessThanConstraint, whatever the
            	// mode.
            	add(GroupModel.FLD_DEFAULT_QUOTA, all(new Constraint[]{gt(0L), new QuotaLessThanConstraint()}));
                add("policyKey", all(new Constraint[]{required()}));
            }
        };
    }

    /**
     * Form validation asks here for a property's constraint, which comes from the rules built in
     * initRules, so that method must have run.
     */
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    /**
     * Fails when the typed name matches a non-deleted existing group, ignoring case and spaces
     * around the typed text: " sales " clashes with "Sales". Non-string values pass. The groups are
     * read from the model on each test, so groups set after the rules were built count.
     */
    private class ExistingGroupConstraint implements Constraint, TypeResolvable {
        public boolean test(Object object) {
            if (object instanceof String){

            	Group group = null;
            	// setExistingGroups must have been called before a string is tested, since the
            	// loop reads the list directly.
            	for (GroupCompositeView g : getExistingGroups()){
            		group = g.getGroup();
            		
                    // Deleted groups are skipped, and only the typed text is trimmed, not the
                    // stored names.
                    if (!group.isDeleted() && g.getName().equalsIgnoreCase(((String)object).trim()))
            	    	return false;
            	}
            }

            return true;
        }

        /**
         * The type key under which this constraint's failure is reported.
         */
        public String getType() {
            return "groupNameExists";
        }
    }
}
