/*
 * Wraps one relative name from an LDAP tree together with its full distinguished name, a group
 * name, an optional set of directory attributes and an optional loading label. The constructors
 * derive the distinguished name and group name once from the full Name. The type checks read the
 * objectclass values through getAttributeValues. setOfTypeTop and setOfTypeOrganizationalUnit
 * replace the attributes with a fixed objectClass set. getValue shows the loading label while one
 * is set, but toString always shows the plain name value.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.Rdn;

@SuppressWarnings("unchecked")
public class LDAPName
{
  // ========================================
  // Constants
  public static String ATTR_NAME_OBJECT_CLASS = "objectclass";
  public static String ATTR_NAME_CN = "cn";
  public static String ATTR_VALUE_TOP = "top";
  public static String ATTR_VALUE_GROUP = "group";
  public static String ATTR_VALUE_ORGANIZATIONAL_UNIT = "organizationalUnit";
  public static String ATTR_VALUE_INET_ORG_PERSON = "inetOrgPerson";
  public static String ATTR_VALUE_PERSON = "person";
  public static String ATTR_VALUE_ORGANIZATIONAL_PERSON = "organizationalPerson";
  public static String ATTR_VALUE_USER = "user";
  public static String ATTR_VALUE_COMPUTER = "computer";

  // ========================================
  // Fields
  private Rdn name;
  private String distinguishedName;
  private String groupName;
  private Attributes attributes = null;
  private String loadingText;

  // ========================================
  // Methods
  public LDAPName(Rdn name, Name fullName)
  {
    this.name = name;
    this.distinguishedName = DefaultLDAPTemplate.toLDAPFormat(fullName);

    // The type test is an exact, case-sensitive match on "DC". For example, a "DC=example" name
    // takes "example" as its group name, while a "dc" or "OU" name gets its group name from
    // toOUFormat on the full name.
    if (name.getType().equals("DC"))
    {
      this.groupName = (String)name.getValue();
    }
    else
    {
      this.groupName = DefaultLDAPTemplate.toOUFormat(fullName);
    }
  }

  public LDAPName(Rdn name, Name fullName, Attributes attributes)
  {
    this(name, fullName);
    this.attributes = attributes;
  }

  /**
   * Returns null both when no attributes were supplied and when the attribute is absent, so
   * hasAttribute treats these two cases the same.
   */
  public Attribute getAttribute(String name)
  {
    Attribute attr = null;

    if (attributes != null)
      attr = attributes.get(name);

    return attr;
  }

  public boolean hasAttribute(String name)
  {
    return getAttribute(name) != null;
  }

  /**
   * Collects every value of the attribute in enumeration order. It returns an empty array, never
   * null, when the attribute or its attributes are missing, so every isOfType check then yields
   * false.
   */
  public Object[] getAttributeValues(String name) throws NamingException
  {
    List<Object> values = new ArrayList<Object>();
    Attribute attr = getAttribute(name);

    if (attr != null)
    {
      NamingEnumeration<?> items = attr.getAll();
      if (items != null)
      {
        while (items.hasMoreElements())
        {
          values.add(items.next());
        }
      }
    }

    return values.toArray(new Object[values.size()]);
  }

  public void setOfTypeTop()
  {
    Vector<String> objectClasses = new Vector<String>();
    objectClasses.add("top");

    // Passing true makes attribute ids case-insensitive, so the "objectClass" attribute put here
    // is still found by lookups with ATTR_NAME_OBJECT_CLASS ("objectclass"). Any attributes held
    // before this call are discarded.
    attributes = new BasicAttributes(true);
    Attribute objectClass = new BasicAttribute("objectClass");
    for (String objectClassName : objectClasses)
      objectClass.add(objectClassName);
    attributes.put(objectClass);
  }

  /**
   * Matches any objectclass value against the class name, ignoring case, and assumes each value is
   * a String. The same pattern repeats for group, organizational unit, user and computer.
   */
  public boolean isOfTypeTop() throws NamingException
  {
    Object[] values = getAttributeValues(ATTR_NAME_OBJECT_CLASS);
    if (values != null)
    {
      for (Object value : values)
      {
        if (((String) value).equalsIgnoreCase(ATTR_VALUE_TOP))
        {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isOfTypeGroup() throws NamingException
  {
    Object[] values = getAttributeValues(ATTR_NAME_OBJECT_CLASS);
    if (values != null)
    {
      for (Object value : values)
      {
        if (((String) value).equalsIgnoreCase(ATTR_VALUE_GROUP))
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Gives the entry the classes top and organizationalUnit, which makes both isOfTypeTop and
   * isOfTypeOrganizationalUnit return true.
   */
  public void setOfTypeOrganizationalUnit()
  {
    Vector<String> objectClasses = new Vector<String>();
    objectClasses.add("top");
    objectClasses.add("organizationalUnit");

    attributes = new BasicAttributes(true);
    Attribute objectClass = new BasicAttribute("objectClass");
    for (String objectClassName : objectClasses)
      objectClass.add(objectClassName);
    attributes.put(objectClass);
  }

  public boolean isOfTypeOrganizationalUnit() throws NamingException
  {
    Object[] values = getAttributeValues(ATTR_NAME_OBJECT_CLASS);
    if (values != null)
    {
      for (Object value : values)
      {
        if (((String) value).equalsIgnoreCase(ATTR_VALUE_ORGANIZATIONAL_UNIT))
        {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isOfTypeUser() throws NamingException
  {
    Object[] values = getAttributeValues(ATTR_NAME_OBJECT_CLASS);
    if (values != null)
    {
      for (Object value : values)
      {
        if (((String) value).equalsIgnoreCase(ATTR_VALUE_USER))
        {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isOfTypeComputer() throws NamingException
  {
    Object[] values = getAttributeValues(ATTR_NAME_OBJECT_CLASS);
    if (values != null)
    {
      for (Object value : values)
      {
        if (((String) value).equalsIgnoreCase(ATTR_VALUE_COMPUTER))
        {
          return true;
        }
      }
    }

    return false;
  }

  public String getType()
  {
    return name.getType();
  }

  /**
   * While a loading label is set it replaces the name value. For example, a "Sales" entry returns
   * "Sales - " followed by the loading message and " ..." until clearLoadingText is called.
   */
  public String getValue()
  {
    if (loadingText != null) {
      return loadingText;
    }
    return (String)name.getValue();
  }

  public Rdn getName()
  {
    return name;
  }

  public String getDistinguishedName()
  {
    return distinguishedName;
  }

  public String getGroupName()
  {
    return groupName;
  }

  /**
   * Ignores the loading label and always gives the bare name value.
   */
  @Override
  public String toString()
  {
      return (String)name.getValue();
  }

  public void setLoadingText() {
    // Builds the label from the current name value and the localized "ldapName.loading" message.
    // The label is fixed at this moment and is not rebuilt later.
    loadingText = name.getValue() + " - " + ViewUtil.getMessage("ldapName.loading") + " ...";
  }

  public void clearLoadingText() {
    loadingText = null;
  }
}
