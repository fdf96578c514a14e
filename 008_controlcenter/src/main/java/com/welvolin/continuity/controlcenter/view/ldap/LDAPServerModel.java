/*
 * Holds the LDAP server connection settings edited by the server form. It is filled from an
 * LDAPServer domain object or from defaults. Its bean properties fire property change events under
 * the FLD_ names that the form binds to, and its Rules object supplies per-property validation
 * constraints. getLDAPServer turns the edited values back into a new LDAPServer carrying the same
 * id.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.core.domain.LDAPServer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class LDAPServerModel implements PropertyConstraintProvider
{
  //================================================
  // Constants
  public static final String FLD_LDAP_USERNAME = "ldapUserName";
  public static final String FLD_LDAP_PASSWORD = "ldapUserPassword";
  public static final String FLD_LDAP_HOSTNAME = "ldapHostname";
  public static final String FLD_LDAP_PORT = "ldapPort";
  public static final String FLD_DOMAIN_NAME = "domainName";
  public static final String FLD_SSL = "ldapSsl";

  //================================================
  // Fields
  private int id = -1;
  private String ldapUserName;
  private String ldapUserPassword;
  private String ldapHostname;
  private boolean ldapSsl;
  /**
   * The default port 389 stays in place unless the constructor receives a server with a positive
   * port.
   */
  private Integer ldapPort = 389;
  private String domainName;

  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  private Rules validationRules;

  //================================================
  // Methods
  public LDAPServerModel()
  {
    initRules();
  }

  public LDAPServerModel(LDAPServer server)
  {
    // populate model with passed in LDAPServer's values
    if (server != null)
    {
      this.id = server.getId();
      this.domainName = server.getDomainName();
      this.ldapUserName = server.getUserName();
      this.ldapUserPassword = server.getPassword();
      this.ldapHostname = server.getServerAddress();
      this.ldapSsl = server.isSslEnabled();
      // A server port of 0 or below keeps the 389 default. For example, a stored port of 0 shows
      // 389 in the form, and 636 would replace it.
      if (server.getServerPort() > 0)
      {
        this.ldapPort = server.getServerPort();
      }
    }
    initRules();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * @return the id
   */
  public int getId()
  {
    return id;
  }

  /**
   * @param id
   *          the id to set
   */
  public void setId(int id)
  {
    this.id = id;
  }

  public void setLdapUserName(String userName)
  {
    String oldValue = this.ldapUserName;
    this.ldapUserName = userName;
    // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
    // Setting the same user name twice therefore notifies listeners only once.
    propertyChangeSupport.firePropertyChange(FLD_LDAP_USERNAME, oldValue, userName);
  }

  public String getLdapUserName()
  {
    return ldapUserName;
  }

  public void setLdapUserPassword(String password)
  {
    String oldValue = this.ldapUserPassword;
    this.ldapUserPassword = password;
    propertyChangeSupport.firePropertyChange(FLD_LDAP_PASSWORD, oldValue, password);
  }

  public String getLdapUserPassword()
  {
    return ldapUserPassword;
  }

  public void setLdapHostname(String ldapHostName)
  {
    String oldValue = this.ldapHostname;
    this.ldapHostname = ldapHostName;
    propertyChangeSupport.firePropertyChange(FLD_LDAP_HOSTNAME, oldValue, ldapHostName);
  }

  public String getLdapHostname()
  {
    return ldapHostname;
  }

  public void setLdapPort(Integer serverPort)
  {
    Integer oldValue = this.ldapPort;
    this.ldapPort = serverPort;
    propertyChangeSupport.firePropertyChange(FLD_LDAP_PORT, oldValue, serverPort);
  }

  public Integer getLdapPort()
  {
    return ldapPort;
  }

  public void setDomainName(String domainName)
  {
    String oldValue = this.domainName;
    this.domainName = domainName;
    propertyChangeSupport.firePropertyChange(FLD_DOMAIN_NAME, oldValue, domainName);
  }

  public String getDomainName()
  {
    return domainName;
  }

  /**
   * Needs a host name with non-whitespace text and a port that is neither null nor 0. For example,
   * host "  " or port 0 both give false, and user name, password and domain are not checked.
   */
  public boolean hasServerInfo()
  {
    if (ldapHostname == null)
      return false;

    if (ldapHostname.trim().equals(""))
      return false;

    if (ldapPort == null)
      return false;

    if (ldapPort == 0)
      return false;

    return true;
  }

  public LDAPServer getLDAPServer()
  {
    LDAPServer ldapServer = new LDAPServer(this.id);
    ldapServer.setUserName(this.ldapUserName);
    ldapServer.setPassword(this.ldapUserPassword);
    ldapServer.setServerAddress(this.ldapHostname);
    // A cleared port field leaves ldapPort null, which becomes port 0 on the domain object instead
    // of failing on unboxing.
    ldapServer.setServerPort(this.ldapPort == null ? 0 : this.ldapPort);
    ldapServer.setDomainName(this.domainName);
    // The host name also serves as the server's distinguished name and display name.
    ldapServer.setDistinguishedName(this.ldapHostname);
    ldapServer.setDisplayName(this.ldapHostname);
    ldapServer.setSslEnabled(this.ldapSsl);
    return ldapServer;
  }

  /**
   * Only username, password, host name, port and domain name are marked required. The SSL flag has
   * no constraint, and a fresh Rules object replaces any earlier one on each call.
   */
  protected void initRules()
  {
    this.validationRules = new Rules(getClass())
    {
      protected void initRules()
      {
        add(FLD_LDAP_USERNAME, all(new Constraint[] { required() }));
        add(FLD_LDAP_PASSWORD, all(new Constraint[] { required() }));
        add(FLD_LDAP_HOSTNAME, all(new Constraint[] { required() }));
        add(FLD_LDAP_PORT, all(new Constraint[] { required() }));
        add(FLD_DOMAIN_NAME, all(new Constraint[] { required() }));
      }
    };
  }

  /**
   * Hands the lookup to the Rules built in initRules, which both constructors call.
   */
  public PropertyConstraint getPropertyConstraint(String propertyName)
  {
    return validationRules.getPropertyConstraint(propertyName);
  }

  /**
   * @return the ldapSSL
   */
  public boolean getLdapSsl()
  {
    return ldapSsl;
  }

  /**
   * @param ldapSSL
   *          the ldapSSL to set
   */
  public void setLdapSsl(boolean ldapSSL)
  {
    boolean oldValue = this.ldapSsl;
    this.ldapSsl = ldapSSL;
    // The literal "ldapSsl" equals FLD_SSL, the property the SSL check box is bound to.
    propertyChangeSupport.firePropertyChange("ldapSsl", oldValue, ldapSSL);
  }

}
