/*
 * Stores and queries User records by mixing Hibernate entity operations (save, merge, delete,
 * load), HQL bulk updates, native SQL on the session, and raw JDBC on that session's connection.
 * Most methods get the session bound to the current context, so callers must run them where such a
 * session exists. Lookups by user name go through the user-id attribute row in L_USER_ATTRIBUTE
 * and match case-insensitively, and save relies on that lookup to refuse duplicate names. Quota,
 * active flag and clearing flags are read and written column by column, and
 * retrieveUserAccountInfo(int) combines them with getAccountSize and getAccountUsed into one
 * UserAccountInfo. Hibernate failures become DaoException, while the JDBC methods turn
 * SQLException into Spring's unchecked InvalidDataAccessResourceUsageException.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.DLPSettings;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.NamedAttributableObject;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.UserQuotaInfo;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserAccountNotFoundDaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserNotFoundDaoException;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.base.dao.HibernateNamedAttributableObjectDao;
import com.welvolin.continuity.server.base.dao.HibernateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.InvalidDataAccessResourceUsageException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * DAO for User entities on top of the generic named-attributable DAO; the User-specific queries
 * below name the tables and columns of L_USER, L_GROUP, L_ROLE, L_USER_ROLE and L_USER_ATTRIBUTE
 * directly, so schema changes must be carried into this SQL by hand.
 */
public class HibernateUserDao extends HibernateNamedAttributableObjectDao<User> implements UserDao
{

    public HibernateUserDao()
    {
        // Hands User.class to the base DAO; the methods here still pass User.class explicitly
        // wherever they load or map entities.
        super( User.class );
    }

    /**
     * Counts rows with GROUP_ID above 1 that are not flagged deleted, whatever their ACTIVE value;
     * the two counts below narrow this same filter to ACTIVE = 1 and ACTIVE = 0.
     */
    @Override
    public long countUsers() throws DaoException
    {
        final String sql =
            new StringBuffer( "select count(1) from L_USER t where t.GROUP_ID > 1" )
                .append( " and t.DELETED = 0" )
                .toString();
        Session session = null;
        try
        {
            // A context-bound session is closed by its context at the end of the transaction, not
            // here, which is why the finally blocks in this class do nothing.
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            // The native count is cast to Integer and widened to long when returned.
            final Integer count = (Integer) session.createSQLQuery( sql ).uniqueResult();
            return count;
        }
        catch ( HibernateException e )
        {
            // The message carries the full SQL text, and the Hibernate error is kept as the cause.
            throw new DaoException( "Error counting the backup/restore users: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }

    @Override
    public long countActiveUsers() throws DaoException
    {
        final String sql =
            new StringBuffer( "select count(1) from L_USER t where t.GROUP_ID > 1" )
                .append( " and t.ACTIVE = 1" )
                .append( " and t.DELETED = 0" )
                .toString();
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Integer count = (Integer) session.createSQLQuery( sql ).uniqueResult();
            return count;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error counting the active backup/restore users: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public long countDeactivatedUsers() throws DaoException
    {
        final String sql =
        		"select count(1) from L_USER t where t.GROUP_ID > 1 and t.ACTIVE = 0 and t.DELETED = 0";

        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Integer count = (Integer) session.createSQLQuery( sql ).uniqueResult();
            return count;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error counting the active backup/restore users: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }

    /**
     * Validates the user, rejects a user name already held by a different id, then inserts or
     * merges, flushes, and returns a session-loaded User for the resulting id.
     */
    @Override
    public NamedObject save( NamedObject object ) throws DaoException
    {
        assert object != null;
        if ( !( object instanceof User ) )
        {
            throw new DaoException( "The object " + object + " is not an instance of User" );
        }
        HibernateTemplate session = null;
        try
        {
            session = getHibernateTemplate();
            final User user = (User) object;
            user.validate();
            // The lookup matches case-insensitively, so a name that differs from another user's
            // only in letter case still counts as taken; re-saving a user under its own name
            // passes because the ids are equal.
            final User existingUser = retrieveByUserName( user.getUserName() );
            if ( existingUser != null && existingUser.getId() != user.getId() )
            {
                // This DaoException is thrown inside the try, so it also reaches the catch below
                // and goes through handleException like any other failure.
                throw new DaoException( "A User with Username: " + user.getUserName() + " already exists, and cannot be duplicated!" );
            }

            Integer id = null;
            // A negative id marks a user never stored; save returns the generated key, e.g. id -1
            // in and a new key such as 57 out.
            if ( user.getId() < 0 )
            {
                id = (Integer) session.save( user );
            }
            else
            {
                // A non-negative id with no stored row is inserted as well; only an id already
                // present is merged, and the caller's own id is then used.
                if ( null == session.get( User.class, new Integer( user.getId() ) ) )
                {
                    id = (Integer) session.save( user );
                }
                else
                {
                    // merge copies the state onto the session's managed instance and leaves the
                    // passed user detached, which is why the result comes from load rather than
                    // from user.
                    session.merge( user );
                    id = new Integer( user.getId() );
                }
            }
            // Flushing issues the insert or update now, so constraint errors surface inside this
            // try and are converted by handleException instead of at commit.
            session.flush();
           
            // load may return a proxy for the id rather than a fully read object.
            return session.load( User.class, id );
        }
        catch ( Exception e )
        {
            throw handleException( "error.user.dao.save", e );
        }
    }

    /**
     * Removes the user from its group's in-memory membership before deleting, so the group object
     * no longer lists a user whose row is being removed.
     */
    @Override
    public void delete( NamedObject object ) throws DaoException
    {
        assert object != null;
        if ( !( object instanceof User ) )
        {
            throw new DaoException( "The object " + object + " is not an instance of User" );
        }
        HibernateTemplate session;
        try
        {
            session = getHibernateTemplate();
            final User user = (User) object;
            final Group group = user.getGroup();
            if ( null != group )
            {
                group.remove( user );
            }
            // There is no flush here: the delete is written when the session next flushes, e.g. at
            // transaction end, so database errors may surface outside this method.
            session.delete( user );
        }
        catch ( Exception e )
        {
            throw handleException( "error.user.dao.delete", e );
        }
    }
    
    /**
     * Finds the user whose user-id attribute equals userName ignoring case; single quotes are
     * doubled before the name goes into the SQL literal, e.g. a'b becomes 'a''b'.
     */
    @Override
    public User retrieveByUserName( String userName ) throws DaoException
    {
        // t.ID = (subquery) needs the subquery to yield at most one USER_ID, that is at most one
        // user holding the name in any letter case; save's duplicate check keeps this true for
        // users saved through it.
        final String sql =
            new StringBuffer( "select {t.*} from L_USER t where t.ID = (select a.USER_ID from L_USER_ATTRIBUTE a where a.ATTR_ID=" )
                .append( UserAttribute.USER_ID.getId() )
                .append( " and ucase(a.VALUE)=ucase('" )
                .append( StringUtils.replace( userName, "'", "''" ) )
                .append( "'))" ).toString();
        final Collection<NamedObject> values = retrieveBySQL( sql, new String[] { "t" }, new Class[] { User.class } );
        User user = null;
        // A null collection falls back to the inherited name lookup; an empty one does not, and
        // leaves user null before the conversion below.
        if ( values != null )
        {
            if ( values.size() > 0 )
            {
                // Only the first row is used.
                final Iterator iterator = values.iterator();
                if ( iterator.hasNext() )
                {
                    Object object = iterator.next();
                    user = (User)object;
                }
            }
        }
        else
        {
            user = (User) retrieveByName( userName );
        }
        try
        {
            // Any failure in the set conversion, checked or not, is rewrapped as DaoException.
            return HibernateUtil.convertSets( user );
        }
        catch ( Exception e )
        {
            throw new DaoException( e );
        }
    }

    /**
     * Looks the DN up with the inherited name lookup, not through the user-id attribute used by
     * retrieveByUserName.
     */
    @Override
    public User retrieveByDistinguishedName( String dn ) throws DaoException
    {
        return (User) retrieveByName( dn );
    }

    /**
     * Returns an empty list for an unknown user name, otherwise the user's own roles collection.
     */
    @Override
    public Collection retrieveUserRoles( String userName ) throws DaoException
    {
        final User user = retrieveByUserName( userName );
        if ( user == null )
        {
            return new ArrayList();
        }
        return user.getRoles();
    }

    @Override
    public List<User> retrieveAdministrators() throws DaoException
    {
        // Builds a role with the same string in both constructor arguments; retrieveByRole matches
        // only on its distinguished name.
        return retrieveByRole( new Role( "Administrator", "Administrator" ) );
    }

    /**
     * Like retrieveAdministrators, each of these three methods matches one fixed role DN string.
     */
    public List<User> retrieveSecurityOfficers() throws DaoException
    {
        return retrieveByRole( new Role( "SecurityOfficer", "SecurityOfficer" ) );
    }

    public List<User> retrieveReporters() throws DaoException
    {
        return retrieveByRole( new Role( "Reporter", "Reporter" ) );
    }

    public List<User> retrieveManagers() throws DaoException
    {
        return retrieveByRole( new Role( "Manager", "Manager" ) );
    }

    @Override
    public List<User> retrieveUsers() throws DaoException
    {
        // Returns only users with no row at all in L_USER_ROLE, i.e. those holding no role, so
        // administrators and other role holders are excluded.
        final String sql = "select {u.*} from L_USER u where u.id not in (select USER_ID from L_USER_ROLE)";
        final List<NamedObject> values = retrieveBySQL( sql, new String[] { "u" }, new Class[] { User.class } );
        final List<User> users = new ArrayList<>();
        if ( values != null )
        {
            for (final NamedObject object : values)
                users.add( (User)object );
        }
        return users;
    }
    
    @Override
    public List<User> retrieveByRole( Role role ) throws DaoException
    {
        // The right join keeps roles that have no users, giving null USER_ID rows that IN never
        // matches, so a role with no members yields an empty list; quotes in the DN are doubled as
        // in retrieveByUserName.
        final String sql = "select {t.*} from L_USER t where t.ID in (select ur.USER_ID from L_USER_ROLE ur right join L_ROLE r on ur.ROLE_ID = r.ID where r.DN = '" + StringUtils.replace( role.getDistinguishedName(), "'", "''" ) + "')";  
        final List<NamedObject> values = retrieveBySQL( sql, new String[] { "t" }, new Class[] { User.class } );
        final List<User> users = new ArrayList<>();
        
        if(values != null)
        {
            for(final NamedObject object : values)
            {
                users.add((User) object);
            }
        }
        return users;
    }
    
    /**
     * HQL bulk update that writes the quota-usage and original-size totals straight to the
     * database and returns the rows changed, 0 when userID has no user; User objects already held
     * in the session keep their old values, since bulk updates skip the session cache.
     */
    @Override
    public int updateAccountUsed(final int userID, final StoredFileTotal total) throws DaoException
    {
        final String sql = " UPDATE User u SET u.quota.used = :quotaSize, originalFileBackupSize = :originalSize WHERE ID = :userID";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();       
            final Query query = session.createQuery(sql);
            query.setLong( "quotaSize", total.getQuotaFileSize());
            query.setLong( "originalSize", total.getOriginalFileSize());
            query.setInteger( "userID", userID );
            return query.executeUpdate();
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error updating the quota used: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public int updateAccountStatus(final int userID, final boolean active) throws DaoException
    {
        // Same bulk-update pattern for the active flag; no loaded User is refreshed afterwards.
        final String sql = " UPDATE User u SET u.active = :active WHERE ID = :userID";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();       
            final Query query = session.createQuery(sql);
            query.setBoolean( "active", active);
            query.setInteger( "userID", userID );
            return query.executeUpdate();
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error updating the account status used: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    /**
     * Returns the quota that applies: the user's own QUOTA_SIZE when USE_GROUP_QUOTA is 0,
     * otherwise the quota of the user's group. E.g. user quota 10 and group quota 50: flag 0 gives
     * 10, flag 1 gives 50.
     */
    @Override
    public long getAccountSize(final int userID) throws DaoException
    {
        final String sql = "SELECT " +
                           "    CASE WHEN u.USE_GROUP_QUOTA = 0 " +
                           "     THEN u.QUOTA_SIZE " +
                           "    ELSE (SELECT g.QUOTA_SIZE FROM L_GROUP g WHERE g.ID = u.GROUP_ID) " +
                           "    END " +
                           " FROM L_USER u WHERE u.ID = " + Integer.toString( userID );
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            // Read as Number, so any numeric column type converts to long.
            final Number value = (Number)session.createSQLQuery( sql ).uniqueResult();
            // Null means no user row, or a null in the chosen quota column, or a missing group row
            // for a group quota; all are reported as account not found.
            if (value == null)
            {
                throw new UserAccountNotFoundDaoException( "No quota found for user id " + userID );
            }
            return value.longValue();
        }
        catch (final DaoException e)
        {
            // Lets the not-found exception out unchanged, ahead of the HibernateException wrapper.
            throw e;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error retrieve the quota size: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public long getAccountUsed(final int userID) throws DaoException
    {
        // Reads the stored usage written by updateAccountUsed; a missing row or a null QUOTA_USED
        // is reported as not found.
        final String sql = "SELECT  u.QUOTA_USED  FROM L_USER u WHERE u.ID = " + Integer.toString( userID );
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Number value = (Number)session.createSQLQuery( sql ).uniqueResult();
            if (value == null)
            {
                throw new UserAccountNotFoundDaoException( "No quota used information found for user id " + userID );
            }
            return value.longValue();
        }
        catch (final DaoException e)
        {
            throw e;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error retrieve the quota used size: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public boolean exists(final int userID) throws DaoException
    {
        final String sql = "SELECT \tu.ID FROM L_USER u WHERE u.ID = " + Integer.toString( userID );
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Object value = session.createSQLQuery( sql ).uniqueResult();
            // True if a row with that id exists, regardless of DELETED or ACTIVE.
            return value != null;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error determining if the user exists: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public boolean getAccountStatus(final int userID) throws DaoException
    {
        final String sql = "SELECT  u.ACTIVE  FROM L_USER u WHERE u.ID = " + Integer.toString( userID );
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Number value = (Number)session.createSQLQuery( sql ).uniqueResult();
            if (value == null)
            {
                throw new UserAccountNotFoundDaoException( "No account status information found for user id " + userID );
            }
            // Only the value 1 counts as active; 0 or any other number gives false.
            return value.intValue() == 1;
        }
        catch (final DaoException e)
        {
            throw e;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error retrieving the user account status: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    @Override
    public int requestUserAccountClearing(final int userID) throws DaoException
    {
        // Starts a clearing request: sets requested, turns cleared off, stamps requestedDate with
        // the database time and blanks clearedDate and resetDate.
        final String sql = " UPDATE User u " +
                           "SET  u.accountClearing.requested = 1, u.accountClearing.cleared = 0, u.accountClearing.requestedDate = CURRENT_TIMESTAMP(), u.accountClearing.clearedDate = NULL, u.accountClearing.resetDate = NULL " +
                           "WHERE ID = :userID";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();       
            final Query query = session.createQuery(sql);
            query.setInteger( "userID", userID );
            final int rows = query.executeUpdate();
            // The update passes by the user that the session holds: refreshed, a later save of it in this
            // transaction (the clear's, which removes attributes) keeps the request instead of writing
            // the old clearing state back.
            final Object user = session.get( User.class, userID );
            // get returns the session's instance if it holds one, or reads the already updated
            // row; refresh then rereads either from the database.
            if ( user != null )
            {
                session.refresh( user );
            }
            return rows;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error updating the account clearing requested: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }

    /**
     * Completes a request: requested goes back to 0, cleared to 1, clearedDate is stamped and
     * resetDate blanked, while requestedDate keeps the time of the request. Unlike the request, no
     * session user is refreshed afterwards.
     */
    @Override
	public int markUserAccountCleared(final int userID) throws DaoException
	{
        final String sql = " UPDATE User u " +
                           "SET  u.accountClearing.requested = 0, u.accountClearing.cleared = 1, u.accountClearing.clearedDate = CURRENT_TIMESTAMP(), u.accountClearing.resetDate = NULL " +
                           "WHERE ID = :userID";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();       
            final Query query = session.createQuery(sql);
            query.setInteger( "userID", userID );
            return query.executeUpdate();
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error updating the account cleared: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
	}

    /**
     * Turns cleared off and stamps resetDate, leaving requested and both earlier dates untouched;
     * none of the three clearing updates checks the current flags, so any of them can run in any
     * order.
     */
    @Override
    public int resetUserAccountClearing(final int userID) throws DaoException
    {
        final String sql = " UPDATE User u " +
                           "SET u.accountClearing.cleared = 0, u.accountClearing.resetDate = CURRENT_TIMESTAMP() " +
                           "WHERE ID = :userID";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();       
            final Query query = session.createQuery(sql);
            query.setInteger( "userID", userID );
            return query.executeUpdate();
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error updating the account clearing: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    /**
     * Resolves the user name to an id through the same case-insensitive attribute match as
     * retrieveByUserName, then builds the account from that id; if two attribute rows match,
     * uniqueResult throws a HibernateException, reported here as DaoException.
     */
    @Override
    public UserAccountInfo retrieveUserAccountInfo(final String userName) throws DaoException
    {
        final String sql = "SELECT a.USER_ID from L_USER_ATTRIBUTE a where a.ATTR_ID=" + 
                Integer.toString( UserAttribute.USER_ID.getId() )
                + " and ucase(a.VALUE)=ucase('" + StringUtils.replace( userName, "'", "''" ) + "')";
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            final Number value = (Number)session.createSQLQuery( sql ).uniqueResult();
            if (value == null)
            {
                // An unknown user name throws UserNotFoundDaoException, whereas the id overload
                // returns null for an unknown id.
                throw new UserNotFoundDaoException( "No user found for username " + userName );
            }
            return retrieveUserAccountInfo( value.intValue() );
        }
        catch (final DaoException e)
        {
            throw e;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error retrieving the user account info by username: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    /**
     * Reads user, group, clearing and attribute columns as one row, then adds quota figures from
     * getAccountSize and getAccountUsed.
     */
    @Override
    public UserAccountInfo retrieveUserAccountInfo(final int userID) throws DaoException
    {
        // The select order fixes the read order below: fourteen columns consumed through the
        // running field index, so adding, removing or moving a column means changing both places
        // together.
        final String sql = " SELECT " +
                           "\t u.GROUP_ID, " +
                           "\t g.DISPLAY_NAME AS GROUP_NAME, " +
                           "\t u.ID, " +
                           "\t u.DISPLAY_NAME AS NAME, " +
                           "\t (SELECT VALUE FROM L_USER_ATTRIBUTE a WHERE a.ATTR_ID = 202 AND a.USER_ID = u.ID) AS USERNAME, " +
                           "  u.ACTIVE, " +
                           "\t u.CLEAR_REQUESTED, " +
                           "\t u.CLEARED, " +
                           "\t u.CLEAR_REQUESTED_DATE, " +
                           "\t u.CLEARED_DATE, " +
                           "\t u.RESET_DATE, " +
                           // pairing id, last seen time and computer name attributes
                           " (SELECT VALUE FROM L_USER_ATTRIBUTE a WHERE a.ATTR_ID = 217 AND a.USER_ID = u.ID) AS PAIRINGID, " +
                           " (SELECT VALUE FROM L_USER_ATTRIBUTE a WHERE a.ATTR_ID = 222 AND a.USER_ID = u.ID) AS LAST_SEEN_TIME, " +
                           " (SELECT VALUE FROM L_USER_ATTRIBUTE a WHERE a.ATTR_ID = 218 AND a.USER_ID = u.ID) AS COMPUTERNAME " +
                           "\t FROM L_USER u " +
                           "\t LEFT OUTER JOIN L_GROUP g ON u.GROUP_ID = g.ID " +
                           "  WHERE u.ID = " + Integer.toString( userID );
        Session session = null;
        try
        {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            // An empty list, i.e. no user with this id, skips the loop, and the method returns
            // null.
            final List values = session.createSQLQuery( sql ).list();
            if (values == null)
            {
                throw new UserAccountNotFoundDaoException( "No account information found for user id " + userID );
            }
            UserAccountInfo account = null;
            for (final Object value : values)
            {
                if (value instanceof Object[])
                {
                    final Object[] objects = (Object[])value;
                    int field = 0;
                    final int groupId = ((Number)objects[field++]).intValue();
                    // The left outer join keeps users whose group row is missing; for them
                    // groupName is null.
                    final String groupName = (String)objects[field++];
                    final int id = ((Number)objects[field++]).intValue();
                    final String name = (String)objects[field++];
                    final String userName = (String)objects[field++];
                    
                    // Flags are compared with 1, so any other stored number reads as false.
                    final boolean active = 1 == ((Number)objects[field++]).intValue();
                    
                    final boolean requested = 1 == ((Number)objects[field++]).intValue();
                    final boolean cleared = 1 == ((Number)objects[field++]).intValue();
                    final Timestamp requestedDate = (Timestamp)objects[field++];
                    final Timestamp clearedDate = (Timestamp)objects[field++];
                    final Timestamp resetDate = (Timestamp)objects[field++];
                    final String pairingId = (String)objects[field++];
                    final String lastSeenDateString = (String)objects[field++];
                    Date lastSeenDate = null;
                    try 
                    {
						// The last-seen value is stored as text and decoded by the attribute
						// itself; text that fails to parse gives a null date instead of failing
						// the whole lookup.
						lastSeenDate =  (Date) UserAttribute.LAST_SEEN_TIME.decode(lastSeenDateString);
					} 
                    catch (ParseException e) 
					{
						lastSeenDate = null;
					}
                    final String computerName = (String)objects[field++];
                    
                    // Timestamps are copied into plain Date values; nulls stay null.
                    final UserAccountClearing accountClearing = new UserAccountClearing( requested,
                                                                                         cleared,
                                                                                         requestedDate == null ? null : new Date(requestedDate.getTime()),
                                                                                         clearedDate == null ? null : new Date(clearedDate.getTime()),
                                                                                         resetDate == null ? null : new Date(resetDate.getTime()));
                    // Two more queries on the same session; a not-found exception from either one
                    // passes out of this method.
                    final long size = getAccountSize( userID );
                    final long used = getAccountUsed( userID );
                    // available is not clamped: size 100 with used 120 gives -20.
                    final long available = size - used;
                    final UserQuotaInfo quota = new UserQuotaInfo( size, used, available );
                    
                    account = new UserAccountInfo( groupId, groupName, id, name, userName, active, quota, accountClearing );
                    account.setPairingId(pairingId);
                    account.setPairedHostName(computerName);
                    account.setLastSeenDate(lastSeenDate);
                    
                }
            }
            return account;
        }
        catch (final DaoException e)
        {
            throw e;
        }
        catch ( HibernateException e )
        {
            throw new DaoException( "Error retrieving the user account status: " + sql, e );
        }
        finally
        {
            // Hibernate 3.x - do nothing
        }
    }
    
    /**
     * Counts non-deleted users with GROUP_ID other than 1 per agent version and build; the
     * LinkedHashMap keeps the query's version-then-build order in the returned keys.
     */
    @Override
    public Map<String, Integer> retrieveAgentVersionPerUserCountSummary()
    {
        final Map<String, Integer> result = new LinkedHashMap<String, Integer>();
        final String UNKNOWN = "Unknown";
        
        final String sql = "SELECT CURRENT_AGENT_VERSION, count(ID), CURRENT_AGENT_BUILDID from L_USER where GROUP_ID <> 1 and deleted = 0 group by CURRENT_AGENT_VERSION,CURRENT_AGENT_BUILDID order by CURRENT_AGENT_VERSION,CURRENT_AGENT_BUILDID";
        
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        try 
        {
            // Plain JDBC runs on the session's own connection, so the query sees the same
            // transaction as the Hibernate calls.
            connection = getHibernateTemplate().getSessionFactory().getCurrentSession().connection();
            preparedStatement = connection.prepareCall( sql );
            resultSet = preparedStatement.executeQuery();
            
            while (resultSet.next())
            {
                final String currentVersion = resultSet.getString(1);
                final String currentBuildId = resultSet.getString(3);
                
                if( StringUtils.isNotBlank( currentVersion ) && StringUtils.isNotBlank( currentBuildId ) ) 
                {
                    // Both parts present give keys such as "5.2 (1043)"; a version without a build
                    // gives just "5.2".
                    result.put(String.format( "%s (%s)", currentVersion, currentBuildId ), resultSet.getInt(2));
                }
                
                else if( StringUtils.isNotBlank( currentVersion ) )
                {
                    result.put(currentVersion, resultSet.getInt(2) );
                }
                
                else 
                {
                    // rows without a version are summed under a single key
                    if( result.get(UNKNOWN) == null )
                    {
                        result.put(UNKNOWN, new Integer( resultSet.getInt(2) ) );
                    }
                    else
                    {
                        // E.g. a null-version row counting 3 and a blank-version row counting 2
                        // end as Unknown = 5.
                        final int currentUnknownCount = result.get(UNKNOWN).intValue();
                        final int newValue = currentUnknownCount 
                                                + new Integer( resultSet.getInt(2) );
                        
                        result.put(UNKNOWN, newValue);
                    }
                }
            }
        } 
        catch ( final SQLException ex ) 
        {
            // SQLException becomes Spring's unchecked data-access exception, so this method
            // declares no DaoException.
            throw new InvalidDataAccessResourceUsageException( "Unable to retrieve agent version count summary", ex );
        } 
        finally
        {
            // Closed in reverse order of opening, whether the query succeeded or not.
            DBUtils.close( resultSet );
            DBUtils.close( preparedStatement );
            DBUtils.close( connection );
        }
        return result;
    }
    
    /**
     * Sums QUOTA_USED over users with GROUP_ID other than 1, optionally limited to the given group
     * ids; the list must be non-null, and an empty list means no group filter.
     */
    @Override
    public long countTotalUserBytesProtected(final List<Integer> filteredGroupIds)
    {
        long totalUserBytesProtected = -1;
        
        String sql = "select sum(QUOTA_USED) from L_USER u where u.group_id <> 1";
        if ( !filteredGroupIds.isEmpty() ) 
        {
            // E.g. ids [3, 7] append " and u.group_id in (3,7)".
            sql = sql + " and u.group_id in (" + getDelimited(filteredGroupIds) + ")";
        }
        
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        try {
            
            connection = getHibernateTemplate().getSessionFactory().getCurrentSession().connection();
            preparedStatement = connection.prepareCall( sql );
            resultSet = preparedStatement.executeQuery();
            
            // SUM over no rows is SQL NULL, which getLong reads as 0, so -1 remains only if no
            // result row comes back at all.
            if( resultSet.next() )
                totalUserBytesProtected = resultSet.getLong( 1 );
        } 
        catch ( final SQLException ex ) 
        {
            throw new InvalidDataAccessResourceUsageException( "Unable to sum total user bytes protected", ex );
        } 
        finally
        {
            DBUtils.close( resultSet );
            DBUtils.close( preparedStatement );
            DBUtils.close( connection );
        }
        
        return totalUserBytesProtected;
    }
    
    @Override
    public List<User> retrieveUsers(final Integer[] userIds) throws DaoException
    {
        // Same role filter as retrieveUsers(), narrowed to the given ids; setParameterList expands
        // the array into the IN list with one bind value per id.
        final String sql = "select u.* from L_USER u where u.id not in (select USER_ID from L_USER_ROLE) and u.id in (:ids)";
        Session session = null;
        try {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            // addEntity maps each u.* row onto a User entity.
            Query query = session.createSQLQuery( sql ).addEntity(User.class);
            query.setParameterList("ids", userIds);
            List<NamedAttributableObject> values = (List<NamedAttributableObject>) query.list();
            final List<User> users = new ArrayList<>();
            if ( values != null )
            {
                for (final NamedObject object : values)
                    users.add( (User)object );
            }
            return users;
        } catch (HibernateException e) {
            throw new DaoException( "Error retrieving the users: " + sql, e );
        }
    }
    
    
    /**
     * Writes the four DLP columns for all listed users in one JDBC statement; the settings are
     * bound parameters, while the ids are inlined through getDelimited.
     */
    @Override
    public void updateDLPSettings( Integer[] userIds, DLPSettings dlpSettings) 
    {
        // An empty array returns before any SQL is built, since the id list would otherwise leave
        // an empty IN ().
        if( userIds.length == 0 )
            return;
    
        final String sql = String.format( "UPDATE L_USER SET ENCRYPTION_ENABLED=?, GEOLOCATE_ENABLED=?, AUTOREVOKE_ENABLED=?, AUTOREVOKE_DAYS=? WHERE ID IN (%s)",
                                          getDelimited( userIds ));
 
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try 
        {
            // Direct JDBC bypasses Hibernate, so User objects already loaded keep their old DLP
            // values.
            connection = getHibernateTemplate().getSessionFactory().getCurrentSession().connection();
            preparedStatement = connection.prepareCall( sql );
            preparedStatement.setBoolean( 1, dlpSettings.isEncryptionEnabled() );
            preparedStatement.setBoolean( 2, dlpSettings.isGeolocateEnabled() );
            preparedStatement.setBoolean( 3, dlpSettings.isAutoRevokeEnabled() );
            preparedStatement.setInt( 4, dlpSettings.getAutoRevokeDays() );
            preparedStatement.execute();

        }
        catch ( final SQLException ex ) 
        {
            throw new InvalidDataAccessResourceUsageException( "Unable to update DLP settings for users.", ex );
        } 
        finally
        {
            DBUtils.close( preparedStatement );
            DBUtils.close( connection );
        }
 
        return;
    }
    
    /**
     * Array form of the joiner; Arrays.asList wraps the array as a list view without copying it.
     */
    private String getDelimited( Integer[] ids )
    {
        return getDelimited(Arrays.asList( ids ));
    }
   
    /**
     * Joins ids with commas and no trailing comma: [4, 9, 12] gives "4,9,12", a single id gives
     * just that id, and an empty list gives an empty string.
     */
    private String getDelimited( List<Integer> ids )
    {
        String filteredGroupsDelimited = "";
        for (int i = 0; i < ids.size(); i++) 
        {
            filteredGroupsDelimited += ids.get(i);
            if (i != ids.size() - 1) 
            {
                filteredGroupsDelimited += ",";
            }
        }
        return filteredGroupsDelimited;
    }
}
