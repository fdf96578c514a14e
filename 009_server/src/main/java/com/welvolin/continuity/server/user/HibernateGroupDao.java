/*
 * Persists Group entities through Spring's HibernateTemplate on top of the generic
 * named-attributable DAO. Saving cascades by hand in a fixed order. First come the audit entries
 * of the group's attribute values, of each user and of each user's attribute values; then the
 * group is inserted or merged; then the group's own audit entries are written. Deletion removes
 * the users one by one, then the quota, then the group. Retrieval sorts the superclass results by
 * their natural order, and a query selects the groups whose users hold a given role.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.AuditEntry;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Messages;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.GroupDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.server.base.dao.HibernateNamedAttributableObjectDao;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateGroupDao extends HibernateNamedAttributableObjectDao<Group> implements GroupDao {

    private static final Log LOG = LogFactory.getLog(HibernateGroupDao.class);

    /**
     * Constructor
     */
    public HibernateGroupDao() {
        // Tells the generic base class which entity type this DAO handles.
        super(Group.class);
    }

    /**
     * @param session hibernate session
     * @param entries entries
     * @throws Exception exception
     */
    private void saveAuditEntries(final HibernateTemplate session, final Set<AuditEntry> entries) throws Exception {
        // Each entry is saved or updated on its own; an empty set writes nothing.
        for (AuditEntry entry : entries) {
            session.saveOrUpdate(entry);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NamedObject> retrieveAll() throws DaoException {
        List<NamedObject> items = super.retrieveAll();
        // Sorts the superclass list in place by NamedObject's natural ordering.
        Collections.sort(items);
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NamedObject save(final NamedObject object) throws DaoException {
        assert object != null;

        // The generic signature accepts any NamedObject, so anything that is not a group is
        // rejected here before the cast.
        if (!(object instanceof Group)) {
            throw new DaoException("The object " + object + " is not an instance of Group");
        }

        HibernateTemplate session = null;

        try {
            session = getHibernateTemplate();

            Group group = (Group) object;

            // A null attribute-value collection on the group is simply skipped.
            if (group.getValues() != null) {
                for (AttributeValue<?> attributeValue : group.getValues()) {
                    saveAuditEntries(session, attributeValue.getAuditEntries());
                }
            }

            for (User user : group.getUsers()) {

                // link each user to the group so that newly created users
                // are saved with their group set
                user.setGroup(group);

                // Each user's own audit entries, and those of its attribute values, are written
                // before the group itself is saved.
                saveAuditEntries(session, user.getAuditEntries());
                if (user.getValues() != null) {
                    for (AttributeValue<?> attributeValue : user.getValues()) {
                        saveAuditEntries(session, attributeValue.getAuditEntries());
                    }
                }
            }

            Integer id = null;
            // A negative id marks a group that was never persisted, so it is inserted. A
            // non-negative id with no stored row, such as id 5 with nothing found, is also
            // inserted. Otherwise the detached group is merged and its own id is kept.
            if (group.getId() < 0) {
                id = (Integer) session.save(group);
            } else if (null == session.get(Group.class, new Integer(group.getId()))) {
                id = (Integer) session.save(group);
            } else {
                session.merge(group);
                id = new Integer(group.getId());
            }

            // The group's audit entries are saved after its row has been inserted or merged.
            saveAuditEntries(session, group.getAuditEntries());

            // Return the group loaded from the session rather than the
            // argument, so that the users within it are persistent objects.
            return session.load(Group.class, id);
        } catch (Exception e) {
            LOG.error("Unable to save group ", e);
            // The failure is logged, then converted by the base class under the
            // error.group.dao.save message key.
            throw handleException("error.group.dao.save", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void delete(final Group object) throws DaoException {

        // Delete the group's users, its quota and the group itself.
        HibernateTemplate session = null;

        try {
            session = getHibernateTemplate();
            // Users are deleted before the group and removed from its collection.
            for (User user : object.getUsers()) {
                session.delete(user);
                object.remove(user);
            }

            // A group without a quota skips the quota delete.
            if (object.getQuota() != null) {
                session.delete(object.getQuota());
            }
            // finally delete the group object.
            session.delete(object);
        } catch (Exception e) {
            LOG.error(Messages.getString("HibernateGroupDao.1"), e);
            throw new DaoException(e);
        }

    }

    /**
     * Returns each group at most once when at least one of its users holds a role whose
     * distinguished name equals the given role's; distinct stops a group repeating once for every
     * matching user.
     */
    public List<Group> retrieveByRole(Role role) throws DaoException {
        // Groups are selected through their users so they can be joined with the users' roles.
        String sql = "select distinct t from Group as t inner join t.users as u  inner join u.roles as r where r.distinguishedName = ?";

        try {
            return getHibernateTemplate().find(sql, role.getDistinguishedName());
        } catch (Exception e) {
            // Both exceptions and errors are wrapped in DaoException.
            throw new DaoException("Could not retrieve all values for ", e);
        } catch (Throwable e) {
            throw new DaoException("Could not retrieve all values for ", e);
        }
    }

}
