/* Replacement for the RSS reader library's RegEx helper, which no registry serves. */
package com.sujewan.rssreader.controller;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegEx {

	/** The given group of the pattern's first match in the text, or "" when there is none. */
	public static String getMatch(Pattern pattern, String text, int group) {
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(group) : "";
	}
}
