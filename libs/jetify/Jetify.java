/*
 * Rewrites compiled class files in place so that their references to support-library names point
 * to the androidx and material classes listed in PREFIXES. main walks the given folder recursively
 * and reads each .class file. It passes the class through a ClassRemapper, which sends every
 * internal name through map, and writes the result back over the same file.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * SmartRefreshLayout 2.x as served on Maven Central is built against the old support library. This
 * points its class references at the androidx classes that the app has (what Android's jetifier does).
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java <folder of classes>
 */
public class Jetify {
    /**
     * Keys are JVM internal names with slashes. Some keys are full class names that are more
     * specific than a package key; for example,
     * android/support/v4/view/ViewPager$OnPageChangeListener matches both the v4/view package key
     * and the ViewPager key, and the longer one wins.
     */
    private static final Map<String, String> PREFIXES = Map.of(
            "android/support/annotation/", "androidx/annotation/",
            "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout",
            "android/support/v4/app/", "androidx/fragment/app/",
            "android/support/v4/content/", "androidx/core/content/",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/", "androidx/core/view/",
            "android/support/v4/widget/", "androidx/core/widget/",
            "android/support/v7/widget/", "androidx/recyclerview/widget/");

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                String best = null;
                for (String prefix : PREFIXES.keySet()) {
                    // Map.of has no fixed iteration order, so the loop picks the longest matching
                    // key instead of relying on which key comes first.
                    if (name.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
                }
                // A name with no matching key is returned unchanged.
                return best == null ? name : PREFIXES.get(best) + name.substring(best.length());
            }
        };
        List<Path> classes;
        // Files.walk descends into subfolders; the try block closes the stream, and the list is
        // built before any file is rewritten.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // With flags 0, frames and stack sizes are not recomputed; the existing ones are
            // copied through, with their type names remapped.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            // Each file is overwritten in place. Running the tool a second time changes nothing,
            // because the rewritten names start with androidx or com and no longer match any key.
            Files.write(file, writer.toByteArray());
        }
    }
}
