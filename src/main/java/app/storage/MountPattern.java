/*
 * Pairs a precompiled mount-line regex with the capture group holding the mount path.
 */
package app.storage;

import java.util.regex.Pattern;

public class MountPattern {
	public final Pattern pattern;
	public final int groupIndex;

	public MountPattern(String pattern, int groupIndex) {
		this.pattern = Pattern.compile(pattern);
		this.groupIndex = groupIndex;
	}
}
