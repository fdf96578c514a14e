/*
 * Picks which guard filter wraps a request by matching its URI against configured regular
 * expressions. The filter map must be set before afterPropertiesSet, which compiles each key into
 * a pattern. getServerFilterGuard returns the filter for the first pattern that matches the whole
 * request URI, or a filter that does nothing when none match. refreshUserActivity forwards the
 * idle-session cleanup to every configured filter.
 */
package com.welvolin.continuity.server.guard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;

public class ServerGuardFilterFactory implements InitializingBean
{
    private NOPServerGuardFilter nopServerGuardFilter = new NOPServerGuardFilter();
    private Map<String, ServerGuardFilter> filterMap;
    /**
     * Filled only in afterPropertiesSet; until then every request gets the no-op filter.
     */
    private Map<Pattern, ServerGuardFilter> patternFilterMap = new HashMap<>();

    @Override
    public void afterPropertiesSet() throws Exception
    {
        Iterator<Map.Entry<String, ServerGuardFilter>> iterator = filterMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, ServerGuardFilter> entry = iterator.next();
            // An invalid expression throws PatternSyntaxException here, so a bad key fails bean
            // initialisation.
            Pattern pattern = Pattern.compile(entry.getKey());

            patternFilterMap.put(pattern, entry.getValue());
        }
    }

    public ServerGuardFilter getServerFilterGuard(HttpServletRequest request)
    {
        Iterator<Map.Entry<Pattern, ServerGuardFilter>> iterator = patternFilterMap.entrySet().iterator();
        // HashMap iteration order is unspecified, so when several patterns match one URI, which
        // filter wins is not defined.
        while (iterator.hasNext())
        {
            Map.Entry<Pattern, ServerGuardFilter> entry = iterator.next();
            Pattern pattern = entry.getKey();
            // matches() needs the whole URI, which includes any context path: a pattern such as
            // "/download/.*" matches "/download/x" but not "/app/download/x".
            Matcher matcher = pattern.matcher(request.getRequestURI());

            if (matcher.matches())
            {
                return entry.getValue();
            }
        }

        return nopServerGuardFilter;
    }

    private static boolean uriMatches(HttpServletRequest request, String uri)
    {
        String servletPath = request.getServletPath();
        return servletPath != null && servletPath.startsWith(uri);
    }

    public Map<String, ServerGuardFilter> getFilterMap()
    {
        return filterMap;
    }

    public void setFilterMap(Map<String, ServerGuardFilter> filterMap)
    {
        this.filterMap = filterMap;
    }

    public void refreshUserActivity()
    {
        // Iterates the configured filters, so a filter registered under two keys is refreshed
        // twice.
        for (ServerGuardFilter filter : filterMap.values())
        {
            filter.refreshUserActivity();
        }
    }

    /**
     * Fallback for unmatched requests: it applies no limits and keeps no state.
     */
    private static class NOPServerGuardFilter implements ServerGuardFilter
    {
        public void beforeDispatchRequest(HttpServletRequest request)
        {

        }

        public void afterDispatchRequest(HttpServletRequest request)
        {

        }

        public void refreshUserActivity()
        {

        }
    }
}
