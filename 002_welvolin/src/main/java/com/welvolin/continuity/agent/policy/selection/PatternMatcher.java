package com.welvolin.continuity.agent.policy.selection;

/**
 * Lets callers build patterns without knowing whether regex or simple wildcard syntax is in use.
 * The wildcard and separator strings are fragments in the current syntax, for joining into a
 * pattern passed to compileNewType.
 */
public interface PatternMatcher {
	 /**
     * Determines if a given source string matches the stored pattern
     * @param subject the source string to be tested against the stored pattern
     * @return boolean
     */
	public boolean matches(String subject);
	
	/**
     * Returns a new pattern matcher with the same settings as the current one
     * but using the pattern matching type passed as the parameter.
     * @param pattern the type of pattern
     * @return new PatternMatcher
     */
    public PatternMatcher compileNewType(String pattern);
	
	/**
     * Return the pattern string
     * @return string
     */
	public String getPatternString(); 
	
	/**
     * Returns the pattern matching type (type of input to compileNewType())
     * for "any character" which both types (regex and simple) have support for, but perhaps
     * under different names
     * @return string
     */
	public String getAnyCharacterWildcard();
	
	/**
     * Returns the pattern matching type (type of input to compileNewType())
     * separator between elements of expression (e.g. regular expression "|" to separate potential choices)
     * @return string
     */
	public String getOrSeparartor();
}
