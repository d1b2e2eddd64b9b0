// Build step run by Maven (exec-maven-plugin, generate-sources): puts the Android libraries' AARs onto the class
// path and their resources into aapt, makes R and the resource table that Robolectric loads, and lays out the
// sources to compile (all but the pom's not-yet-compiled list).
// Usage: java AarTool.java BASEDIR BUILDDIR "NOT_COMPILED" SOURCE_ROOT...
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Absolute base and build folders, set first in main; every other method resolves its paths
     * against them.
     */
    static Path base, build;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        Set<String> skip = new HashSet<>();
        // The not-compiled list may be split by commas, spaces or newlines, so "a.java, b.java"
        // gives two entries; blank pieces are dropped.
        for (String s : args[2].split("[\\s,]+")) if (!s.isBlank()) skip.add(s.trim());
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        // Only the main scope collects res folders and manifest packages, so resources from test
        // AARs never reach aapt.
        unpack("main", build.resolve("classes"), resDirs, packages);
        unpack("test", build.resolve("test-classes"), null, null);
        // Must run after the main unpack, which fills the res folder and package lists passed to
        // aapt.
        aapt(resDirs, packages);
        copySources(skip, Arrays.copyOfRange(args, 3, args.length));
    }

    /**
     * Expands each AAR named in build/aar/SCOPE.list into build/aar/SCOPE/NAME and pours its jars
     * into the classes folder; a missing list file means nothing to do.
     */
    static void unpack(String scope, Path classes, List<String> resDirs, List<String> packages) throws Exception {
        Path list = build.resolve("aar/" + scope + ".list");
        if (!Files.exists(list)) return;
        for (String aar : Files.readString(list).trim().split(File.pathSeparator)) {
            if (aar.isBlank()) continue;
            // "lib-core.aar" unpacks to build/aar/main/lib-core; two AARs with the same file name
            // share one folder.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = build.resolve("aar/" + scope + "/" + name);
            // The .done marker is written last, so an unpack that broke off is redone next run,
            // while finished AARs, and their fixRes pass, are skipped.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Paths.get(aar), dir);
                Files.createDirectories(classes);
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs))
                    try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : jars) unzip(jar, classes);
                    }
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            if (resDirs == null) continue;
            Path res = dir.resolve("res");
            // A res folder holding only empty subfolders is left out of aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res.toString());
                // The manifest must exist whenever res has files, or readString throws; a package
                // already listed is not added twice.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    // Text fixes for what aapt v1 (Android 10) rejects in newer AAR resources.
    static void fixRes(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f), fixed = text;
                // Folders such as "values" or "values-v21" get the value fixes; every other
                // folder, such as layout, gets the id fix.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // <id name="x"/> becomes <item type="id" name="x"/>.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(fixed);
                    StringBuilder sb = new StringBuilder();
                    // Drops format from android:* attrs in either attribute order, so <attr
                    // name="android:textSize" format="dimension"/> becomes <attr
                    // name="android:textSize"/>; quoteReplacement keeps any $ or backslash
                    // literal.
                    while (m.find())
                        m.appendReplacement(sb, Matcher.quoteReplacement(
                                m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")));
                    m.appendTail(sb);
                    fixed = sb.toString();
                } else {
                    // Each "@id/ reference becomes "@+id/, which declares the id if no other file
                    // does.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    static void aapt(List<String> resDirs, List<String> packages) throws Exception {
        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", build.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Library packages are joined with ":" so aapt also writes an R class in each of those
        // packages.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build step; aapt's own messages reach the console through
        // inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads this file from the test class path to find the manifest, assets and
        // resource package.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.drasalor.booksalonandspa\n");
    }

    // Copies the source roots into one folder, leaving out the first-commit files that do not compile yet.
    static void copySources(Set<String> skip, String[] roots) throws IOException {
        // Emptied first so deleted or newly skipped sources do not linger; reverse order deletes
        // files before their folders.
        Path out = build.resolve("src-main");
        if (Files.exists(out)) try (var old = Files.walk(out)) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        for (String root : roots) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (var files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = dir.relativize(f).toString();
                    if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                    // An entry matches the full relative path or the path without the app package
                    // prefix, so "ui/Home.java" also skips
                    // com/drasalor/booksalonandspa/ui/Home.java.
                    if (skip.contains(rel) || skip.contains(rel.replaceFirst("^com/drasalor/booksalonandspa/", ""))) continue;
                    Path to = out.resolve(rel);
                    Files.createDirectories(to.getParent());
                    // With no replace option, the same relative path under two roots makes this
                    // copy throw.
                    Files.copy(f, to);
                }
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside the target folder, as with "../",
                // is skipped.
                if (!p.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
