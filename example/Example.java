/*
 * Parses a version, two architecture names and feature names from the arguments, then prints the
 * minimal feature set, that version's features and whether all the given features are supported.
 */
import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.installer.InstallerFeatures;
import com._1c.packaging.model.shared.Architecture;

import java.util.Arrays;
import java.util.Set;

/**
 * Usage: Example VERSION INSTALLER_ARCH DISTRIBUTION_ARCH [FEATURE...]
 */
public final class Example {

    public static void main(String[] args) {
        var version = SemanticVersion.fromString(args[0]);
        // Features start at index 3, and duplicate names collapse in the set; fewer than three
        // arguments makes parsing fail before anything is printed.
        var features = Set.copyOf(Arrays.asList(args).subList(3, args.length));
        System.out.println("minimal features: " + InstallerFeatures.getMinimalFeatures());
        System.out.println("features of " + args[0] + ": " + InstallerFeatures.getFeatures(version));
        // Architecture.valueOf needs the exact constant name, such as X86_64.
        System.out.println("all supported: " + InstallerFeatures.isAllFeaturesSupported(version,
            Architecture.valueOf(args[1]), Architecture.valueOf(args[2]), features));
    }

}
