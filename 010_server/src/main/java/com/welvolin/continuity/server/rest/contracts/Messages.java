/*
 * Defines the request and response objects the server's REST layer exchanges for users, groups,
 * policies, quotas and wipe or revoke actions, along with static converters and validation
 * helpers. Request.validate accepts everything by default, and subclasses override it to call
 * validateNotNull, validateNotEmpty and QuotaData.validate. Each of these throws APIException
 * naming the first missing property. Outbound data is built from domain objects by the to*
 * converters: toUser and toGroup create the target type by reflection, fill it field by field, and
 * hand quota, attribute and settings conversion to toQuota, toUserAttributes and toUserSettings.
 * Quota amounts travel as a value plus a QuotaMetric unit, and quotaSize multiplies them back into
 * bytes.
 */
package com.welvolin.continuity.server.rest.contracts;

import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Quota;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.rest.APIException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Messages {

	/**
	 * Marker with no members, implemented directly or through BaseResponse by the response classes
	 * here, including the list responses that extend ArrayList.
	 */
	public static interface Response {
	}

	/**
	 * Full user view: the identity fields of PartialUserData plus quota figures, agent attributes
	 * and settings. toUser fills every one of these from a domain User.
	 */
	public static class UserData extends PartialUserData {

		private QuotaAggregateData quota;
		private UserAttributeData attributes;
		private UserSettingsData settings;

		/**
		 * Boxed so it can be absent; isUsingGroupQuota reads null as false.
		 */
		private Boolean usingGroupQuota;

		public UserData() {
			super();
		}

		/**
		 * Passes the identity fields up to PartialUserData and stores the remaining four here as
		 * given, nulls included.
		 */
		public UserData(Integer id, Integer groupId, String username,
 String displayName, String emailAddress,
				String contactNumber, Boolean enabled, QuotaAggregateData quota,
				UserAttributeData attributes, UserSettingsData settings, Boolean usingGroupQuota) {
			super(id, groupId, username, displayName, emailAddress, contactNumber, enabled);
			this.quota = quota;
			this.attributes = attributes;
			this.settings = settings;
			this.usingGroupQuota = usingGroupQuota;
		}

		public QuotaAggregateData getQuota() {
			return quota;
		}

		public void setQuota(QuotaAggregateData quota) {
			this.quota = quota;
		}

		public UserAttributeData getAttributes() {
			return attributes;
		}

		public void setAttributes(UserAttributeData attributes) {
			this.attributes = attributes;
		}

		public UserSettingsData getSettings() {
			return settings;
		}

		public void setSettings(UserSettingsData settings) {
			this.settings = settings;
		}

		/**
		 * Takes a primitive, so this setter cannot store null. Only the no-arg default or the
		 * all-args constructor can leave the field null.
		 */
		public void setUsingGroupQuota(boolean usingGroupQuota) {
			this.usingGroupQuota = usingGroupQuota;
		}

		public Boolean getUsingGroupQuota() {
			return usingGroupQuota;
		}

		/**
		 * Null-safe view of usingGroupQuota: null and false both give false, while
		 * getUsingGroupQuota still tells them apart.
		 */
		public boolean isUsingGroupQuota() {
			return usingGroupQuota != null && usingGroupQuota;
		}

	}

	/**
	 * Response carrying an optional error. Subclasses such as the delete, wipe and revoke
	 * responses add no fields, so error is their only content.
	 */
	public static class BaseResponse implements Response {

		/**
		 * Left null unless a caller sets it.
		 */
		private ErrorData error;

		public ErrorData getError() {
			return error;
		}

		public void setError(ErrorData error) {
			this.error = error;
		}

	}

	/**
	 * Agent-reported details about a user's machine. toUserAttributes fills the address and
	 * time-zone fields from the user's attribute values and the rest from direct User getters.
	 */
	public static class UserAttributeData {

		private String computerName;
		private String operatingSystem;
		/**
		 * Held as one string, exactly as read from the attribute value; no splitting or parsing is
		 * done here.
		 */
		private String ipv4Addresses;
		private String ipv6Addresses;
		private String agentVersion;
		private Date lastSeenDate;
		private Date activatedDate;
		/**
		 * Has a getter but no setter, so it is filled only through the all-args constructor.
		 */
		private String timeZone;

		public UserAttributeData() {
			super();
		}

		public UserAttributeData(String computerName, String operatingSystem,
				String ipv4Addresses, String ipv6Addresses, String agentVersion,
				Date lastSeenDate, Date activatedDate, String timeZone) {
			super();
			this.computerName = computerName;
			this.operatingSystem = operatingSystem;
			this.ipv4Addresses = ipv4Addresses;
			this.ipv6Addresses = ipv6Addresses;
			this.agentVersion = agentVersion;
			this.lastSeenDate = lastSeenDate;
			this.activatedDate = activatedDate;
			this.timeZone = timeZone;
		}

		public String getComputerName() {
			return computerName;
		}

		public void setComputerName(String computerName) {
			this.computerName = computerName;
		}

		public String getOperatingSystem() {
			return operatingSystem;
		}

		public void setOperatingSystem(String operatingSystem) {
			this.operatingSystem = operatingSystem;
		}

		public String getIpv4Addresses() {
			return ipv4Addresses;
		}

		public void setIpv4Addresses(String ipv4Addresses) {
			this.ipv4Addresses = ipv4Addresses;
		}

		public String getIpv6Addresses() {
			return ipv6Addresses;
		}

		public void setIpv6Addresses(String ipv6Addresses) {
			this.ipv6Addresses = ipv6Addresses;
		}

		public String getAgentVersion() {
			return agentVersion;
		}

		public void setAgentVersion(String agentVersion) {
			this.agentVersion = agentVersion;
		}

		public Date getLastSeenDate() {
			return lastSeenDate;
		}

		public void setLastSeenDate(Date lastSeenDate) {
			this.lastSeenDate = lastSeenDate;
		}

		public Date getActivatedDate() {
			return activatedDate;
		}

		public void setActivatedDate(Date activatedDate) {
			this.activatedDate = activatedDate;
		}

		public String getTimeZone() {
			return timeZone;
		}

	}

	/**
	 * Base for every request. predicates holds free-form string key/value pairs and stays null
	 * unless it is set.
	 */
	public static class Request {

		private Map<String, String> predicates;

		public Request() {
			super();
		}

		public Request(Map<String, String> predicates) {
			super();
			this.predicates = predicates;
		}

		public Map<String, String> getPredicates() {
			return predicates;
		}

		public void setPredicates(Map<String, String> predicates) {
			this.predicates = predicates;
		}

		/**
		 * The default check accepts anything. Subclasses with required fields override it and
		 * throw APIException at the first missing value.
		 */
		public void validate() throws APIException {
		}

	}

	/**
	 * Code and message pair that is placed in BaseResponse.error. Both are plain strings, and no
	 * fixed set of codes is defined here.
	 */
	public static class ErrorData {

		private String code;
		private String message;

		public ErrorData() {
			super();
		}

		public ErrorData(String code, String message) {
			super();
			this.code = code;
			this.message = message;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	public static class ListUsersRequest extends Request {
	}

	/**
	 * The response is itself an ArrayList of UserData, so handlers fill it with add or the copying
	 * constructor rather than through a field.
	 */
	public static class ListUsersResponse extends ArrayList<UserData>
			implements Response {

		public ListUsersResponse() {
			super();
		}

		/**
		 * Copies the elements of c in its iteration order; c must be non-null.
		 */
		public ListUsersResponse(Collection<? extends UserData> c) {
			super(c);
		}

	}

	public static class GetUserPolicyRequest extends Request {
	}

	public static class GetUserPolicyResponse implements Response {

		private PolicyData policy;

		public GetUserPolicyResponse() {
			super();
		}

		public GetUserPolicyResponse(PolicyData policy) {
			super();
			this.policy = policy;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}
	}

	/**
	 * groupId is not checked by validate, so it may still be null when a handler reads it.
	 */
	public static class UpdateUserGroupRequest extends Request {

		private Integer groupId;

		public UpdateUserGroupRequest() {
			super();
		}

		public UpdateUserGroupRequest(Integer groupId) {
			super();
			this.groupId = groupId;
		}

		public Integer getGroupId() {
			return groupId;
		}

		public void setGroupId(Integer groupId) {
			this.groupId = groupId;
		}

	}

	/**
	 * Carries the updated user through UpdateUserResponse and adds no fields of its own.
	 */
	public static class UpdateUserGroupResponse extends UpdateUserResponse {

		public UpdateUserGroupResponse() {
			super();
		}

		public UpdateUserGroupResponse(UserData user) {
			super(user);
		}

	}

	public static class UpdateUserPolicyRequest extends Request {

		private Integer policyId;

		public UpdateUserPolicyRequest() {
			super();
		}

		public UpdateUserPolicyRequest(Integer policyId) {
			super();
			this.policyId = policyId;
		}

		/**
		 * A null policyId is the only signal to fall back to the group's policy instead of
		 * assigning a specific one; there is no separate flag.
		 */
		public boolean isUseGroupPolicy() {
			return this.policyId == null;
		}

		public Integer getPolicyId() {
			return policyId;
		}

		public void setPolicyId(Integer policyId) {
			this.policyId = policyId;
		}

	}

	/**
	 * Returns both the updated user and the policy now attached to that user.
	 */
	public static class UpdateUserPolicyResponse extends UpdateUserResponse {

		private PolicyData policy;

		public UpdateUserPolicyResponse() {
			super();
		}

		public UpdateUserPolicyResponse(UserData user, PolicyData policy) {
			super(user);
			this.policy = policy;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}

	}

	public static class GetGroupPolicyRequest extends Request {
	}

	/**
	 * Carries only the group's policy id and name, not the extended policy data.
	 */
	public static class GetGroupPolicyResponse implements Response {

		private PolicyData policy;

		public GetGroupPolicyResponse() {
			super();
		}

		public GetGroupPolicyResponse(PolicyData policy) {
			super();
			this.policy = policy;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}

	}

	public static class GetUserRequest extends Request {
	}

	/**
	 * Extends UserData, so the user fields sit at the top level next to policy, rather than nested
	 * under a user field as in UpdateUserResponse.
	 */
	public static class GetUserResponse extends UserData
			implements Response {

		private PolicyData policy;

		public GetUserResponse() {
			super();
		}

		public GetUserResponse(Integer id, Integer groupId, String username,
				String displayName, String emailAddress, String contactNumber,
				Boolean enabled, QuotaAggregateData quota,
				UserAttributeData attributes, UserSettingsData settings, Boolean usingGroupQuota, PolicyData policy) {
			super(id, groupId, username, displayName, emailAddress, contactNumber,
					enabled, quota, attributes, settings, usingGroupQuota);

			this.policy = policy;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}
	}

	public static class GetUserQuotaRequest extends Request {
	}

	/**
	 * Quota figures plus whether they come from the group quota; isUsingGroupQuota treats a null
	 * flag as false.
	 */
	public static class GetUserQuotaResponse implements Response {

		private QuotaAggregateData quota;

		private Boolean usingGroupQuota;

		public GetUserQuotaResponse() {
			super();
		}

		public GetUserQuotaResponse(QuotaAggregateData quota, Boolean usingGroupQuota) {
			super();
			this.quota = quota;
			this.usingGroupQuota = usingGroupQuota;
		}

		public QuotaAggregateData getQuota() {
			return quota;
		}

		public void setQuota(QuotaAggregateData quota) {
			this.quota = quota;
		}

		public boolean isUsingGroupQuota() {
			return usingGroupQuota != null && usingGroupQuota;
		}

		public Boolean getUsingGroupQuota() {
			return usingGroupQuota;
		}

		public void setUsingGroupQuota(Boolean usingGroupQuota) {
			this.usingGroupQuota = usingGroupQuota;
		}

	}

	/**
	 * Unlike CreateUserRequest, where a missing quota means the group quota, this request requires
	 * a quota.
	 */
	public static class UpdateUserQuotaRequest extends Request {

		private QuotaData quota;

		public UpdateUserQuotaRequest() {
			super();
		}

		public UpdateUserQuotaRequest(QuotaData quota) {
			super();
			this.quota = quota;
		}

		public QuotaData getQuota() {
			return quota;
		}

		public void setQuota(QuotaData quota) {
			this.quota = quota;
		}

		/**
		 * validateNotNull throws when quota is null, so quota.validate runs only for a present
		 * quota, which then needs both a value and a metric.
		 */
		@Override
		public void validate() throws APIException {
			validateNotNull("quota", quota);

			if (quota != null) {
				quota.validate();
			}
		}
	}

	public static class UpdateUserQuotaResponse extends UpdateUserResponse {

		public UpdateUserQuotaResponse() {
			super();
		}

		public UpdateUserQuotaResponse(UserData user) {
			super(user);
		}
	}

	public static class DeleteUserRequest extends Request {
	}

	/**
	 * Carries only the optional error from BaseResponse. The same holds for the clear-storage
	 * response and for the wipe and revoke create and cancel responses below.
	 */
	public static class DeleteUserResponse extends BaseResponse {
	}

	public static class ClearUserStorageRequest extends Request {

	}

	public static class ClearUserStorageResponse extends BaseResponse {

	}

	public static class CreateUserWipeRequest extends Request {

	}

	public static class CreateUserWipeResponse extends BaseResponse {

	}

	public static class CreateUserRevokeRequest extends Request {

	}

	public static class CreateUserRevokeResponse extends BaseResponse {

	}

	public static class CancelUserWipeRequest extends Request {

	}

	public static class CancelUserWipeResponse extends BaseResponse {

	}

	public static class CancelUserRevokeRequest extends Request {

	}

	public static class CancelUserRevokeResponse extends BaseResponse {

	}

	public static class GetUserWipeRequest extends Request {

	}

	/**
	 * Reports the wipe state as the domain SecureWipeStatus itself, without converting it to a
	 * data type.
	 */
	public static class GetUserWipeResponse implements Response {

		private SecureWipeStatus status;

		public GetUserWipeResponse() {
			super();
		}

		public GetUserWipeResponse(SecureWipeStatus status) {
			super();
			this.status = status;
		}

		public SecureWipeStatus getStatus() {
			return status;
		}

		public void setStatus(SecureWipeStatus status) {
			this.status = status;
		}

	}

	public static class GetUserRevokeRequest extends Request {

	}

	/**
	 * Uses the same SecureWipeStatus type as the wipe response to report the revoke state.
	 */
	public static class GetUserRevokeResponse implements Response {

		private SecureWipeStatus status;

		public GetUserRevokeResponse() {
			super();
		}

		public GetUserRevokeResponse(SecureWipeStatus status) {
			super();
			this.status = status;
		}

		public SecureWipeStatus getStatus() {
			return status;
		}

		public void setStatus(SecureWipeStatus status) {
			this.status = status;
		}

	}

	public static class UpdateUserStatusRequest extends Request {

		private Boolean enabled;

		public UpdateUserStatusRequest() {
			super();
		}

		public UpdateUserStatusRequest(Boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public Boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * Null-safe: a missing enabled value reads as false, the same as an explicit false, while
		 * getEnabled keeps the difference.
		 */
		public boolean isEnabled() {
			return enabled != null && enabled;
		}
	}

	public static class UpdateUserStatusResponse extends UpdateUserResponse {

		public UpdateUserStatusResponse() {
			super();
		}

		public UpdateUserStatusResponse(UserData user) {
			super(user);
		}
	}

	/**
	 * validate is not overridden, so no field is checked before a handler receives this request.
	 */
	public static class UpdateUserPasswordRequest extends Request {

		private String password;

		public UpdateUserPasswordRequest() {
			super();
		}

		public UpdateUserPasswordRequest(String password) {
			super();
			this.password = password;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

	}

	public static class UpdateUserPasswordResponse extends UpdateUserResponse {

		public UpdateUserPasswordResponse() {
			super();
		}

		public UpdateUserPasswordResponse(UserData user) {
			super(user);
		}
	}

	/**
	 * All three fields may be null; validate is not overridden, so nulls reach the handler
	 * unchanged.
	 */
	public static class UpdateUserRequest extends Request {

		private String displayName;

		private String emailAddress;

		private String contactNumber;

		public UpdateUserRequest() {
			super();
		}

		public UpdateUserRequest(String displayName, String emailAddress,
				String contactNumber) {
			super();
			this.displayName = displayName;
			this.emailAddress = emailAddress;
			this.contactNumber = contactNumber;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}

		public String getContactNumber() {
			return contactNumber;
		}

		public void setContactNumber(String contactNumber) {
			this.contactNumber = contactNumber;
		}

	}

	/**
	 * Shared base for the user update responses. user holds the user after the change, error holds
	 * any failure, and each stays null until set.
	 */
	public static class UpdateUserResponse extends BaseResponse {

		private UserData user;

		public UpdateUserResponse() {
			super();
		}

		public UpdateUserResponse(UserData user) {
			super();
			this.user = user;
		}

		public UserData getUser() {
			return user;
		}

		public void setUser(UserData user) {
			this.user = user;
		}

	}

	/**
	 * validate requires groupId, username and password. quota and policyId are optional, and a
	 * null in either means the user inherits that setting from the group.
	 */
	public static class CreateUserRequest extends Request {

		private Integer groupId;
		private String username;
		private String displayName;
		private String emailAddress;
		private String contactNumber;
		private String password;
		private QuotaData quota;
		private Integer policyId;

		public CreateUserRequest() {
			super();
		}

		public CreateUserRequest(Integer groupId, String username,
				String displayName, String emailAddress, String contactNumber,
				String password, QuotaData quota, Integer policyId) {
			super();
			this.groupId = groupId;
			this.username = username;
			this.displayName = displayName;
			this.emailAddress = emailAddress;
			this.contactNumber = contactNumber;
			this.password = password;
			this.quota = quota;
			this.policyId = policyId;
		}

		public Integer getGroupId() {
			return groupId;
		}

		public void setGroupId(Integer groupId) {
			this.groupId = groupId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}

		public String getContactNumber() {
			return contactNumber;
		}

		public void setContactNumber(String contactNumber) {
			this.contactNumber = contactNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		/**
		 * A null quota means the user takes the group's quota size instead of its own.
		 */
		public boolean isUseGroupQuota() {
			return quota == null;
		}

		public QuotaData getQuota() {
			return quota;
		}

		public void setQuota(QuotaData quota) {
			this.quota = quota;
		}

		/**
		 * A null policyId means the user takes the group's policy.
		 */
		public boolean isUseGroupPolicy() {
			return policyId == null;
		}

		public Integer getPolicyId() {
			return policyId;
		}

		public void setPolicyId(Integer policyId) {
			this.policyId = policyId;
		}

		/**
		 * Checks run in order and stop at the first failure: null groupId, then blank username,
		 * then blank password, then an explicit quota missing its value or metric. For example,
		 * groupId 3 with username " " fails at username with "The 'username' property must be
		 * specified.".
		 */
		@Override
		public void validate() throws APIException {
			validateNotNull("groupId", getGroupId());
			validateNotEmpty("username", getUsername());
			validateNotEmpty("password", getPassword());

			if (this.quota != null) {
				this.quota.validate();
			}
		}

	}

	/**
	 * Returns the created user, or the error if one was set.
	 */
	public static class CreateUserResponse extends BaseResponse {

		private UserData user;

		public CreateUserResponse() {
			super();
		}

		public CreateUserResponse(UserData user) {
			super();
			this.user = user;
		}

		public UserData getUser() {
			return user;
		}

		public void setUser(UserData user) {
			this.user = user;
		}

	}

	/**
	 * Identity-only user view without quota, attributes or settings. toPartialUser builds it from
	 * a domain User, and UserData extends it.
	 */
	public static class PartialUserData {
		private Integer id;
		private Integer groupId;
		private String username;
		private String displayName;
		private String emailAddress;
		private String contactNumber;

		private Boolean enabled;

		public PartialUserData() {
			super();
		}

		public PartialUserData(Integer id, Integer groupId, String username,
				String displayName, String emailAddress, String contactNumber,
				Boolean enabled) {
			super();
			this.id = id;
			this.groupId = groupId;
			this.username = username;
			this.displayName = displayName;
			this.emailAddress = emailAddress;
			this.contactNumber = contactNumber;
			this.enabled = enabled;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getGroupId() {
			return groupId;
		}

		public void setGroupId(Integer groupId) {
			this.groupId = groupId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}

		public String getContactNumber() {
			return contactNumber;
		}

		public void setContactNumber(String contactNumber) {
			this.contactNumber = contactNumber;
		}

		public Boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

	}

	/**
	 * Policy id and name plus a data string and the groups and users tied to the policy, each
	 * entry a free-form map.
	 */
	public static class PolicyExtendedData extends PolicyData {

		private String data;
		/**
		 * These start as empty lists under the no-arg constructor. The full constructor and the
		 * setters replace them with whatever is passed, null included.
		 */
		private List<Map<String, Object>> groups = new ArrayList<>();
		private List<Map<String, Object>> users = new ArrayList<>();

		public PolicyExtendedData() {
			super();
		}

		public PolicyExtendedData(Integer policyId, String policyName,
				String data, List<Map<String, Object>> groups,
				List<Map<String, Object>> users) {
			super(policyId, policyName);
			this.data = data;
			this.groups = groups;
			this.users = users;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public List<Map<String, Object>> getGroups() {
			return groups;
		}

		public void setGroups(List<Map<String, Object>> groups) {
			this.groups = groups;
		}

		public List<Map<String, Object>> getUsers() {
			return users;
		}

		public void setUsers(List<Map<String, Object>> users) {
			this.users = users;
		}

	}

	/**
	 * Id and name of a policy; toPolicy builds one from a PolicyKey.
	 */
	public static class PolicyData {

		private Integer policyId;
		private String policyName;

		public PolicyData() {
			super();
		}

		public PolicyData(Integer policyId, String policyName) {
			super();
			this.policyId = policyId;
			this.policyName = policyName;
		}

		public Integer getPolicyId() {
			return policyId;
		}

		public void setPolicyId(Integer policyId) {
			this.policyId = policyId;
		}

		public String getPolicyName() {
			return policyName;
		}

		public void setPolicyName(String policyName) {
			this.policyName = policyName;
		}

	}

	public static class ListPoliciesRequest extends Request {

	}

	/**
	 * The response is itself the list of PolicyData, filled by add or by copying a collection such
	 * as the result of toPolicies.
	 */
	public static class ListPoliciesResponse extends ArrayList<PolicyData>
			implements Response {

		public ListPoliciesResponse() {
			super();
		}

		public ListPoliciesResponse(Collection<? extends PolicyData> c) {
			super(c);
		}
	}

	public static class GetPolicyRequest extends Request {

	}

	/**
	 * Puts the extended policy fields directly in the response rather than under a nested field.
	 */
	public static class GetPolicyResponse extends PolicyExtendedData
			implements Response {

		public GetPolicyResponse() {
			super();
		}

		public GetPolicyResponse(Integer policyId, String policyName,
				String data, List<Map<String, Object>> groups,
				List<Map<String, Object>> users) {
			super(policyId, policyName, data, groups, users);
		}
	}

	public static class ListGroupsRequest extends Request {

	}

	/**
	 * The response is itself the list of GroupData, as toGroups produces it.
	 */
	public static class ListGroupsResponse extends ArrayList<GroupData>
			implements Response {

		public ListGroupsResponse() {
			super();
		}

		public ListGroupsResponse(Collection<? extends GroupData> c) {
			super(c);
		}

	}

	public static class DeleteGroupRequest extends Request {

	}

	public static class DeleteGroupResponse extends BaseResponse {

	}

	public static class CreateGroupRequest extends Request {

		private String name;
		private String displayName;
		private QuotaData quota;
		private Integer policyId;

		public CreateGroupRequest() {
			super();
		}

		public CreateGroupRequest(String name, String displayName,
				QuotaData quota, Integer policyId) {
			super();
			this.name = name;
			this.displayName = displayName;
			this.quota = quota;
			this.policyId = policyId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public QuotaData getQuota() {
			return quota;
		}

		public void setQuota(QuotaData quota) {
			this.quota = quota;
		}

		public Integer getPolicyId() {
			return policyId;
		}

		public void setPolicyId(Integer policyId) {
			this.policyId = policyId;
		}

		/**
		 * Unlike user creation, a group must name both a quota and a policy. Checks run through
		 * name, quota, the quota's value and metric, and then policyId, stopping at the first
		 * APIException. quota.validate runs only after quota has been found non-null.
		 */
		@Override
		public void validate() throws APIException {
			validateNotEmpty("name", getName());
			validateNotNull("quota", getQuota());

			if (this.quota != null) {
				this.quota.validate();
			}
			
			validateNotNull("policyId", getPolicyId());
		}

	}

	/**
	 * Returns the group together with its policy; UpdateGroupResponse reuses the same shape.
	 */
	public static class CreateGroupResponse extends BaseResponse {

		private GroupData group;
		private PolicyData policy;

		public CreateGroupResponse() {
			super();
		}

		public CreateGroupResponse(GroupData group, PolicyData policy) {
			super();
			this.group = group;
			this.policy = policy;
		}

		public GroupData getGroup() {
			return group;
		}

		public void setGroup(GroupData group) {
			this.group = group;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}
	}

	/**
	 * quota is a single QuotaData, which toGroup fills with the group's size in BYTE units.
	 */
	public static class GroupData {
		private Integer id;
		private String name;
		private String displayName;
		private QuotaData quota;

		public GroupData() {
			super();
		}

		public GroupData(Integer id, String name, String displayName,
					QuotaData quota) {
			super();
			this.id = id;
			this.name = name;
			this.displayName = displayName;
			this.quota = quota;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public QuotaData getQuota() {
			return quota;
		}

		public void setQuota(QuotaData quota) {
			this.quota = quota;
		}

	}

	/**
	 * Every field may be null, and validate checks only a quota that is present.
	 */
	public static class UpdateGroupRequest extends Request {

		private String displayName;
		private QuotaData quota;
		private Integer policyId;

		public UpdateGroupRequest() {
			super();
		}

		public UpdateGroupRequest(String displayName, QuotaData quota,
					Integer policyId) {
			super();
			this.displayName = displayName;
			this.quota = quota;
			this.policyId = policyId;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public QuotaData getQuota() {
			return quota;
		}

		public void setQuota(QuotaData quota) {
			this.quota = quota;
		}

		public Integer getPolicyId() {
			return policyId;
		}

		public void setPolicyId(Integer policyId) {
			this.policyId = policyId;
		}

		/**
		 * Only a supplied quota is checked, and it must then have both its value and its metric
		 * set.
		 */
		@Override
		public void validate() throws APIException {

			if (this.quota != null) {
				this.quota.validate();
			}
		}

	}

	/**
	 * Same group-plus-policy shape as CreateGroupResponse, with no added fields.
	 */
	public static class UpdateGroupResponse extends CreateGroupResponse {

		public UpdateGroupResponse() {
			super();
		}

		public UpdateGroupResponse(GroupData group, PolicyData policy) {
			super(group, policy);
		}

	}

	public static class GetGroupRequest extends Request {

	}

	/**
	 * Puts the group fields at the top level next to its policy; toGroup can create it by
	 * reflection, leaving policy for the caller to set.
	 */
	public static class GetGroupResponse extends GroupData
			implements Response {

		private PolicyData policy;

		public GetGroupResponse() {
			super();
		}

		public GetGroupResponse(Integer id, String name, String displayName,
					QuotaData quota, PolicyData policy) {
			super(id, name, displayName, quota);

			this.policy = policy;
		}

		public PolicyData getPolicy() {
			return policy;
		}

		public void setPolicy(PolicyData policy) {
			this.policy = policy;
		}

	}

	/**
	 * Per-user feature flags and the auto-revoke day count. toUserSettings boxes the User's
	 * values, so converted instances have no null fields.
	 */
	public static class UserSettingsData {
		private Boolean encryptionEnabled;
		private Boolean geolocateEnabled;
		private Boolean autoRevokeEnabled;
		private Integer autoRevokeDays;

		public UserSettingsData() {
			super();
		}

		public UserSettingsData(Boolean encryptionEnabled,
				Boolean geolocateEnabled, Boolean autoRevokeEnabled,
				Integer autoRevokeDays) {
			super();
			this.encryptionEnabled = encryptionEnabled;
			this.geolocateEnabled = geolocateEnabled;
			this.autoRevokeEnabled = autoRevokeEnabled;
			this.autoRevokeDays = autoRevokeDays;
		}

		public Boolean getEncryptionEnabled() {
			return encryptionEnabled;
		}

		public void setEncryptionEnabled(Boolean encryptionEnabled) {
			this.encryptionEnabled = encryptionEnabled;
		}

		public Boolean getGeolocateEnabled() {
			return geolocateEnabled;
		}

		public void setGeolocateEnabled(Boolean geolocateEnabled) {
			this.geolocateEnabled = geolocateEnabled;
		}

		public Boolean getAutoRevokeEnabled() {
			return autoRevokeEnabled;
		}

		public void setAutoRevokeEnabled(Boolean autoRevokeEnabled) {
			this.autoRevokeEnabled = autoRevokeEnabled;
		}

		public Integer getAutoRevokeDays() {
			return autoRevokeDays;
		}

		public void setAutoRevokeDays(Integer autoRevokeDays) {
			this.autoRevokeDays = autoRevokeDays;
		}

	}

	/**
	 * Three quota figures for one user; toQuota sets each of them in BYTE units.
	 */
	public static class QuotaAggregateData {

		private QuotaData used;
		private QuotaData available;
		private QuotaData allocated;

		public QuotaAggregateData() {
			super();
		}

		public QuotaAggregateData(QuotaData used, QuotaData available,
				QuotaData allocated) {
			super();
			this.used = used;
			this.available = available;
			this.allocated = allocated;
		}

		public QuotaData getUsed() {
			return used;
		}

		public void setUsed(QuotaData used) {
			this.used = used;
		}

		public QuotaData getAvailable() {
			return available;
		}

		public void setAvailable(QuotaData available) {
			this.available = available;
		}

		public QuotaData getAllocated() {
			return allocated;
		}

		public void setAllocated(QuotaData allocated) {
			this.allocated = allocated;
		}

	}

	/**
	 * A quantity paired with a unit; quotaSize turns the pair into bytes.
	 */
	public static class QuotaData {

		private Long value;
		private QuotaMetric metric;

		public QuotaData() {
			super();
		}

		/**
		 * Defaults the unit to BYTE, which is the unit toQuota and toGroup rely on.
		 */
		public QuotaData(Long value) {
			this(value, QuotaMetric.BYTE);
		}

		public QuotaData(Long value, QuotaMetric metric) {
			super();
			this.value = value;
			this.metric = metric;
		}

		public Long getValue() {
			return value;
		}

		public void setValue(Long value) {
			this.value = value;
		}

		public QuotaMetric getMetric() {
			return metric;
		}

		public void setMetric(QuotaMetric metric) {
			this.metric = metric;
		}

		/**
		 * Both parts must be present before quotaSize can be used, because a null in either fails
		 * there with a NullPointerException.
		 */
		public void validate() throws APIException {
			validateNotNull("value", value);
			validateNotNull("metric", metric);
		}

	}

	/**
	 * Binary units, each 1024 times the next smaller one.
	 */
	public static enum QuotaMetric {
		/**
		 * The L suffix makes each size a long; the GB product 1024 * 1024 * 1024 is 1073741824.
		 */
		GB(1024 * 1024 * 1024L), MB(1024 * 1024L), KB(1024L), BYTE(1L);

		private long size;

		private QuotaMetric(long size) {
			this.size = size;
		}

		public long getMultiplier() {
			return size;
		}
	}

	/**
	 * Converts a quota to bytes by multiplying the unit size by the value. For example, value 5
	 * with GB gives 1073741824 * 5 = 5368709120. A null metric or value throws
	 * NullPointerException, and the long product wraps silently past Long.MAX_VALUE.
	 */
	public static long quotaSize(QuotaData quota) {
		return quota.getMetric().getMultiplier() * quota.getValue();
	}

	/**
	 * Keeps the input order with one entry per user, in a list presized to users.size().
	 */
	public static List<PartialUserData> toPartialUsers(List<User> users) {

		List<PartialUserData> result = new ArrayList<PartialUserData>(
				users.size());

		for (User user : users) {
			result.add(toPartialUser(user));
		}

		return result;
	}

	/**
	 * user.getGroup() must be non-null, or this throws NullPointerException.
	 */
	public static PartialUserData toPartialUser(User user) {

		return new PartialUserData(Integer.valueOf(user.getId()),
				Integer.valueOf(user.getGroup().getId()),
				user.getUserName(), user.getDisplayName(), user.getEmail(),
				user.getContactNumber(), user.isActive());
	}

	/**
	 * Converts each user through toUser in iteration order, so any failure on one user aborts the
	 * whole list.
	 */
	public static List<UserData> toUsers(Collection<User> users) {
		List<UserData> result = new ArrayList<UserData>(users.size());

		for (User user : users) {
			result.add(toUser(user));
		}

		return result;
	}

	/**
	 * Builds a plain UserData; use the generic overload to fill a subclass such as
	 * GetUserResponse.
	 */
	public static UserData toUser(User user) {
		return toUser(user, UserData.class);
	}

	/**
	 * Creates clazz by reflection, so T needs an accessible no-arg constructor, as UserData and
	 * GetUserResponse have. Any exception, such as a NullPointerException for a user without a
	 * group or quota, is wrapped in a RuntimeException. Subclass-only fields such as
	 * GetUserResponse.policy stay null for the caller to fill.
	 */
	public static <T extends UserData> T toUser(User user, Class<T> clazz) {

		try {
			UserData userData = clazz.newInstance();

			userData.setId(user.getId());
			userData.setGroupId(user.getGroup().getId());
			userData.setUsername(user.getUserName());
			userData.setDisplayName(user.getDisplayName());
			userData.setEmailAddress(user.getEmail());
			userData.setContactNumber(user.getContactNumber());
			userData.setEnabled(user.isActive());
			// toQuota reads this same user flag independently, so the flag and the quota size it
			// picks always agree.
			userData.setUsingGroupQuota(user.isUseGroupQuotaSize());
			userData.setQuota(toQuota(user));
			userData.setAttributes(toUserAttributes(user));
			userData.setSettings(toUserSettings(user));

			// Unchecked cast, valid because userData was created from clazz.
			return (T) userData;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Mixes direct User getters with attribute lookups. The three looked-up values are null when
	 * the user has no such attribute.
	 */
	public static UserAttributeData toUserAttributes(User user) {

		return new UserAttributeData(user.getComputerName(),
				user.getOperatingSystem(),
				getAttributeValue(user, UserAttribute.IP_V4_ADDRESSES),
				getAttributeValue(user, UserAttribute.IP_V6_ADDRESSES),
				user.getCurrentAgentVersion(), user.getLastSeenDate(),
				user.getLastActivatedDate(),
				getAttributeValue(user, UserAttribute.TIME_ZONE));
	}

	/**
	 * Boxes the User's values one to one, so the result never holds nulls.
	 */
	public static UserSettingsData toUserSettings(User user) {
		return new UserSettingsData(Boolean.valueOf(user.isEncryptionEnabled()),
				Boolean.valueOf(user.isGeolocateEnabled()),
				Boolean.valueOf(user.isAutoRevokeEnabled()),
				Integer.valueOf(user.getAutoRevokeDays()));
	}

	/**
	 * Keeps the iteration order of policyKeys; an empty collection gives an empty list.
	 */
	public static List<PolicyData> toPolicies(Collection<PolicyKey> policyKeys) {

		List<PolicyData> result = new ArrayList<PolicyData>();

		for (PolicyKey policyKey : policyKeys) {

			result.add(toPolicy(policyKey));
		}

		return result;
	}

	/**
	 * Copies only id and name; any other PolicyKey state is not carried over.
	 */
	public static PolicyData toPolicy(PolicyKey policyKey) {

		return new PolicyData(Integer.valueOf(policyKey.getId()),
				policyKey.getName());
	}

	/**
	 * With the group quota in use, the size comes from the group, while the used amount and last
	 * refresh still come from the user's own quota. Otherwise all three come from the user's
	 * quota. In both cases available is read from the Quota built here, not from the user's stored
	 * quota, and the three figures are returned in BYTE units.
	 */
	public static QuotaAggregateData toQuota(User user) {

		Quota quota;

		if (user.isUseGroupQuotaSize()) {
			quota = new Quota(user.getGroup().getQuota().getSize(), user
					.getQuota().getUsed(), user.getQuota().getLastRefresh());
		} else {
			quota = new Quota(user.getQuota().getSize(), user.getQuota()
					.getUsed(), user.getQuota().getLastRefresh());
		}

		return new QuotaAggregateData(new QuotaData(
				Long.valueOf(quota.getUsed())), new QuotaData(
				Long.valueOf(quota.getAvailable())), new QuotaData(
				Long.valueOf(quota.getSize())));
	}

	/**
	 * Builds a plain GroupData; use the generic overload to fill a subclass such as
	 * GetGroupResponse.
	 */
	public static GroupData toGroup(Group group) {
		return toGroup(group, GroupData.class);
	}

	/**
	 * Uses the same reflective pattern as toUser: T needs a no-arg constructor, and any failure,
	 * such as a group without a quota, becomes a RuntimeException. The quota is stored in BYTE
	 * units, and subclass fields such as policy stay null.
	 */
	public static <T extends GroupData> T toGroup(Group group, Class<T> clazz) {
		try {
			GroupData groupData = clazz.newInstance();

			groupData.setId(group.getId());
			groupData.setName(group.getDisplayName());
			groupData.setDisplayName(group.getDistinguishedName());
			groupData.setQuota(new QuotaData(Long.valueOf(group.getQuota()
					.getSize())));

			return (T) groupData;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Keeps the input order, in a list presized to groups.size().
	 */
	public static List<GroupData> toGroups(List<Group> groups) {

		List<GroupData> result = new ArrayList<GroupData>(groups.size());

		for (Group group : groups) {
			result.add(toGroup(group));
		}

		return result;
	}

	/**
	 * Returns null when the user has no value for the attribute. A present value is cast to
	 * String, so a non-String value throws ClassCastException.
	 */
	public static String getAttributeValue(User user, UserAttribute attribute) {

		AttributeValue value = user.getValue(attribute);

		return value != null ? (String) value.getValue() : null;
	}

	/**
	 * StringUtils.isBlank treats null, empty and whitespace-only strings as missing, so "  " fails
	 * just as null does.
	 */
	public static void validateNotEmpty(String property, String string)
			throws APIException {

		if (StringUtils.isBlank(string)) {
			throw new APIException(String.format(
					"The '%s' property must be specified.", property));
		}
	}

	/**
	 * Only null fails; an empty string or zero passes. The message is the same as
	 * validateNotEmpty's, so the text alone does not show which check failed.
	 */
	public static void validateNotNull(String property, Object object)
			throws APIException {

		if (object == null) {
			throw new APIException(String.format(
					"The '%s' property must be specified.", property));
		}
	}
}
