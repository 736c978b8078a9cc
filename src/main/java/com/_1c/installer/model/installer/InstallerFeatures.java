package com._1c.installer.model.installer;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.packaging.model.shared.Architecture;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.SortedMap;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * Version and features of the installer.
 */
public final class InstallerFeatures {

    private static final SemanticVersion MIN_VERSION = SemanticVersion.fromString("1.0.0");

    /**
     * Each key is the installer version that introduced its features; a version supports the union
     * of all entries at or below its major.minor, so new features go under a new, higher key.
     */
    private static final SortedMap<SemanticVersion, Set<String>> INSTALLER_VERSION_FEATURES_MAP = ImmutableSortedMap.<SemanticVersion, Set<String>>naturalOrder() //
        .put(MIN_VERSION, ImmutableSet.of( //
            "files",  //
            "paths",  //
            "ring_modules",  //
            "shortcuts" //
        )) //
        .put(SemanticVersion.fromString("1.9.0"), ImmutableSet.of( //
            "uri_schemes" //
        )) //
        .put(SemanticVersion.fromString("1.11.0"), ImmutableSet.of( //
            "chassis_app" //
        )) //
        .build();

    /**
     * Empty, so the architecture check in isAllFeaturesSupported never fires until a feature is
     * added here.
     */
    private static final Set<String> ARCHITECTURE_DEPENDENT_FEATURES_SET = Collections.emptySet();

    private InstallerFeatures() {
    }

    /**
     * Get set of minimal installer's features.
     *
     * @return minimal set of installer's features.
     */
    @Nonnull
    public static Set<String> getMinimalFeatures() {
        // MIN_VERSION is a key of the map, so this never returns null.
        return INSTALLER_VERSION_FEATURES_MAP.get(MIN_VERSION);
    }

    /**
     * Get installer's features for specified version of the installer.
     *
     * @param installerVersion - installer's version.
     *
     * @return installer's features.
     */
    @Nonnull
    @VisibleForTesting
    public static Set<String> getFeatures(SemanticVersion installerVersion) {

        Preconditions.checkArgument(installerVersion != null, "installerVersion must be not null");

        // Versions below 1.0.0 support nothing; truncate() is applied before comparing, so only
        // the truncated form is checked against the minimum.
        if (installerVersion.truncate().compareTo(MIN_VERSION) < 0) {
            return Collections.emptySet();
        }

        // upper bound: next minor version of the installer
        int minor = installerVersion.getMinor();
        // Guards against int overflow: at Integer.MAX_VALUE the bound stays put instead of
        // wrapping to a negative minor.
        minor = minor == Integer.MAX_VALUE ? Integer.MAX_VALUE : minor + 1;

        var next = SemanticVersion.create(installerVersion.getMajor(), minor, 0);
        // subMap excludes its upper bound, so features from every version up to and including this
        // minor line are united; for 1.10.5 the bound is 1.11.0, giving the 1.0.0 and 1.9.0
        // features without "chassis_app".
        return INSTALLER_VERSION_FEATURES_MAP.subMap(MIN_VERSION, next).values().stream()
            .flatMap(Collection::stream) //
            .collect(Collectors.toSet());

    }

    /**
     * Comparing two feature sets, considering also about the architecture of the installer and the product or component of provided distribution.
     *
     * @param installerVersion                  version of installer.
     * @param installerArchitecture             installer architecture.
     * @param productOrComponentArchitecture    product or component architecture.
     * @param featuresToCheck                   minimal required feature set.
     *
     * @return true if the specified installer supports all the features to check, including bitness.
     */
    public static boolean isAllFeaturesSupported(SemanticVersion installerVersion, Architecture installerArchitecture,
        Architecture productOrComponentArchitecture, Set<String> featuresToCheck) {

        var supported = getFeatures(installerVersion);

        // 32-bit installer can't support architecture-dependent features if distribution is 64-bit.
        if (featuresToCheck.stream().anyMatch(ARCHITECTURE_DEPENDENT_FEATURES_SET::contains)
            && productOrComponentArchitecture == Architecture.X86_64
            && installerArchitecture == Architecture.X86
        ) {
            return false;
        }

        // An empty featuresToCheck is always supported.
        return supported.containsAll(featuresToCheck);
    }

}
