/*
 * Reads the AAR lists in target/aar, unpacks each AAR into its own numbered folder, and then runs
 * one aapt command over the app's resources and the libraries' resources. A SHA-256 digest of the
 * inputs is compared with a stamp file so that an unchanged build skips all of this work. The
 * stamp is written only after aapt exits with status 0, so a failed or interrupted run is repeated
 * in full next time.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources): Maven puts no AAR on a class path,
 * so this unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 * target/test-classes), unpacks each AAR's res/ and manifest, and runs aapt once to make R for
 * the app and every library package, and the resource APK Robolectric reads.
 * Argument: the project's base directory.
 */
public class AarUnpack {

    public static void main(String[] args) throws Exception {
        Path base = path(args[0]);
        Path target = base.resolve("target");
        Path aarDir = target.resolve("aar");
        List<String> compileAars = read(aarDir.resolve("compile.txt"));
        List<String> testAars = read(aarDir.resolve("test.txt"));
        // An AAR that is on both lists is dropped from the test list, so it is unpacked once, into
        // target/classes.
        testAars.removeAll(compileAars);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path apk = target.resolve("android/resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path stamp = aarDir.resolve("stamp");

        // Both AAR lists enter the digest as their joined strings; the manifest, res and assets
        // enter as the path and bytes of each regular file they hold.
        String digest = digest(compileAars, testAars, manifest, res, assets);
        // Skipping needs the stamp, the resource APK and target/classes/android to all exist and
        // the digests to match; if any one is missing, everything is rebuilt.
        if (Files.exists(stamp) && Files.exists(apk) && Files.exists(target.resolve("classes/android"))
                && digest.equals(new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8))) {
            System.out.println("AarUnpack: inputs unchanged, skipped");
            return;
        }

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Both loops share n, so every AAR gets its own folder; for example, two compile AARs use
        // 0 and 1, and the first test AAR uses 2.
        int n = 0;
        for (String aar : compileAars) {
            Path out = aarDir.resolve(String.valueOf(n++));
            unpackAar(path(aar), target.resolve("classes"), out);
            Path aarRes = out.resolve("res");
            // Only a res folder that holds at least one regular file becomes a -S argument, in
            // compile-list order.
            if (hasFiles(aarRes)) {
                resDirs.add(aarRes.toString());
            }
            Path aarManifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(aarManifest)) {
                // The first package attribute in the manifest text is taken; a manifest without
                // one adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(aarManifest), StandardCharsets.UTF_8));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        for (String aar : testAars) {
            unpackAar(path(aar), target.resolve("test-classes"), aarDir.resolve(String.valueOf(n++)));
        }
        // The app's own package is left out of the --extra-packages list.
        packages.remove("com.zalvilix.app");

        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", res.toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        if (hasFiles(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Packages are joined with ':'; if there are none, the argument is an empty string.
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "--extra-packages", String.join(":", packages),
                "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit throws before the stamp
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Files.write(stamp, digest.getBytes(StandardCharsets.UTF_8));
    }

    private static Path path(String s) {
        return new File(s).toPath();
    }

    /**
     * Entries are split on the platform path separator, and empty pieces are skipped, so an empty
     * file gives an empty list.
     */
    private static List<String> read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        List<String> list = new ArrayList<>();
        for (String s : text.split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    private static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return false;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * The jars inside the AAR are unzipped straight into classesOut, so a later AAR overwrites
     * classes that share a name. Entries under res/ and the manifest are copied under out, and all
     * other entries are ignored.
     */
    private static void unpackAar(Path aar, Path classesOut, Path out) throws IOException {
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzip(in, classesOut);
                    }
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Entries under META-INF/ are skipped, so no jar manifest or signature file is copied into the
     * class folder.
     */
    private static void unzip(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path dest = dir.resolve(e.getName()).normalize();
            Files.createDirectories(dest.getParent());
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String digest(List<String> compileAars, List<String> testAars, Path... inputs)
            throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(String.valueOf(compileAars).getBytes(StandardCharsets.UTF_8));
        md.update(String.valueOf(testAars).getBytes(StandardCharsets.UTF_8));
        for (Path input : inputs) {
            if (!Files.exists(input)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(input)) {
                // Files are sorted by path, so the digest does not depend on the order in which
                // the walk visits them.
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 32-byte SHA-256 result gives a
        // 64-character stamp.
        for (byte b : md.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
