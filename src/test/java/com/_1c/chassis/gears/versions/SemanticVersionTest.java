/*
 * Checks that parsing rejects malformed text and names it in the error, and that a pre-release
 * orders before its release while build metadata is ignored.
 */
package com._1c.chassis.gears.versions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SemanticVersionTest {

    @Test
    void rejectsWhatIsNoVersion() {
        // "1.0.0-" fails because the pattern needs at least one pre-release character after the
        // hyphen.
        for (String text : new String[] {"1.x", "", "1.0.0-"}) {
            var error = assertThrows(IllegalArgumentException.class, () -> SemanticVersion.fromString(text));
            assertTrue(error.getMessage().contains(text));
        }
    }

    @Test
    void preReleaseComesBeforeItsReleaseAndBuildIsIgnored() {
        var release = SemanticVersion.create(1, 0, 0);
        // The numbers are equal, so the empty-pre-release check decides: false sorts before true,
        // giving a negative result.
        assertTrue(SemanticVersion.fromString("1.0.0-rc.1").compareTo(release) < 0);
        assertEquals(0, SemanticVersion.fromString("1.0.0+build.5").compareTo(release));
    }

}
