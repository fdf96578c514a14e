package com.welvolin.continuity.server.brs.store.fp.util;

public class RegexToSqlLikeConverter {

    /**
     * ESCAPE and REGEX are parallel. The same index gives the LIKE escape character and its
     * replaceAll replacement form; "$" needs a backslash there because replaceAll treats "$" as a
     * group reference.
     */
    private static final String[] ESCAPE = {"#", "$", "~", "&", "+", "^"};
    private static final String[] REGEX = {"#", "\\$", "~", "&", "+", "^"};
    private String regex;
    private String escape;
    private String replace;
    private String like;

    public RegexToSqlLikeConverter(String regex, String escape, String replace) {
        this.regex = regex;
        this.escape = escape;
        this.replace = replace;
    }

    public String getLike() {
        return like;
    }

    public String getEscape() {
        return escape;
    }

    /**
     * Picks the first candidate escape absent from the pattern. If all appear, escape and replace
     * keep their constructor values. Example: "a_b*" gives escape "#" and like "a#_b%".
     */
    public RegexToSqlLikeConverter invoke() {
        // Look for an escape character to use inside the like search string that
        // is not part of the search string (to prevent mistakes).
        for (int i = 0; i < ESCAPE.length; i++) {
            if (regex.indexOf(ESCAPE[i]) == -1) {
                escape = ESCAPE[i];
                replace = REGEX[i];
                break;
            }
        }
        // Escape all sql-specific characters and replace * with sql wildcards.
        like = regex.replaceAll("_", replace + "_");
        like = like.replaceAll("%", replace + "%");
        // Runs after escaping, so the % produced from * is left as a wildcard rather than escaped.
        like = like.replaceAll("\\*", "%");

        // Remove extra wildcards if they cause redundancy.
        condenseLikeWildCards();
        return this;
    }

    /**
     * Remove extra % characters if they cause redundancy, e.g.  %%  --> %.
     */
    private void condenseLikeWildCards() {
        // Only directly adjacent % characters collapse. Example: "a**b" becomes "a%%b", then
        // "a%b".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < like.length(); i++) {
            char ch = like.charAt(i);

            if (ch == '%' && i != 0) {
                char prevCh = like.charAt(i - 1);
                if (prevCh == ch && (escape == null || escape.isEmpty()
                        || !like.startsWith(escape, i - 1 - escape.length()))) {
                    continue;
                }
            }
            sb.append(ch);
        }

        like = sb.toString();
    }
}
