package com.welvolin.continuity.server.hibernate;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.type.EnumType;

/**
 * An enum stored by name that also binds a parameter given as the name itself, as the deployment DAO's bulk
 * updates do (status.name()).
 */
public class EnumNameType extends EnumType
{
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void nullSafeSet( PreparedStatement st, Object value, int index ) throws HibernateException, SQLException
    {
        super.nullSafeSet( st, value instanceof String ? Enum.valueOf( returnedClass(), (String) value ) : value, index );
    }
}
