/*
 * Stores and looks up policies, their XML documents (one per schema), the document revision
 * counters and the links between policies and users or groups, using Hibernate entity access
 * together with raw JDBC and native SQL on the current session. Most methods load a Policy by id,
 * throw PolicyStoreException when it is missing, then change its collections and save or update
 * it. Link rows are deleted with plain SQL before new links are added, so a user or group ends up
 * linked to at most one policy. findPolicyByUser and findPolicyByGroup depend on this when they
 * ask for a unique row. findLatestPolicyRevision tries the user link first and falls back to the
 * group link.
 */
package com.welvolin.continuity.server.policy;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicyDocumentRevision;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.domain.policy.PolicySchemaKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.domain.resource.PolicyDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.util.StringUtils;

/**
 * Hibernate ORM implementation of policy enablement layer
 */
public class HibernatePolicyDao extends HibernateDao<Policy> implements PolicyDao {

  /**
   * Binds the generic base DAO to the Policy entity type, so inherited helpers work on Policy
   * rows.
   */
  public HibernatePolicyDao() {
    super(Policy.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public Collection<PolicyKey> findPolicies() throws PolicyStoreException {

    // The keys go into a HashSet, so keys that are equal under PolicyKey's equals are returned
    // once. When there are no policies the result is an empty set, not null.
    Collection<PolicyKey> keys = new HashSet<PolicyKey>();

    try {

      // This unfiltered HQL query loads every Policy as a full entity before each one is reduced
      // to a key.
      List<Policy> policies = this.getHibernateTemplate().find("from Policy p");
      if (policies != null) {

        for (Policy policy : policies) {
          keys.add(PolicyKey.createFrom(policy));
        }
      }

      return keys;

    } catch (Throwable e) {

      // Any failure is wrapped here, including one thrown while building the keys.
      throw new PolicyStoreException("Could not retrieve all values for policies", e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public void storePolicyName(PolicyKey key) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // A missing id throws here, but the Throwable block below catches it and wraps it again as
      // "Could not update policy name", with this exception as the cause.
      Policy policy = session.get(Policy.class, key.getId());
      if (null == policy) {
        throw new PolicyStoreException("Policy does not exist");
      }

      // Only the name is copied from the key. The other fields of the stored policy stay as they
      // are.
      policy.setName(key.getName());
      session.update(policy);

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not update policy name", e);
    }

  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public PolicyKey storePolicy(Policy policy, int schemaId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Determine whether the schema exists
      PolicySchema persistedSchema = session.get(PolicySchema.class, schemaId);
      // The schema is checked before anything is written, so a bad schemaId fails with no rows
      // inserted or changed.
      if (null == persistedSchema) {
        throw new PolicyStoreException("Policy schema does not exist");
      }

      // Dermine whether the policy exists
      Policy persistedPolicy = session.get(Policy.class, policy.getId());
      // A null result means the policy is new, so it is inserted. Otherwise its documents are
      // merged into the stored policy further down.
      if (null == persistedPolicy) {
        // New Policy
        for (PolicyDocument document : policy.getPolicyDocuments()) {
          // Every incoming document is tied to the schema named by schemaId, replacing whatever
          // schema it carried.
          document.setSchema(persistedSchema);
        }

        Date inserted = new Date();
        // The same timestamp is written to the entity and then put on the returned key, so the two
        // match exactly.
        policy.setCreateDate(inserted);
        // Insert policy and policy document
        session.save(policy);

        // Store revision
        PolicyDocument persistedDocument = policy.getPolicyDocuments().iterator().next();
        // A revision row is created only for the first document the set's iterator yields. If the
        // document set is empty, iterator().next() throws NoSuchElementException after the policy
        // has been saved, and the catch block below wraps it.
        PolicyDocumentRevision revision = new PolicyDocumentRevision();
        revision.setPolicy(policy);
        revision.setPolicyDocument(persistedDocument);
        // Revision counters start at 1. storeNextRevisionNumber later increments this value in
        // place.
        revision.setRevision(1);
        session.save(revision);

        // Build the key for the new policy
        PolicyKey key = new PolicyKey(policy.getId(), policy.getName());
        // The id is read after save, which is when Hibernate assigns the generated identifier to
        // the new policy.
        key.setCreateDate(inserted);
        return key;
      }

      // Existing Policy
      Set<PolicyDocument> persistedPolicyDocuments = persistedPolicy.getPolicyDocuments();
      // Stored documents are matched to incoming ones by schema id. Incoming documents that match
      // a stored one update it; the rest are added. Stored documents with no incoming match are
      // kept, because nothing is removed.
      Set<PolicyDocument> policyDocuments = policy.getPolicyDocuments();

      // We may just have a new set of schemas
      if (persistedPolicyDocuments.isEmpty()) {

        // Insert new sets
        for (PolicyDocument document : policyDocuments) {

          // A stored policy with no documents takes every incoming document, each tied to the
          // schemaId schema.
          document.setSchema(persistedSchema);
          persistedPolicyDocuments.add(document);
        }

      } else {

        // New set of policies, we need to insert the new ones and update existing ones
        Map<Integer, PolicyDocument> documentLookup = new HashMap<Integer, PolicyDocument>();
        // The map is keyed by the stored document's schema id. If two stored documents shared a
        // schema id, the one iterated last would be the only one kept in the map.
        for (PolicyDocument document : persistedPolicyDocuments) {
          documentLookup.put(document.getSchema().getId(), document);
        }

        for (PolicyDocument document : policyDocuments) {

          // The match uses the incoming document's own getSchemaId(), not the schemaId argument.
          // Example: stored documents for schemas 2 and 5, incoming documents for 5 and 7, and
          // schemaId 3. Document 5 gets the new XML, and document 7 is added but tied to schema 3.
          if (documentLookup.containsKey(document.getSchemaId())) {

            // Update exising
            PolicyDocument persisted = documentLookup.get(document.getSchemaId());
            // Only the XML moves onto the stored document. The incoming document object itself is
            // not persisted.
            persisted.setXml(document.getXml());

          } else {

            // New document, link to schema, set association
            document.setSchema(persistedSchema);
            // The new document joins the stored policy's collection, and the update below writes
            // it out.
            persistedPolicyDocuments.add(document);
          }

        }
      }

      // Update
      session.update(persistedPolicy);

      // The key is built from the stored entity, so it keeps the original creation date rather
      // than a new one.
      PolicyKey key = new PolicyKey(persistedPolicy.getId(), persistedPolicy.getName());
      key.setCreateDate(persistedPolicy.getCreateDate());
      return key;

    } catch (Throwable e) {

      // This also wraps the "does not exist" exceptions thrown above, with each one kept as the
      // cause.
      throw new PolicyStoreException("Could not store policy", e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public PolicySchemaKey storePolicySchema(PolicySchema schema) throws PolicyStoreException {

    try {

      // saveOrUpdate either inserts or updates; Hibernate decides from the entity's identifier
      // state.
      this.getHibernateTemplate().saveOrUpdate(schema);

      // The key is read after the save, so a newly inserted schema's key carries its generated id.
      PolicySchemaKey key = new PolicySchemaKey(schema.getId(), schema.getVersion(), schema.getNamespace());
      return key;

    } catch (Exception e) {

      // Both catch branches wrap with the same message, so checked exceptions and errors reach
      // callers the same way.
      throw new PolicyStoreException("Could not store policy schema", e);

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not store policy schema", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey associatePolicyToGroup(int policyId, int groupId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = getHibernateTemplate();

      // Linking table does not contain unique constructs so we need to remove associations first
      // delete pre-existing - we can only be associated to a single policy
      String sql = "DELETE FROM L_POLICY_GROUP WHERE GROUP_ID=?";
      // The delete runs through the JDBC connection of the session bound to the current context,
      // next to the Hibernate calls below.
      Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
      PreparedStatement delete = jdbc.prepareStatement(sql);
      delete.setInt(1, groupId);
      // Every link this group has, to any policy, is removed before the policy and group are
      // checked. If either lookup below fails, the delete has already run.
      delete.executeUpdate();
      delete.close();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy does not exist");
      }

      Group group = session.get(Group.class, groupId);
      if (group == null) {
        throw new PolicyStoreException("Group does not exist");
      }

      // The new link is only added to the policy's group collection. The link row is written
      // through the saveOrUpdate below.
      policy.getGroups().add(group);

      session.saveOrUpdate(policy);

      // This key has no creation date, unlike the keys built in storePolicy.
      return new PolicyKey(policyId, policy.getName());

    } catch (Exception e) {

      // Catching Exception here means the "does not exist" messages above arrive wrapped again
      // under this message.
      throw new PolicyStoreException("Could not associate policy to group", e);

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not associate policy to group", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void removePolicyFromGroup(int policyId, int groupId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      // Unlike associatePolicyToGroup, this method does no SQL delete. The only change it makes is
      // removing the group from the loaded policy's collection, with no explicit save or update
      // call.
      if (policy == null) {
        throw new PolicyStoreException("Policy with id " + policyId + " does not exist");
      }

      // Retrieve group
      Group group = session.get(Group.class, groupId);
      if (group == null) {
        throw new PolicyStoreException("Group with id " + groupId + " does not exist");
      }

      // Remove the group from the set of groups on the policy
      policy.getGroups().remove(group);

    } catch (PolicyStoreException e) {

      // PolicyStoreException is rethrown unchanged, so callers see the message naming the missing
      // id.
      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not remove association of policy " + policyId + " from group " + groupId,
          e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey associatePolicyToGroups(int policyId, int[] groupId) throws PolicyStoreException {

    HibernateTemplate session = null;
    Policy policy = null;

    try {

      session = getHibernateTemplate();
      // This creates a boxed Integer array the same length as groupId. It is filled only in the
      // non-empty branch, where it feeds the comma-joined IN list.
      Integer[] conversion = (Integer[]) Array.newInstance(Integer.class, groupId.length);

      // Retrieve policy
      policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy does not exist");
      }

      // An empty array means "remove every group link of this policy". That branch deletes by
      // POLICY_ID, adds nothing and does not call saveOrUpdate.
      if (conversion.length == 0) { // We are clearing our associations

        String sql = "DELETE FROM L_POLICY_GROUP WHERE POLICY_ID=?";
        Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
        PreparedStatement delete = jdbc.prepareStatement(sql);
        delete.setInt(1, policyId);
        delete.executeUpdate();
        delete.close();

      } else {

        for (int i = 0; i < groupId.length; i++) {
          // Array.get boxes each int element, so the cast to Integer holds.
          conversion[i] = (Integer) Array.get(groupId, i);
        }

        // Linking table does not contain unique constructs so we need to remove associations first
        // Delete pre-existing - we can only be associated to a single policy
        String sql = "DELETE FROM L_POLICY_GROUP WHERE GROUP_ID IN (" +
            StringUtils.arrayToCommaDelimitedString(conversion) + ")";
        // The IN list is the ids joined with commas; for example, {4, 9} gives "GROUP_ID IN
        // (4,9)". This removes those groups' links to any policy. The policy's links to groups not
        // in the array stay.
        Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
        PreparedStatement delete = jdbc.prepareStatement(sql);
        delete.executeUpdate();
        delete.close();

        // Loop through new groups setting the policy
        for (int i = 0; i < groupId.length; i++) {

          // A missing group aborts the loop. By then the delete has run and the earlier groups are
          // already in the policy's collection.
          Group group = session.get(Group.class, groupId[i]);
          if (group == null) {
            throw new PolicyStoreException("Group does not exist");
          }

          policy.getGroups().add(group);
        }

        session.saveOrUpdate(policy);
      }

    } catch (PolicyStoreException e) {

      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not associate policy to groups", e);
    }

    // The return is outside the try block. policy cannot be null here, because a null policy
    // throws before this point.
    return new PolicyKey(policyId, policy.getName());
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey associatePolicyToUsers(int policyId, int[] userId) throws PolicyStoreException {

    HibernateTemplate session = null;
    Policy policy = null;

    try {

      session = getHibernateTemplate();

      // Retrieve policy
      policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy does not exist");
      }

      // Here the array is created after the policy check, so an unknown policy fails before any
      // array work or SQL.
      Integer[] conversion = (Integer[]) Array.newInstance(Integer.class, userId.length);
      // As for groups, an empty array clears every user link of this policy and adds none.
      if (conversion.length == 0) {

        // DELETE pre-existing associations
        String sql = "DELETE FROM L_POLICY_USER WHERE POLICY_ID=?";
        Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
        PreparedStatement delete = jdbc.prepareStatement(sql);
        delete.setInt(1, policyId);
        delete.executeUpdate();
        delete.close();

      } else {

        for (int i = 0; i < userId.length; i++) {
          // Boxes each user id for the IN list built below.
          conversion[i] = (Integer) Array.get(userId, i);
        }

        // Linking table does not contain unique constructs so we need to remove associations first
        String sql = "DELETE FROM L_POLICY_USER WHERE USER_ID IN (" +
            StringUtils.arrayToCommaDelimitedString(conversion) + ")";
        // Deletes the listed users' links to any policy, for example "USER_ID IN (3,8)" for {3,
        // 8}. This keeps each user linked to at most one policy.
        Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
        PreparedStatement delete = jdbc.prepareStatement(sql);
        delete.executeUpdate();
        delete.close();

        for (int i = 0; i < userId.length; i++) {

          // A missing user stops the loop after the delete has run and after earlier users have
          // been added to the collection.
          User user = session.get(User.class, userId[i]);
          if (user == null) {
            throw new PolicyStoreException("User does not exist");
          }

          policy.getUsers().add(user);
        }

        // The user links are written through the save of the owning policy.
        session.saveOrUpdate(policy);
      }

    } catch (PolicyStoreException e) {

      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not associate policy to users", e);
    }

    // The key has only id and name, with no creation date.
    return new PolicyKey(policyId, policy.getName());
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey findPolicyByGroup(int groupId) throws PolicyStoreException {

    Session session = null;

    try {

      // Runs native SQL on the session bound to the current context instead of going through the
      // template.
      session = getHibernateTemplate().getSessionFactory().getCurrentSession();

      String sql = "SELECT \t p.ID AS policyId,   p.NAME AS policyName,   p.CREATE_DATE AS createDate " +
          " FROM L_POLICY p " +
          " JOIN L_POLICY_GROUP pg ON p.ID = pg.POLICY_ID  " +
          "WHERE pg.GROUP_ID=:groupId";

      // Each addScalar names one column alias, so uniqueResult returns an Object[] in the order
      // policyId, policyName, createDate.
      SQLQuery query = session.createSQLQuery(sql);
      query.addScalar("policyId");
      query.addScalar("policyName");
      query.addScalar("createDate");

      query.setInteger("groupId", groupId);

      // uniqueResult fails when the group has more than one link row. The catch blocks below wrap
      // that failure.
      Object[] values = (Object[]) query.uniqueResult();
      // No row means the group has no policy, which is reported as null rather than as an
      // exception.
      if (values == null || values.length != 3) {
        // group does not have assigned policy
        return null;
      }

      // The casts depend on the types Hibernate derives for each scalar from the result metadata.
      return new PolicyKey((Integer) values[0], (String) values[1], (Date) values[2]);

    } catch (Exception e) {

      throw new PolicyStoreException("Could not find policy by group " + groupId, e);

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not find policy by group " + groupId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey findPolicyByUser(int userId) throws PolicyStoreException {

    Session session = null;

    try {

      session = getHibernateTemplate().getSessionFactory().getCurrentSession();

      String sql = "SELECT   p.ID AS policyId,  p.NAME AS policyName,  p.CREATE_DATE AS createDate " +
          " FROM L_POLICY p JOIN L_POLICY_USER pu ON p.ID = pu.POLICY_ID WHERE pu.USER_ID=:userId";

      // Same shape as findPolicyByGroup: three named scalars, a unique row, and null when the user
      // has no link.
      SQLQuery query = session.createSQLQuery(sql);
      query.addScalar("policyId");
      query.addScalar("policyName");
      query.addScalar("createDate");

      query.setInteger("userId", userId);

      // A user with two link rows makes uniqueResult throw, which ends up as the wrapped exception
      // below.
      Object[] values = (Object[]) query.uniqueResult();
      if (values == null || values.length != 3) {
        // user does not have assigned policy
        return null;
      }

      return new PolicyKey((Integer) values[0], (String) values[1], (Date) values[2]);

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not find policy by user " + userId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public List<Integer> findUsersAttachedDirectlyToAPolicy() throws PolicyStoreException {

    List<Integer> result = new ArrayList<Integer>();

    try {

      Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

      // The joins keep only link rows whose policy and user both exist. A user linked to two
      // policies would appear twice, because nothing removes duplicates.
      String sql = "SELECT   u.ID as id " +
          "FROM L_POLICY p JOIN L_POLICY_USER pu ON p.ID = pu.POLICY_ID " +
          "JOIN L_USER u ON pu.USER_ID = u.ID";

      SQLQuery query = session.createSQLQuery(sql);
      // With a single scalar, list() returns the bare values rather than one-element arrays.
      query.addScalar("id");

      List list = query.list();
      if (list != null && list.size() > 0) {
        for (Object value : list) {
          result.add((Integer) value);
        }
      }

      return result;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not find policies attached directly to users", e);
    }

  }

  /**
   * Returns the single policy with exactly this name, or null when there is none, and throws when
   * two or more share it. A failure inside find is not wrapped here.
   */
  @SuppressWarnings("unchecked")
  public Policy findPolicyByName(String name) throws PolicyStoreException {

    // The name is bound as a positional parameter, not concatenated into the HQL.
    List<Policy> values = this.getHibernateTemplate().find("from Policy p where p.name = ?", name);

    if (values != null) {

      if (values.size() == 1) {

        return values.get(0);

      } else if (values.size() > 1) {
        throw new PolicyStoreException("name not unique");
      }
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey associatePolicyToUser(int policyId, int userId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      {
        // Linking table does not contain unique constructs so we need to remove associations first
        // Delete pre-existing - we can only be associated to a single policy
        String sql = "DELETE FROM L_POLICY_USER WHERE USER_ID=?";
        // The braces limit the scope of sql and ps to this delete step.
        Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
        PreparedStatement ps = jdbc.prepareStatement(sql);
        ps.setInt(1, userId);
        // Removes the user's links to every policy, so afterwards the user has only the link added
        // below.
        ps.executeUpdate();
        ps.close();
      }

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (policy == null) {
        throw new PolicyStoreException("Policy with id " + policyId + " does not exist");
      }

      User user = session.get(User.class, userId);
      if (user == null) {
        throw new PolicyStoreException("User with id " + userId + " does not exist");
      }

      // The link row is written through the saveOrUpdate of the policy.
      policy.getUsers().add(user);

      session.saveOrUpdate(policy);

      // Returns id and name only, with no creation date.
      return new PolicyKey(policyId, policy.getName());

    } catch (PolicyStoreException e) {

      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not associate policy " + policyId + " to user " + userId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void removePolicyFromUser(int policyId, int userId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (policy == null) {
        throw new PolicyStoreException("Policy with id " + policyId + " does not exist");
      }

      // Like removePolicyFromGroup, this only removes the user from the loaded policy's collection
      // and issues no explicit save or update.
      User user = session.get(User.class, userId);
      if (user == null) {
        throw new PolicyStoreException("User with id " + userId + " does not exist");
      }

      policy.getUsers().remove(user);

    } catch (PolicyStoreException e) {

      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not remove association of policy " + policyId + " from user s" + userId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public PolicySchema findPolicySchemaByVersion(String version) throws PolicyStoreException {

    try {

      // When several schemas share a version, the first in the list is returned. The HQL gives no
      // ordering.
      List<PolicySchema> schemas = this.getHibernateTemplate().find("from PolicySchema WHERE version = ?", version);

      if (null == schemas || schemas.isEmpty()) {
        // An unknown version is an error here, never a null result.
        throw new PolicyStoreException("Policy schema for version " + version + " does not exist");
      }

      return schemas.get(0);

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not retrieve policy schema", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Collection<PolicyGroupKey> findGroupsByPolicy(int policyId) throws PolicyStoreException {

    // A policy with no groups gives an empty set.
    Collection<PolicyGroupKey> groups = new HashSet<PolicyGroupKey>();

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      // Reading the groups goes through the policy's collection, which may load it from the
      // database at this point.
      for (Group group : policy.getGroups()) {
        groups.add(PolicyGroupKey.createFrom(group));
      }

      return groups;

    } catch (PolicyStoreException e) {

      throw e;
    } catch (Throwable e) {

      throw new PolicyStoreException("Could not retrieve groups for policy " + policyId, e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public Collection<PolicyUserKey> findUsersByPolicy(int policyId) throws PolicyStoreException {

    // Same pattern as findGroupsByPolicy, but over the policy's users.
    Collection<PolicyUserKey> users = new HashSet<PolicyUserKey>();

    HibernateTemplate session = null;
    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      for (User user : policy.getUsers()) {
        users.add(PolicyUserKey.createFrom(user));
      }

      return users;

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not retrieve users for policy " + policyId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public PolicyDocument findPolicyDocument(int policyId, int schemaId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      for (PolicyDocument document : policy.getPolicyDocuments()) {

        // The first document whose schema id equals schemaId is returned. Iteration order decides
        // which one wins if there are several.
        if (document.getSchema().getId() == schemaId) {
          return document;
        }
      }

      // Reaching this point means the policy exists but has no document for the schema.
      throw new PolicyStoreException("Policy " + policyId + " and schema " + schemaId + " does not exist");

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not retrieve policy document for policy " + policyId + " and schema " +
          schemaId, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void deletePolicy(int policyId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      Policy policy = session.get(Policy.class, policyId);
      if (null == policy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      // Remove revisions
      String sql = "DELETE FROM L_POLICY_DOCUMENT_REVISION WHERE POLICY_ID=?";
      // Revision rows are removed with SQL before the entity delete, because each revision row
      // refers to this policy and one of its documents.
      Connection jdbc = session.getSessionFactory().getCurrentSession().connection();
      PreparedStatement delete = jdbc.prepareStatement(sql);
      delete.setInt(1, policyId);
      delete.executeUpdate();
      delete.close();

      // What else the entity delete removes along with the policy depends on the entity mappings.
      session.delete(policy);

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not delete policy " + policyId, e);
    }

  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public PolicyDocument getDefaultPolicyDocument(int schemaId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      List<Policy> results = session.find("from Policy WHERE name = '__default__'");

      // The default policy is found by the fixed name '__default__'. If several share that name,
      // the first result is used.
      if (null == results || results.isEmpty()) {
        throw new PolicyStoreException("Default policy does not exist");
      }

      Policy policy = results.get(0);
      for (PolicyDocument document : policy.getPolicyDocuments()) {
        if (document.getSchema().getId() == schemaId) {
          return document;
        }
      }

      // The policy exists but has no document for this schema id.
      throw new PolicyStoreException("Default policy for schema " + schemaId);

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not get default policy", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public PolicyKey getDefaultPolicy() throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Retrieve policy
      List<Policy> results = session.find("from Policy WHERE name = '__default__'");

      if (null == results || results.isEmpty()) {
        throw new PolicyStoreException("Default policy does not exist");
      }

      // Like getDefaultPolicyDocument, this looks up by the fixed name and takes the first result.
      return PolicyKey.createFrom(results.get(0));

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not get default policy", e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public PolicyKey copyPolicy(int policyId, int schemaId, String name) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // Determine whether the schema exists
      PolicySchema persistedSchema = session.get(PolicySchema.class, schemaId);
      // Both the schema and the source policy must exist before a copy is made.
      if (null == persistedSchema) {
        throw new PolicyStoreException("Policy schema " + schemaId + " does not exist");
      }

      // Dermine whether the policy exists
      Policy persistedPolicy = session.get(Policy.class, policyId);
      if (null == persistedPolicy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      PolicyDocument persistedDocument = null;
      // Only the source document for schemaId is used. The source policy's other documents are not
      // copied.
      for (PolicyDocument document : persistedPolicy.getPolicyDocuments()) {

        if (document.getSchema().getId() == schemaId) {
          persistedDocument = document;
          break;
        }
      }

      // Check if schema exists
      if (null == persistedDocument) {
        throw new PolicyStoreException("Policy does not exist for the schema");
      }

      // The copy gets the given name and a fresh creation date. It starts with no users or groups,
      // and the name is not checked for uniqueness here.
      Policy copy = new Policy();
      copy.setName(name);
      copy.setCreateDate(new Date());

      // Copy policy document
      PolicyDocument copyDocument = new PolicyDocument();
      copyDocument.setSchema(persistedSchema);
      copyDocument.setXml(persistedDocument.getXml());
      // The new document is attached before the save, so both are written by the save call below.
      copy.getPolicyDocuments().add(copyDocument);

      // Insert new policy and document
      session.save(copy);

      // Store revision
      PolicyDocumentRevision revision = new PolicyDocumentRevision();
      // The copy's revision counter starts again at 1, whatever the source document's revision
      // was.
      revision.setPolicy(copy);
      revision.setPolicyDocument(copy.getPolicyDocuments().iterator().next());
      revision.setRevision(1);
      session.save(revision);

      // The id is read after the save, when Hibernate has assigned it.
      PolicyKey copyKey = new PolicyKey(copy.getId(), copy.getName());
      copyKey.setCreateDate(copy.getCreateDate());

      return copyKey;

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not copy policy " + policyId + " schema " + schemaId + " to " + name, e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public int findPolicyDocumentId(int policyId, int schemaId) throws PolicyStoreException {

    Session session = null;

    try {

      session = getHibernateTemplate().getSessionFactory().getCurrentSession();

      // Looks up only the document id with native SQL, without loading the policy entity.
      String sql =
          "SELECT   pd.Id AS documentId " +
              " FROM L_POLICY_DOCUMENT pd " +
              "WHERE pd.POLICY_ID=:policyId " +
              "   AND pd.POLICY_SCHEMA_ID=:schemaId";

      SQLQuery query = session.createSQLQuery(sql);
      query.addScalar("documentId");

      query.setInteger("policyId", policyId);
      query.setInteger("schemaId", schemaId);

      // uniqueResult fails if more than one document matches the policy and schema.
      Integer id = (Integer) query.uniqueResult();

      if (id == null) {
        throw new PolicyStoreException("Policy " + policyId + " and schema " + schemaId + " does not exist");
      }

      return id;

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      // This wrap passes no cause, so the original failure is not attached.
      throw new PolicyStoreException("Unable to retrieve policy " + policyId + " and schema " + schemaId + ".");
    }
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public int storeNextRevisionNumber(int policyId, int schemaId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {

      session = this.getHibernateTemplate();

      // findPolicyDocument throws when there is no match, so a missing document ends up in the
      // catch below.
      PolicyDocument document = this.findPolicyDocument(policyId, schemaId);
      if (null == document) {
        throw new PolicyStoreException("Policy" + policyId + " and schema " + schemaId + " does not exist");
      }

      // The HQL compares the revision's policyDocument association with the loaded document
      // entity.
      List<PolicyDocumentRevision> revisions =
          session.find("from PolicyDocumentRevision WHERE policyDocument = ?", document);

      if (null == revisions || revisions.size() == 0) {
        throw new PolicyStoreException("Policy revision does not exist");
      }

      PolicyDocumentRevision revision = revisions.get(0);
      // The first revision row is incremented in place. For example, a stored 1 is written back as
      // 2, and 2 is returned.
      int revisionNumber = revision.getRevision() + 1;

      revision.setRevision(revisionNumber);
      session.update(revision);

      return revisionNumber;

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Unable to increment policy revision", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public PolicyRevisionKey findLatestPolicyRevision(int userId, int groupId, int schemaId) throws PolicyStoreException {

    Session session = null;

    try {

      // The session is used for the revision query below. The two lookups called first fetch their
      // own current session.
      session = getHibernateTemplate().getSessionFactory().getCurrentSession();

      // First try user level assignments
      PolicyKey key = findPolicyByUser(userId);
      // A user-level link wins, and the group is only checked when the user has none. Example:
      // user 7 has no link and group 3 is linked to policy 12. The result is policy 12 at
      // GROUP_LEVEL.
      boolean userLevelPolicy = false;
      if (null == key) {
        // Retrieve group level assignment
        key = findPolicyByGroup(groupId);
        if (null == key) {
          throw new PolicyStoreException("Policy does not exist");
        }
      } else {
        userLevelPolicy = true;
      }

      // Reads the revision through the document that belongs to the chosen policy and the given
      // schema.
      String sql =
          "SELECT r.REVISION AS revision " +
              "FROM L_POLICY_DOCUMENT_REVISION r " +
              "JOIN L_POLICY_DOCUMENT pd ON pd.ID = r.POLICY_DOCUMENT_ID " +
              "WHERE pd.POLICY_ID=:policyId " +
              "AND pd.POLICY_SCHEMA_ID=:schemaId";

      // uniqueResult fails if that document has more than one revision row. The catch below wraps
      // the failure.
      Object revision = session.
          createSQLQuery(sql).
          addScalar("revision").
          setInteger("policyId", key.getId()).
          setInteger("schemaId", schemaId).
          uniqueResult();

      // No revision row means this policy has no document for the schema, reported as "Policy does
      // not exist".
      if (null == revision) {
        throw new PolicyStoreException("Policy does not exist");
      }

      PolicyRevisionKey.PolicyLevelAssignment lvl = PolicyRevisionKey.PolicyLevelAssignment.GROUP_LEVEL;
      if (userLevelPolicy) {
        lvl = PolicyRevisionKey.PolicyLevelAssignment.USER_LEVEL;
      }

      // The key records where the policy came from, user or group, together with the revision
      // number.
      PolicyRevisionKey revisionKey = new PolicyRevisionKey(key.getId(), schemaId, (Integer) revision, lvl);
      return revisionKey;

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Unable to latest policy revision", e);
    }

  }

  /**
   * {@inheritDoc}
   */
  public PolicyDocument findLatestPolicyDocumentForPolicy(int policyId) throws PolicyStoreException {

    HibernateTemplate session = null;

    try {
      session = this.getHibernateTemplate();
      Policy policy = session.get(Policy.class, policyId);

      if (null == policy) {
        throw new PolicyStoreException("Policy " + policyId + " does not exist");
      }

      // A policy whose document collection is null or empty is an error here, not a null result.
      if (null == policy.getPolicyDocuments() || policy.getPolicyDocuments().size() < 1) {
        throw new PolicyStoreException("Policy " + policyId + " has no associated policy documents");
      }

      // 1 Document, return it
      if (policy.getPolicyDocuments().size() == 1) {

        // With exactly one document, the loop returns it on the first pass.
        for (PolicyDocument document : policy.getPolicyDocuments()) {
          return document;
        }

        // If we have more than one then return the one with the highest schema version
      } else if (policy.getPolicyDocuments().size() > 1) {

        // Schema versions are compared as numbers, so "10" beats "9". On a tie, the first document
        // met is kept. Because the start value is -1, a version must be above -1 to be picked; if
        // none is, null is returned.
        double highest = -1;
        PolicyDocument highestDocument = null;

        // Get highest version
        for (PolicyDocument document : policy.getPolicyDocuments()) {

          // A non-numeric version makes getVersionAsNumber throw. The Throwable block below
          // replaces that exception with one that carries no cause.
          Double versionAsNumber = getVersionAsNumber(document);

          if (versionAsNumber > highest) {

            highest = versionAsNumber;
            highestDocument = document;
          }
        }

        return highestDocument;
      }

      throw new PolicyStoreException("Policy " + policyId + " does not exist");

    } catch (PolicyStoreException e) {

      throw e;

    } catch (Throwable e) {

      throw new PolicyStoreException("Could not retrieve policy " + policyId);
    }
  }

  public void validatePoliciesUniqueByName() throws PolicyStoreException {
    // Loads every policy entity in order to compare names in memory.
    List<Policy> policies = this.getHibernateTemplate().loadAll(Policy.class);

    List<String> detectedNames = new ArrayList<String>();

    for (Policy policy : policies) {

      String name = policy.getName();

      // List.contains uses equals, so two policies with null names also count as a duplicate. The
      // first repeated name found is the one reported.
      if (detectedNames.contains(name)) {

        throw new PolicyStoreException("Policies with the same name '" + name + "' detected");
      }

      detectedNames.add(name);
    }
  }

  /**
   * Returns false when any stored policy's name equals the given name exactly, which is
   * case-sensitive. name must not be null when at least one policy exists, because equals is
   * called on it.
   */
  public boolean validatePolicyUniqueByName(String name) {

    boolean unique = true;

    // The check runs over every stored policy, not through a filtered query.
    List<Policy> policies = this.getHibernateTemplate().loadAll(Policy.class);

    for (Policy policy : policies) {

      String existingName = policy.getName();

      if (name.equals(existingName)) {
        unique = false;
        break;
      }

    }

    return unique;
  }

  /**
   * Expects exactly one revision row for the document. Both zero rows and more than one row throw,
   * and failures inside find are not wrapped.
   */
  @SuppressWarnings("unchecked")
  public PolicyDocumentRevision findPolicyDocumentRevision(PolicyDocument policyDocument) throws PolicyStoreException {

    HibernateTemplate session = this.getHibernateTemplate();

    List<PolicyDocumentRevision> revisions =
        session.find("from PolicyDocumentRevision WHERE policyDocument = ?", policyDocument);

    if (null == revisions || revisions.size() == 0) {
      throw new PolicyStoreException("Policy revision does not exist");
    }

    if (revisions.size() > 1) {
      throw new PolicyStoreException("Policy revision can only be linked ot one policy document");
    }

    PolicyDocumentRevision revision = revisions.get(0);

    return revision;
  }

  /**
   * Parses the schema's version string as a double; for example, "2.1" becomes 2.1.
   */
  private Double getVersionAsNumber(PolicyDocument document) {

    try {

      Double version = new Double(document.getSchema().getVersion());

      return version;

    } catch (NumberFormatException ex) {

      // The unchecked exception names the document id, so the bad schema row can be traced from
      // the document.
      throw new RuntimeException("There is an invalid version (non-numeric) in the L_POLICY_SCHEMA table for policy: " +
          document.getId());
    }
  }

  /**
   * Runs the query inside a template callback. With setMaxResults(1), uniqueResult never sees more
   * than one row.
   */
  @SuppressWarnings("unchecked")
  public Policy getPolicy(final Integer policyId) {

    Policy policy = (Policy) this.getHibernateTemplate().execute(
        new HibernateCallback() {
          public Policy doInHibernate(Session session)
              throws HibernateException, SQLException {

            return (Policy) session.createQuery(
                "select p from Policy p where (p.id = :id)").setMaxResults(1)
                .setParameter("id", policyId).uniqueResult();
          }
        }
    );

    // Initializing the lazy collections lets callers read documents, groups and users after the
    // callback's session is gone. An unknown policyId answers null.
    if (policy != null) {
      Hibernate.initialize(policy.getPolicyDocuments());
      Hibernate.initialize(policy.getGroups());
      Hibernate.initialize(policy.getUsers());
    }

      // Returns null for an unknown id, and otherwise the policy with its three collections
      // already loaded.
      return policy;
  }

}
