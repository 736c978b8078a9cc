/*
 * Pins the installer feature catalogue: the minimal set, the features a given version gets, and
 * the support check for a requested feature set. The expected sets depend on the version: 1.10.5
 * has exactly five features, 1.11.0 and later also include chassis_app, and 0.9.9 has none.
 */
package com._1c.installer.model.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.packaging.model.shared.Architecture;

import java.util.Set;

import org.junit.jupiter.api.Test;

class InstallerFeaturesTest {

    /**
     * Expected result of getMinimalFeatures, and also what a 1.0.0 pre-release must yield.
     */
    private static final Set<String> MINIMAL = Set.of("files", "paths", "ring_modules", "shortcuts");

    private static Set<String> features(String version) {
        return InstallerFeatures.getFeatures(SemanticVersion.fromString(version));
    }

    @Test
    void minimalFeatures() {
        assertEquals(MINIMAL, InstallerFeatures.getMinimalFeatures());
    }

    @Test
    void featuresAreTheUnionUpToTheMinorLine() {
        assertEquals(Set.of("files", "paths", "ring_modules", "shortcuts", "uri_schemes"), features("1.10.5"));
        assertTrue(features("1.11.0").contains("chassis_app"));
        assertTrue(features("2.0.0").contains("chassis_app"));
        // The largest possible minor must still get chassis_app.
        assertTrue(InstallerFeatures.getFeatures(SemanticVersion.create(1, Integer.MAX_VALUE, 0)).contains("chassis_app"));
    }

    @Test
    void featuresBelowAndAtTheMinimalVersion() {
        assertTrue(features("0.9.9").isEmpty());
        // By compareTo this pre-release sorts below 1.0.0, yet the expected result is the minimal
        // set, not the empty set of 0.9.9.
        assertEquals(MINIMAL, features("1.0.0-rc.1"));
        assertThrows(IllegalArgumentException.class, () -> InstallerFeatures.getFeatures(null));
    }

    @Test
    void allFeaturesSupported() {
        var version = SemanticVersion.fromString("1.10.5");
        assertTrue(InstallerFeatures.isAllFeaturesSupported(version, Architecture.X86, Architecture.X86_64,
            Set.of("files", "uri_schemes")));
        // An empty request counts as supported.
        assertTrue(InstallerFeatures.isAllFeaturesSupported(version, Architecture.X86, Architecture.X86_64, Set.of()));
        // Expected false because chassis_app is not among the five 1.10.5 features asserted above.
        assertFalse(InstallerFeatures.isAllFeaturesSupported(version, Architecture.X86_64, Architecture.X86_64,
            Set.of("files", "chassis_app")));
    }

}
