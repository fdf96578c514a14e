package com.welvolin.continuity.common.util.ldap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * LDAP searches through JNDI. The user logs on as "user@domain"; the searches run in the
 * domain's naming context (DC=domain,DC=com), over ldaps:// when SSL is on. The connection is
 * made by the first search and kept until {@link #close()}.
 */
public class DefaultLDAPTemplate implements LDAPTemplate {

    private final String username;
    private final String password;
    private final String host;
    private final int port;
    private final boolean ssl;
    private final String baseDn;
    private int searchScope = SearchControls.SUBTREE_SCOPE;
    private String[] returningAttributes;
    private DirContext context;

    /**
     * Without a host: the domain's own DNS name (which resolves to its domain controllers), on the
     * LDAP port or, with SSL, the LDAPS port.
     */
    public DefaultLDAPTemplate(String username, String password, boolean ssl) {
        this(username, password, username.substring(username.indexOf('@') + 1), ssl ? 636 : 389, ssl);
    }

    public DefaultLDAPTemplate(String username, String password, String host, int port) {
        this(username, password, host, port, false);
    }

    public DefaultLDAPTemplate(String username, String password, String host, int port, boolean ssl) {
        this.username = username;
        this.password = password;
        this.host = host;
        this.port = port;
        this.ssl = ssl;
        this.baseDn = domainToDn(username.indexOf('@') >= 0 ? username.substring(username.indexOf('@') + 1) : "");
    }

    /** "example.com" as "DC=example,DC=com". */
    static String domainToDn(String domain) {
        StringBuilder sb = new StringBuilder();
        for (String part : domain.split("\\.")) {
            if (part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append("DC=").append(part);
            }
        }
        return sb.toString();
    }

    public void setSearchScope(int searchScope) {
        this.searchScope = searchScope;
    }

    public void setReturningAttributes(String[] returningAttributes) {
        this.returningAttributes = returningAttributes;
    }

    /** Controls with this template's scope and returning attributes. */
    public SearchControls getSearchControl() {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(searchScope);
        controls.setReturningAttributes(returningAttributes);
        return controls;
    }

    public SearchControls getSearchControl(String[] attributes) {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(attributes);
        return controls;
    }

    private DirContext connect() throws NamingException {
        if (context == null) {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, (ssl ? "ldaps://" : "ldap://") + host + ":" + port + "/" + baseDn);
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, username);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
            env.put(Context.REFERRAL, "follow");
            context = new InitialDirContext(env);
        }
        return context;
    }

    public long iterate(LDAPAction action, String base, String filter, SearchControls controls) throws NamingException {
        DirContext ctx = connect();
        NamingEnumeration<?> results = ctx.search(relative(base), filter, controls);
        long count = 0;
        try {
            while (results.hasMore()) {
                action.execute(results.next(), ctx);
                count++;
            }
        } finally {
            results.close();
        }
        return count;
    }

    /** A full DN inside the naming context becomes relative to it. */
    private String relative(String base) {
        if (base == null || baseDn.length() == 0) {
            return base == null ? "" : base;
        }
        if (base.equalsIgnoreCase(baseDn)) {
            return "";
        }
        String suffix = "," + baseDn;
        if (base.toLowerCase().endsWith(suffix.toLowerCase())) {
            return base.substring(0, base.length() - suffix.length());
        }
        return base;
    }

    public String[] parse(String dn) throws NamingException {
        List<String> parts = new ArrayList<String>();
        for (Rdn rdn : new LdapName(dn).getRdns()) {
            parts.add(rdn.toString());
        }
        return parts.toArray(new String[parts.size()]);
    }

    public void close() throws NamingException {
        if (context != null) {
            DirContext ctx = context;
            context = null;
            ctx.close();
        }
    }

    /** The name as a distinguished name string. */
    public static String toLDAPFormat(Name name) {
        return name.toString();
    }

    /**
     * The name for display: the domain ("example.com") followed by the other values from the top
     * down, separated by '/': "OU=Sales,OU=East,DC=example,DC=com" gives "example.com/East/Sales".
     */
    public static String toOUFormat(Name name) {
        StringBuilder domain = new StringBuilder();
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < name.size(); i++) {
            String component = name.get(i);
            int eq = component.indexOf('=');
            String type = eq < 0 ? "" : component.substring(0, eq).trim();
            String value = eq < 0 ? component : (String) Rdn.unescapeValue(component.substring(eq + 1).trim());
            if ("DC".equalsIgnoreCase(type)) {
                domain.insert(0, domain.length() > 0 ? value + "." : value);
            } else {
                path.append('/').append(value);
            }
        }
        return domain.toString() + path;
    }
}
