package com.welvolin.continuity.agent.policy.selection;

import java.util.StringTokenizer;

/**
 * Pattern matcher that uses simple wildcard patterns. It 
 * supports "*" wildcards and "|" separated alternatives.
 * The case sensitivity can also be controlled.
 */
public class SimplePatternMatcher implements PatternMatcher {

    /** The simple pattern to match */
    private String pattern;
    
    /** The case sensitivity in matching */
    private boolean caseSensitive;
    
    /**
     * Constructor. Case sensitivity is off.
     * 
     * @param pattern pattern to match, may not be null
     */
    public SimplePatternMatcher(String pattern) {
        this(pattern, false);
    }
    
    /**
     * Constructor
     * 
     * @param pattern pattern to match, may not be null
     * @param caseSensitive true if case sensitive
     */
    public SimplePatternMatcher(String pattern, boolean caseSensitive) {
        super();
        if (pattern == null){
            throw new IllegalArgumentException("pattern may not be null");
        }
        this.pattern = pattern;
        this.caseSensitive = caseSensitive;
    }

    /**
     * @return the pattern
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * @param pattern the pattern to set, may not be null
     */
    public void setPattern(String pattern) {
        if (pattern == null){
            throw new IllegalArgumentException("pattern may not be null");
        }
        this.pattern = pattern;
    }

    /**
     * @return the caseSensitive
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * @param caseSensitive the caseSensitive to set
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /*
     * (non-Javadoc)
     * @see com.welvolin.continuity.agent.policy.selection.PatternMatcher#matches(java.lang.String)
     */
    public boolean matches(String text){
        if (text == null){
            return false;
        }
        String p = pattern;
        // Both sides are lowercased for each call, and the stored pattern keeps its original case.
        if (!caseSensitive){
            p = p.toLowerCase();
            text = text.toLowerCase();
        }
        
        if (p.indexOf("|") == -1){
            return matchesWildcard(p, text);
        }
        else {
            // StringTokenizer skips empty tokens, so "a||b" behaves like "a|b", and a pattern made
            // only of "|" matches nothing.
            StringTokenizer orT = new StringTokenizer(p, "|");
            while (orT.hasMoreElements()){
                String subP = (String)orT.nextElement();
                if (matchesWildcard(subP, text)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Wildcard pattern.
     * 
     * @param p
     * @param text
     * @return true if the text matches the wildcard pattern, false if not
     */
    protected boolean matchesWildcard(String p, String text){
        // Without a wildcard, the alternative must equal the whole text.
        if (p.indexOf("*") == -1){
            return p.equals(text);
        }

        // Empty tokens are skipped here too, so "**" behaves like "*".
        StringTokenizer wT = new StringTokenizer(p, "*");

        int lastIndex = 0; 
        while (wT.hasMoreElements()){
            String element = (String)wT.nextElement();
            int index;

            // The last segment must end the text unless the pattern ends in "*". For example,
            // "*.txt" matches "a.txt" but not "a.txt.bak".
            if (!wT.hasMoreTokens() && !p.endsWith("*")){
                index = text.length() - element.length();
                if (index < lastIndex || !text.startsWith(element, index)){
                    return false;
                }
            }
            else {
                index = text.indexOf(element, lastIndex);
            }

            if (index == -1){
                return false;
            }

            // The first segment must start the text unless the pattern starts with "*".
            if (lastIndex == 0 && index != 0 && !p.startsWith("*")){
                return false;
            }

            // Use the last index for the next check
            lastIndex = index + element.length();
        }

        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see com.welvolin.continuity.agent.policy.selection.PatternMatcher#compileNewType(java.lang.String)
     */
    public PatternMatcher compileNewType(String newPattern) {
        // The new matcher keeps this matcher's case sensitivity.
        return new SimplePatternMatcher(newPattern, isCaseSensitive());
    }

    /**
     * Returns the string pattern
     * 
     * @return the pattern string
     */
    public String getPatternString(){
        return this.pattern;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.welvolin.continuity.agent.policy.selection.PatternMatcher#getAnyCharacterWildcard()
     */
    public String getAnyCharacterWildcard(){
        return "*";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.welvolin.continuity.agent.policy.selection.PatternMatcher#getOrSeparartor()
     */
    public String getOrSeparartor(){
        // Shortcut.getPatternEquivalent strips exactly one trailing separator character, so this
        // must stay one character long.
        return "|";
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString(){
        return this.getPatternString();
    }
}
