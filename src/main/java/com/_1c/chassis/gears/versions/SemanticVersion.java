package com._1c.chassis.gears.versions;

import com.google.common.base.Preconditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Semantic version: MAJOR.MINOR.PATCH with an optional pre-release part; build metadata is ignored.
 */
public final class SemanticVersion implements Comparable<SemanticVersion> {

    /**
     * matches() tests the whole string. Build metadata after '+' is matched but not captured, so
     * 1.0.0+build.5 compares equal to 1.0.0.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:-([0-9A-Za-z.-]+))?(?:\\+[0-9A-Za-z.-]+)?");

    private final int major;
    private final int minor;
    private final int patch;
    // empty for a release
    private final String preRelease;

    private SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
    }

    /**
     * Parse a semantic version.
     *
     * @param version - e.g. {@code 1.0.0}, {@code 1.0.0-rc.1} or {@code 1.0.0+build.5}.
     *
     * @return parsed version.
     */
    @Nonnull
    public static SemanticVersion fromString(String version) {
        // A null input gets a null matcher, so the check below throws IllegalArgumentException
        // rather than NullPointerException.
        Matcher matcher = version == null ? null : PATTERN.matcher(version);
        Preconditions.checkArgument(matcher != null && matcher.matches(), "Not a semantic version: %s", version);
        // Group 4 is null without a pre-release and is stored as "". parseInt throws
        // NumberFormatException for numbers above Integer.MAX_VALUE.
        return new SemanticVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
            Integer.parseInt(matcher.group(3)), matcher.group(4) == null ? "" : matcher.group(4));
    }

    /**
     * Create the release version major.minor.patch.
     *
     * @return release version.
     */
    @Nonnull
    public static SemanticVersion create(int major, int minor, int patch) {
        return new SemanticVersion(major, minor, patch, "");
    }

    /**
     * Get this version without its pre-release part.
     *
     * @return release version with the same major, minor and patch.
     */
    @Nonnull
    public SemanticVersion truncate() {
        return create(major, minor, patch);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * Compare by major, minor and patch; a pre-release comes before its release, and pre-releases
     * compare as text.
     */
    @Override
    public int compareTo(@Nonnull SemanticVersion other) {
        int result = Integer.compare(major, other.major);
        result = result != 0 ? result : Integer.compare(minor, other.minor);
        result = result != 0 ? result : Integer.compare(patch, other.patch);
        // A release has an empty pre-release. Boolean.compare(false, true) is -1, so a pre-release
        // sorts before its release.
        result = result != 0 ? result : Boolean.compare(preRelease.isEmpty(), other.preRelease.isEmpty());
        // Compared as plain text, "rc.10" sorts before "rc.2" because '1' < '2'.
        return result != 0 ? result : preRelease.compareTo(other.preRelease);
    }

}
