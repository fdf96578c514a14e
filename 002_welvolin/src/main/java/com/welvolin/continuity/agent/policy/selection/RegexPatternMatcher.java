package com.welvolin.continuity.agent.policy.selection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex-backed matcher; the pattern is never null, since the constructor and setter both reject
 * null.
 */
public class RegexPatternMatcher implements PatternMatcher {
		private Pattern pattern;
		
		/**
	     * @param pattern the pattern to use when parsing source strings 
	     */
		public RegexPatternMatcher(Pattern pattern) {
			if (pattern == null) {
				throw new IllegalArgumentException("pattern may not be null");
			}
			this.pattern = pattern;
		}
		
		/**
		 * @return Pattern
		 */
		public Pattern getPattern() {
			return pattern;
		}

		/**
		 * @param pattern
		 */
		public void setPattern(Pattern pattern) {
			if(pattern == null) {
				throw new IllegalArgumentException("pattern may not be null");
			}
			
			this.pattern = pattern;
		}
		
		/**
	     * Determines if a given source string matches the stored pattern
	     * @param subject the source string to be tested against the stored pattern
	     * @return boolean true if it matches, false otherwise
	     */
		public boolean matches(String subject) {
			Matcher matcher = pattern.matcher(subject);
			// The whole subject must match, not a substring: pattern "b" does not match "abc". A
			// null subject throws.
			return matcher.matches();
		}
		
		/*
	     * Returns a new pattern matcher with the same settings as the current one
	     * but using the pattern matching type passed as the parameter.
	     * @param pattern the type of pattern
	     * @return new PatternMatcher
	     */
		public PatternMatcher compileNewType(String pattern) {
			// Carries over the current flags, such as CASE_INSENSITIVE, so the new matcher keeps
			// the same case rules. Bad syntax throws PatternSyntaxException.
			Pattern newPattern = Pattern.compile(pattern, getPattern().flags());
			return new RegexPatternMatcher(newPattern); 
		}
		
		/**
	     * Return the pattern string
	     * @return string
	     */
		public String getPatternString() {
			// Returns the source text the pattern was compiled from.
			return pattern.toString();
		}
		
		/*
	     * Returns the pattern matching type (type of input to compileNewType())
	     * for "any character" which both types (regex and simple) have support for, but perhaps
	     * under different names
	     * @return string
	     */
		public String getAnyCharacterWildcard() {
			// Matches any run of characters, including none, not a single character.
			return ".*"; 
		}
		
		/*
	     * Returns the pattern matching type (type of input to compileNewType())
	     * separator between elements of expression (e.g. regular expression "|" to separate potential choices)
	     * @return string
	     */
		public String getOrSeparartor() {
			return "|";
		}
		
		/*
		 * Overrides Object.toString()
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return getPatternString();
		}
}
