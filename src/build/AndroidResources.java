/*
 * Runs as a single-file Java program that turns Android library archives and app resources into
 * inputs a plain Maven and Robolectric build can use. Arguments become opt, and a fingerprint of
 * all inputs lets a repeated run return early. mergeResources, mergeValue and styleableAttr share
 * the static sets seen, attrDefined and styleables, filled in resDirs order so the first
 * definition wins. planTypeSwap reads those sets afterwards, aapt runs next, and TypeIdRewriter
 * then swaps the type bytes back in the apk, R.java and R.txt. Library R classes come from each
 * archive's R.txt with ids read from the generated R.txt, and the stamp is written last.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, `java src/build/AndroidResources.java key=value ...`).
 *
 *  1. unpacks every *.aar of aarDir (dependency:copy-dependencies output) into work/aars/NAME
 *     and copies the classes of classes.jar and libs/*.jar into classesDir (so they are on
 *     Maven's compile and test class path);
 *  2. merges app res + the AARs' res into ONE directory (work/merged-res), the way AGP's
 *     resource merger would, so that Debian's aapt (v1) accepts it: first definition wins
 *     (app, then androidx.*, then the rest), declare-styleables are unioned, attrs are defined
 *     once, aapt2-only syntax (<id name=..>, <macro>, <overlayable>) is rewritten or dropped;
 *  3. runs aapt package: R.java with final (constant) ids for the app package, extraPackages and
 *     every AAR package that has resources (R.txt not empty), plus work/resources.ap_;
 *  4. checks every symbol of each AAR's R.txt exists in the generated R.txt;
 *  5. writes testConfigDir/com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidResources {
  /**
   * The whole map's toString is also hashed by fingerprint, so changing any option, or even their
   * order, forces a rebuild.
   */
  static Map<String, String> opt = new LinkedHashMap<>();
  /**
   * Counts discarded duplicate files, values, attrs and styleables; it only feeds the final
   * summary line.
   */
  static int dropped = 0;
  /**
   * Collected across the merge, the type swap and the library R step, and written to merge-log.txt
   * before the Robolectric step.
   */
  static List<String> log = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '='. A repeated key
    // overwrites the earlier one, and an argument without '=' makes substring(0, -1) throw.
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    // path throws for any missing key, so all eight keys are required even when the directory they
    // name does not exist.
    Path aarDir = path("aarDir"), work = path("work"), classesDir = path("classesDir"), appRes = path("appRes"),
        manifest = path("manifest"), assets = path("assets"), genDir = path("genDir"), testConfigDir = path("testConfigDir");
    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.getOrDefault("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");

    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      // Androidx archives sort first, then by file name; this order is the resource priority after
      // the app, because the merge keeps the first definition.
      aars = s.filter(f -> f.toString().endsWith(".aar")).sorted(Comparator
          .comparing((Path f) -> f.getFileName().toString().startsWith("androidx.") ? 0 : 1)
          .thenComparing(f -> f.getFileName().toString())).collect(Collectors.toList());
    }
    // up-to-date check: fingerprint of all inputs
    List<Path> testAars = opt.containsKey("testAarDir") ? list(path("testAarDir")) : List.of();
    List<Path> inputs = new ArrayList<>(aars);
    inputs.addAll(testAars);
    // The stamp covers path, size and modification time of every archive, every file under appRes
    // and assets, the manifest and this script, plus the options, not file contents.
    String stamp = fingerprint(inputs, appRes, manifest, assets, Paths.get(opt.getOrDefault("self", "src/build/AndroidResources.java")));
    Path stampFile = work.resolve("stamp.txt");
    Path apk = work.resolve("resources.ap_");
    // Skipping also needs every output to still exist, so deleting any one of them, such as
    // genDir, forces a full rebuild.
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
        && Files.isDirectory(genDir) && Files.exists(classesDir.resolve(".aar-classes-stamp"))
        && Files.exists(testConfigDir.resolve("com/android/tools/test_config.properties"))
        && (testAars.isEmpty() || Files.exists(path("testClassesDir").resolve("androidx")))) {
      System.out.println("[android-res] up to date");
      return;
    }
    // Everything under work, including the old stamp, is removed, so a run that later fails leaves
    // no stamp and the next run starts over.
    deleteTree(work);
    Files.createDirectories(work);

    // 1. unpack
    Path aarOut = work.resolve("aars");
    // libRPackages and libRtxt are parallel lists: index i of both belongs to the same archive,
    // which the library R step relies on.
    List<String> libRPackages = new ArrayList<>();
    List<Path> libRes = new ArrayList<>();
    List<Path> libRtxt = new ArrayList<>();
    // classesDir is not cleared, so classes from earlier runs stay and are overwritten only when
    // the same entry comes again.
    Files.createDirectories(classesDir);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path d = aarOut.resolve(name);
      unzip(aar, d);
      Path cj = d.resolve("classes.jar");
      // All archives copy into one directory with REPLACE_EXISTING, so for a class found twice the
      // later archive wins, unlike resources.
      if (Files.exists(cj)) unzipClasses(cj, classesDir);
      Path libs = d.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        for (Path j : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, classesDir);
      }
      Path res = d.resolve("res");
      if (Files.isDirectory(res)) libRes.add(res);
      Path rtxt = d.resolve("R.txt");
      // A missing or empty R.txt means no library R class is generated for that archive and its
      // manifest is not read.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
        libRtxt.add(rtxt);
        libRPackages.add(manifestPackage(d.resolve("AndroidManifest.xml")));
      }
    }
    // test-scope AARs (androidx.test:monitor, ...): classes only, onto the test class path
    if (opt.containsKey("testAarDir") && Files.isDirectory(path("testAarDir"))) {
      Path testClasses = path("testClassesDir");
      for (Path aar : list(path("testAarDir"))) {
        if (!aar.toString().endsWith(".aar")) continue;
        Path d = work.resolve("test-aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(aar, d);
        if (Files.exists(d.resolve("classes.jar"))) unzipClasses(d.resolve("classes.jar"), testClasses);
      }
    }
    // Written only after every class is copied; its presence is one of the up-to-date conditions.
    Files.writeString(classesDir.resolve(".aar-classes-stamp"), stamp);

    // 2. merge
    Path merged = work.resolve("merged-res");
    List<Path> resDirs = new ArrayList<>();
    // The app's res comes first in resDirs, so its definitions win over every archive.
    if (Files.isDirectory(appRes)) resDirs.add(appRes);
    resDirs.addAll(libRes);
    // Must run before planTypeSwap, which reads the seen and attrDefined sets this fills.
    mergeResources(resDirs, merged);
    int[] swap = planTypeSwap(merged); // {aaptByte, finalByte} or null

    // 3. aapt
    String appPackage = manifestPackage(manifest);
    // The TreeSet drops duplicates and gives a sorted, stable --extra-packages list.
    Set<String> appPackages = new TreeSet<>(); // full, final R classes generated by aapt itself
    // Separators may be colons, commas or whitespace, and blank parts are skipped; for example
    // "a.b, c.d:e.f" gives {a.b, c.d, e.f}.
    for (String x : opt.getOrDefault("extraPackages", "").split("[:,\\s]+")) if (!x.isBlank()) appPackages.add(x.trim());
    // aapt already generates the manifest package's R, so listing it again as an extra package is
    // avoided.
    appPackages.remove(appPackage);
    // Wiped so that R.java files of packages no longer listed do not remain.
    deleteTree(genDir);
    Files.createDirectories(genDir);
    // -m creates package directories under the -J output, and --output-text-symbols writes R.txt
    // into work, which the library R step reads.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--no-version-vectors",
        "-M", manifest.toString(), "-S", merged.toString(), "-I", framework,
        "-J", genDir.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!appPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", appPackages)); }
    // The command is saved so that a failing run can be reproduced by hand; the error message
    // points to this file.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    int rc = pr.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc + " (command in " + work.resolve("aapt-command.txt") + ")");

    // The apk, every R.java and R.txt all get the same swap, and R.txt before it is read below, so
    // library R classes carry the swapped ids too.
    if (swap != null) {
      TypeIdRewriter.rewriteApk(apk, swap[0], swap[1]);
      try (Stream<Path> s = Files.walk(genDir)) {
        for (Path j : s.filter(f -> f.toString().endsWith("R.java")).collect(Collectors.toList())) TypeIdRewriter.rewriteText(j, swap[0], swap[1]);
      }
      TypeIdRewriter.rewriteText(work.resolve("R.txt"), swap[0], swap[1]);
      log.add(String.format("type ids 0x%02x and 0x%02x swapped after aapt (aapt1 insists attr is type 0x01)", swap[0], swap[1]));
    }

    // 4. library R classes: only the symbols of each AAR's R.txt, with the ids of the app (like AGP does)
    Map<String, String[]> have = new HashMap<>(); // type/name -> {javaType, value}
    // R.txt lines are "javaType type name value". For example, "int string app_name 0x7f0b0001"
    // stores have["string/app_name"] = {"int", "0x7f0b0001"}. The limit of 4 keeps an int[] value
    // such as "{ 0x7f010000, 0x7f010001 }" whole in f[3].
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) have.put(f[1] + "/" + f[2], new String[] {f[0], f[3]});
    }
    Set<String> missing = new TreeSet<>();
    Map<String, TreeMap<String, TreeMap<String, String[]>>> libR = new TreeMap<>(); // pkg -> type -> name -> value
    for (int i = 0; i < libRtxt.size(); i++) {
      String pkg = libRPackages.get(i);
      // Packages whose full R class aapt already writes are skipped, so no duplicate R class is
      // produced.
      if (pkg.equals(appPackage) || appPackages.contains(pkg)) continue;
      for (String line : Files.readAllLines(libRtxt.get(i))) {
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String[] v = have.get(f[1] + "/" + f[2]);
        // A symbol absent from the app's R is only reported with its archive directory name; no
        // field is emitted for it.
        if (v == null) { missing.add(f[1] + "/" + f[2] + " (" + libRtxt.get(i).getParent().getFileName() + ")"); continue; }
        // TreeMaps sort packages, types and names, so the generated sources are identical from run
        // to run.
        libR.computeIfAbsent(pkg, k -> new TreeMap<>()).computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
      }
    }
    for (Map.Entry<String, TreeMap<String, TreeMap<String, String[]>>> en : libR.entrySet()) {
      // Fields are written as static final constants holding the app's numbers, so they can be
      // used as compile-time constants.
      StringBuilder sb = new StringBuilder("/* generated from the AAR's R.txt with the app's resource ids */\npackage " + en.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeMap<String, String[]>> t : en.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (Map.Entry<String, String[]> f : t.getValue().entrySet())
          sb.append("    public static final ").append(f.getValue()[0]).append(' ').append(f.getKey()).append(" = ")
            .append(f.getValue()[1]).append(";\n");
        sb.append("  }\n");
      }
      sb.append("}\n");
      // For example, package androidx.core goes to genDir/androidx/core/R.java.
      Path out = genDir.resolve(en.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
    log.add("R packages: " + appPackage + " + " + appPackages + " (full, from aapt); library R (from R.txt): " + libR.keySet());
    if (!missing.isEmpty()) log.add("WARNING symbols of library R.txt missing from the generated R (NoSuchFieldError risk): " + missing);
    // The log file is written on every full run, with or without warnings.
    Files.write(work.resolve("merge-log.txt"), log);
    if (!missing.isEmpty()) System.out.println("[android-res] WARNING " + missing.size() + " library symbols missing, see " + work.resolve("merge-log.txt"));

    // 5. Robolectric build-system properties
    Path props = testConfigDir.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Properties config = new Properties();
    // Absolute paths let the tests find the manifest and apk whatever their working directory.
    config.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    config.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    config.setProperty("android_custom_package", appPackage);
    try (OutputStream o = Files.newOutputStream(props)) { config.store(o, "generated by AndroidResources.java"); }
    // Written last, so a run that throws earlier leaves no stamp and is redone.
    Files.writeString(stampFile, stamp);
    // The +1 counts the manifest package itself, which was removed from appPackages.
    System.out.println("[android-res] " + aars.size() + " aars, " + resDirs.size() + " res dirs merged (" + dropped
        + " duplicate definitions dropped), R for " + (appPackages.size() + 1) + " app packages, " + apk);
  }

  /**
   * Resolves a required option to a Path and throws naming the missing key.
   */
  static Path path(String key) {
    String v = opt.get(key);
    if (v == null) throw new IllegalArgumentException("missing " + key + "=...");
    return Paths.get(v);
  }

  // ---------------------------------------------------------------- merging

  static final Set<String> DROP_TAGS = Set.of("eat-comment", "skip", "macro", "overlayable",
      "staging-public-group", "staging-public-group-final", "public-group");

  /**
   * Key forms are "qualifierDir/type/name" for values, "qualifierDir/fileBaseName" for files,
   * "attr-ref/name" for bare attrs, and "values/id/name" for ids that planTypeSwap adds. The sets
   * are static and never cleared, so one merge is expected per JVM run.
   */
  static Set<String> seen = new HashSet<>();            // qualifierDir/type/name of kept resources
  /**
   * Unlike seen, this has no qualifier in the key, so an attr definition is kept once across all
   * directories and qualifiers.
   */
  static Set<String> attrDefined = new HashSet<>();     // attrs with a kept definition (format/enum/flag)
  /**
   * Filled by the pre-pass over every directory, so a bare attr reference is dropped even when its
   * definition only appears in a later directory.
   */
  static Set<String> attrDefinedAnywhere = new HashSet<>();
  /**
   * Holds the first kept declare-styleable per name; later ones add their attrs to it, which works
   * because documents are only written at the end.
   */
  static Map<String, Element> styleables = new HashMap<>();

  static void mergeResources(List<Path> resDirs, Path out) throws Exception {
    deleteTree(out);
    Files.createDirectories(out);
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, names such as "android:textSize" stay plain strings, which the
    // prefix checks rely on.
    dbf.setNamespaceAware(false);
    DocumentBuilder db = dbf.newDocumentBuilder();
    // pre-pass: which attrs have a real definition somewhere
    for (Path rd : resDirs) for (Path qd : list(rd)) {
      // Only directories starting with "values" (values, values-v21, ...) hold value resources.
      if (!qd.getFileName().toString().startsWith("values")) continue;
      for (Path f : list(qd)) {
        if (!f.toString().endsWith(".xml")) continue;
        Element root = db.parse(f.toFile()).getDocumentElement();
        for (Element e : children(root)) {
          if (e.getTagName().equals("attr") && defining(e)) attrDefinedAnywhere.add(e.getAttribute("name"));
          if (e.getTagName().equals("declare-styleable"))
            for (Element a : children(e)) if (a.getTagName().equals("attr") && defining(a)) attrDefinedAnywhere.add(a.getAttribute("name"));
        }
      }
    }
    // Documents stay in memory until every directory is done, because a later styleable may append
    // into an earlier document.
    Map<Path, Document> outDocs = new LinkedHashMap<>();
    int idx = 0;
    for (Path rd : resDirs) {
      idx++;
      for (Path qd : list(rd)) {
        String q = qd.getFileName().toString();
        Path oq = out.resolve(q);
        Files.createDirectories(oq);
        for (Path f : list(qd)) {
          String fn = f.getFileName().toString();
          if (!q.startsWith("values")) {
            // The key is the qualifier directory plus the name before the first dot, so
            // "drawable/icon.png" and "drawable/icon.xml" both map to "drawable/icon" and only the
            // first is copied.
            String key = q + "/" + fn.substring(0, fn.indexOf('.') < 0 ? fn.length() : fn.indexOf('.'));
            if (seen.add(key)) Files.copy(f, oq.resolve(fn));
            else { dropped++; log.add("dup file " + key + " from " + rd); }
            continue;
          }
          if (!fn.endsWith(".xml")) continue;
          Document src = db.parse(f.toFile());
          Document dst = db.newDocument();
          // The root is imported without children, keeping the resources tag and its attributes;
          // each child then passes through mergeValue.
          Element root = (Element) dst.importNode(src.getDocumentElement(), false);
          dst.appendChild(root);
          for (Element e : children(src.getDocumentElement())) {
            Element k = mergeValue(q, e, dst, rd);
            if (k != null) root.appendChild(k);
          }
          // The m001_, m002_ prefix is the 1-based index of the res directory, so same-named files
          // from different directories do not overwrite each other; for example, the third
          // directory's values.xml becomes values/m003_values.xml.
          outDocs.put(oq.resolve(String.format("m%03d_%s", idx, fn)), dst);
        }
      }
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    for (Map.Entry<Path, Document> en : outDocs.entrySet()) {
      // A document whose elements were all dropped is not written.
      if (!en.getValue().getDocumentElement().hasChildNodes()) continue;
      try (OutputStream o = Files.newOutputStream(en.getKey())) {
        t.transform(new DOMSource(en.getValue()), new StreamResult(o));
      }
    }
  }

  /** returns the element to keep (imported into dst), or null */
  static Element mergeValue(String q, Element e, Document dst, Path from) {
    String tag = e.getTagName();
    // These tags are dropped with their content.
    if (DROP_TAGS.contains(tag)) return null;
    String name = e.getAttribute("name");
    // The key matches the one an <item type="id"> gets below, so both spellings deduplicate
    // against each other.
    if (tag.equals("id")) { // aapt2 syntax; aapt1 wants <item type="id">
      Element it = dst.createElement("item");
      it.setAttribute("type", "id");
      it.setAttribute("name", name);
      return seen.add(q + "/id/" + name) ? it : null;
    }
    if (tag.equals("attr")) {
      // Top-level attrs in the android namespace are dropped, since the framework apk given to
      // aapt with -I supplies them.
      if (name.startsWith("android:")) return null;
      if (defining(e)) {
        if (!attrDefined.add(name)) { dropped++; return null; }
        return (Element) dst.importNode(e, true);
      }
      // A bare attr is kept only if no directory defines it, and only its first occurrence across
      // all qualifiers.
      if (attrDefinedAnywhere.contains(name) || !seen.add("attr-ref/" + name)) return null;
      return (Element) dst.importNode(e, true);
    }
    if (tag.equals("declare-styleable")) {
      Element kept = styleables.get(name);
      if (kept == null) {
        // On the first occurrence each child goes through styleableAttr, which turns repeats of
        // already-defined attrs into references.
        Element s = (Element) dst.importNode(e, false);
        for (Element a : children(e)) {
          Element c = styleableAttr(a, dst);
          if (c != null) s.appendChild(c);
        }
        styleables.put(name, s);
        return s;
      }
      // union into the first one
      Set<String> present = new HashSet<>();
      for (Element a : children(kept)) present.add(a.getAttribute("name"));
      for (Element a : children(e)) {
        if (!a.getTagName().equals("attr")) continue;
        if (present.contains(a.getAttribute("name"))) {
          // The returned element is discarded: the call only records the attr in attrDefined if
          // this is its first definition, and the kept styleable's child is left unchanged.
          if (defining(a)) styleableAttr(a, dst); // may define it; copy stays a reference
          continue;
        }
        // The new child is created in the kept styleable's own document, because it is appended
        // there and not into dst.
        Element c = styleableAttr(a, kept.getOwnerDocument());
        if (c != null) { kept.appendChild(c); log.add("styleable " + name + " += " + a.getAttribute("name") + " from " + from); }
      }
      // The later styleable itself is always dropped and counted, even when some of its attrs were
      // merged into the first.
      dropped++;
      return null;
    }
    // For example, <item type="dimen" name="a"> in values-v21 and <dimen name="a"> both key as
    // "values-v21/dimen/a", while <public type="string"> keys as "public/string".
    String type = tag.equals("item") && e.hasAttribute("type") ? e.getAttribute("type") : tag;
    if (tag.equals("public")) type = "public/" + e.getAttribute("type");
    String key = q + "/" + type + "/" + name;
    if (!seen.add(key)) { dropped++; log.add("dup " + key + " from " + from); return null; }
    return (Element) dst.importNode(e, true);
  }

  /**
   * aapt1 aborts ("First type is not attr!") unless attr is type 0x01. If public.xml pins another
   * type T to 0x01, T is moved to a free byte X in the merged public.xml (and attr pinned to 0x01);
   * after aapt the two type bytes are swapped back in resources.arsc, the compiled XML and R.java.
   */
  static int[] planTypeSwap(Path merged) throws Exception {
    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Map<String, Integer> typeByte = new TreeMap<>();
    List<Path> pubFiles = new ArrayList<>();
    // Only the unqualified values directory is scanned for public declarations.
    for (Path qd : list(merged)) {
      if (!qd.getFileName().toString().equals("values")) continue;
      for (Path f : list(qd)) {
        Document d = db.parse(f.toFile());
        boolean has = false;
        for (Element e : children(d.getDocumentElement())) if (e.getTagName().equals("public")) {
          has = true;
          // Bits 16 to 23 hold the type byte; for example, id 0x7f0c0001 gives type 0x0c. The same
          // type pinned to two different bytes throws.
          int id = Integer.decode(e.getAttribute("id"));
          Integer old = typeByte.put(e.getAttribute("type"), (id >> 16) & 0xff);
          if (old != null && old != ((id >> 16) & 0xff)) throw new IllegalStateException("type " + e.getAttribute("type") + " pinned to two type ids");
        }
        if (has) pubFiles.add(f);
      }
    }
    // aapt1 only accepts <public type="id"> for ids defined in values (not @+id in layouts): add them
    Set<String> addedIds = new TreeSet<>();
    // Each public id not yet defined in values gets an <item type="id"> appended to that same
    // file; going through seen avoids adding one twice.
    for (Path f : pubFiles) {
      Document d = db.parse(f.toFile());
      for (Element e : children(d.getDocumentElement()))
        if (e.getTagName().equals("public") && e.getAttribute("type").equals("id") && seen.add("values/id/" + e.getAttribute("name"))) {
          Element it = d.createElement("item");
          it.setAttribute("type", "id"); it.setAttribute("name", e.getAttribute("name"));
          d.getDocumentElement().appendChild(it);
          addedIds.add(e.getAttribute("name"));
        }
      // Each public file is rewritten even when nothing was added.
      Transformer t = TransformerFactory.newInstance().newTransformer();
      try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
    }
    if (!addedIds.isEmpty()) log.add("added <item type=\"id\"> for public ids " + addedIds);
    String first = null;
    // If several types map to 0x01, the last in alphabetical order is taken.
    for (Map.Entry<String, Integer> en : typeByte.entrySet()) if (en.getValue() == 1) first = en.getKey();
    if (first == null || first.equals("attr")) return null;
    // x is attr's pinned byte if there is one, otherwise the smallest unused byte from 2 up; for
    // example, pins {layout:1, string:2, id:3} give x = 4.
    int x = typeByte.containsKey("attr") ? typeByte.get("attr") : -1;
    if (x < 0) for (x = 2; typeByte.containsValue(x); x++) ;
    // Uses the alphabetically first attr with a definition; this throws NoSuchElementException if
    // no attr was defined.
    String attrName = new TreeSet<>(attrDefined).first();
    boolean attrPinned = false;
    for (Path f : pubFiles) {
      Document d = db.parse(f.toFile());
      for (Element e : children(d.getDocumentElement())) if (e.getTagName().equals("public")) {
        int id = Integer.decode(e.getAttribute("id"));
        int t = (id >> 16) & 0xff;
        // The package and entry bytes are kept. With x = 4, 0x7f010005 becomes 0x7f040005 and
        // 0x7f040002 becomes 0x7f010002.
        if (t == 1) id = (id & 0xff00ffff) | (x << 16);
        else if (t == x) { id = (id & 0xff00ffff) | (1 << 16); attrPinned = true; }
        e.setAttribute("id", String.format("0x%08x", id));
      }
      // If attr had no pin, one attr is pinned at 0x7f010000 in the first file; attrPinned carries
      // over so later files add no second pin.
      if (!attrPinned) {
        Element a = d.createElement("public");
        a.setAttribute("type", "attr"); a.setAttribute("name", attrName); a.setAttribute("id", "0x7f010000");
        d.getDocumentElement().appendChild(a);
        attrPinned = true;
      }
      Transformer t = TransformerFactory.newInstance().newTransformer();
      try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
    }
    log.add("public.xml: " + first + " pinned to 0x01 -> built by aapt as 0x" + Integer.toHexString(x) + ", attr as 0x01, then swapped");
    // TypeIdRewriter then swaps types 1 and x back, so the final ids match the original public.xml
    // pins.
    return new int[] {1, x};
  }

  static Element styleableAttr(Element a, Document dst) {
    // Children other than attr are copied unchanged, except eat-comment, which is dropped.
    if (!a.getTagName().equals("attr")) return a.getTagName().equals("eat-comment") ? null : (Element) dst.importNode(a, true);
    String n = a.getAttribute("name");
    // Android-namespace attrs and bare references become an empty <attr name>; only the android
    // ones keep their format.
    if (n.startsWith("android:") || !defining(a)) {
      Element r = dst.createElement("attr");
      r.setAttribute("name", n);
      if (n.startsWith("android:") && a.hasAttribute("format")) r.setAttribute("format", a.getAttribute("format"));
      return r;
    }
    // The first definition anywhere is copied whole, enums and flags included.
    if (attrDefined.add(n)) return (Element) dst.importNode(a, true);
    Element r = dst.createElement("attr"); // already defined elsewhere: reference only
    r.setAttribute("name", n);
    return r;
  }

  static boolean defining(Element a) {
    // An attr counts as a definition if it has a format or any child element, such as enum or flag
    // values.
    return a.hasAttribute("format") || !children(a).isEmpty();
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // Only element nodes are returned, in document order; text and comments are skipped.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  // ---------------------------------------------------------------- helpers

  static String manifestPackage(Path m) throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m.toFile());
    // The package attribute of the manifest root element.
    return d.getDocumentElement().getAttribute("package");
  }

  static List<Path> list(Path d) throws IOException {
    // A missing directory yields an empty list, and entries are sorted so the merge order is
    // deterministic.
    if (!Files.isDirectory(d)) return List.of();
    try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry en; (en = z.getNextEntry()) != null; ) {
        // Entries whose normalized path would land outside dest, such as "../x", are skipped.
        Path t = dest.resolve(en.getName()).normalize();
        if (!t.startsWith(dest)) continue;
        if (en.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void unzipClasses(Path jar, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry en; (en = z.getNextEntry()) != null; ) {
        String n = en.getName();
        // module-info.class and META-INF/MANIFEST* are skipped, so the shared classes directory
        // gets no copy of them; other META-INF entries are copied.
        if (en.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/MANIFEST")) continue;
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String fingerprint(List<Path> aars, Path... more) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    List<Path> all = new ArrayList<>(aars);
    for (Path m : more) {
      // Directories are walked recursively in sorted order, and paths that do not exist add
      // nothing.
      if (Files.isDirectory(m)) try (Stream<Path> s = Files.walk(m)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
      else if (Files.exists(m)) all.add(m);
    }
    // Touching a file without changing it still changes its time and so forces a rebuild.
    for (Path f : all) md.update((f + ":" + Files.size(f) + ":" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
    md.update(opt.toString().getBytes(StandardCharsets.UTF_8));
    return HexFormat.of().formatHex(md.digest());
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order deletes children before their parent directories.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}

/** Swaps two type ids (package 0x7f) in a resource apk (resources.arsc + binary XML) and in R.java/R.txt. */
class TypeIdRewriter {
  /**
   * Set by each rewrite call before map runs, so map always uses the pair of the current call.
   */
  static int a, b;

  static int map(int id) {
    // Only app-package ids (top byte 0x7f) are swapped. With a = 1 and b = 4, 0x7f010003 becomes
    // 0x7f040003, while 0x01010000 is returned unchanged.
    if ((id >>> 24) != 0x7f) return id;
    int t = (id >> 16) & 0xff;
    if (t == a) return (id & 0xff00ffff) | (b << 16);
    if (t == b) return (id & 0xff00ffff) | (a << 16);
    return id;
  }

  static void rewriteText(Path f, int ta, int tb) throws IOException {
    a = ta; b = tb;
    String s = Files.readString(f);
    // Every 0x7f followed by six hex digits in the text is rewritten and written back as lowercase
    // eight-digit hex.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("0x7f([0-9a-fA-F]{6})").matcher(s);
    StringBuilder out = new StringBuilder();
    while (m.find()) m.appendReplacement(out, String.format("0x%08x", map(0x7f000000 | Integer.parseInt(m.group(1), 16))));
    m.appendTail(out);
    Files.writeString(f, out.toString());
  }

  static void rewriteApk(Path apk, int ta, int tb) throws IOException {
    a = ta; b = tb;
    // The apk is written to a sibling temp file first and then moved over the original.
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
         ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry en; (en = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // bb wraps data, so xml edits the bytes in place; a file counts as binary XML when its
        // first little-endian short is 0x0003.
        if (en.getName().equals("resources.arsc")) data = arsc(bb);
        else if (en.getName().endsWith(".xml") && data.length > 8 && bb.getShort(0) == 0x0003) xml(bb, 0);
        // New entries let ZipOutputStream recompute sizes; STORED entries need size, compressed
        // size and CRC set before putNextEntry.
        ZipEntry ne = new ZipEntry(en.getName());
        if (en.getMethod() == ZipEntry.STORED) {
          ne.setMethod(ZipEntry.STORED); ne.setSize(data.length); ne.setCompressedSize(data.length);
          CRC32 crc = new CRC32(); crc.update(data); ne.setCrc(crc.getValue());
        }
        out.putNextEntry(ne);
        out.write(data);
        out.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static void value(java.nio.ByteBuffer bb, int pos) { // Res_value: size16, res0, dataType, data32
    int type = bb.get(pos + 3) & 0xff;
    // For these four data types the 32-bit data field is passed through map.
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) bb.putInt(pos + 4, map(bb.getInt(pos + 4)));
  }

  static void ref(java.nio.ByteBuffer bb, int pos) { bb.putInt(pos, map(bb.getInt(pos))); }

  static byte[] arsc(java.nio.ByteBuffer bb) {
    // Offsets in this format are little-endian: the header size is at +2 and the chunk size at +4.
    int hs = bb.getShort(2) & 0xffff, size = bb.getInt(4);
    int pos = hs;
    while (pos < size) {
      int ct = bb.getShort(pos) & 0xffff, csize = bb.getInt(pos + 4);
      // Only 0x0200 chunks whose id field at +8 is 0x7f are rewritten.
      if (ct == 0x0200 && bb.getInt(pos + 8) == 0x7f) pkg(bb, pos);
      pos += csize;
    }
    return bb.array();
  }

  static void pkg(java.nio.ByteBuffer bb, int start) {
    int hs = bb.getShort(start + 2) & 0xffff, size = bb.getInt(start + 4);
    // The type string pool offset sits after the 8-byte header, the 4-byte id and the 256-byte
    // name field.
    int typeStrings = start + bb.getInt(start + 8 + 4 + 256);
    // swap the names of types a and b in the type string pool (offset array)
    int sp = typeStrings, sphs = bb.getShort(sp + 2) & 0xffff, count = bb.getInt(sp + 8);
    // The name of type t is pool entry t - 1, so the pool needs at least max(a, b) entries.
    if (count < Math.max(a, b)) throw new IllegalStateException("type string pool has only " + count + " types");
    // Only the two offset entries are swapped, not the string data; with a = 1 and b = 4, entries
    // 0 and 3 trade places.
    int oa = sp + sphs + 4 * (a - 1), ob = sp + sphs + 4 * (b - 1);
    int va = bb.getInt(oa); bb.putInt(oa, bb.getInt(ob)); bb.putInt(ob, va);
    // walk chunks, remap, and regroup typeSpec+type chunks by their new id
    int pos = start + hs;
    // Chunks before the first typeSpec stay in prefix; each typeSpec opens a group keyed by its
    // new id, and the type chunks after it join that group.
    List<int[]> prefix = new ArrayList<>();           // string pools etc. (before the first typeSpec)
    TreeMap<Integer, List<int[]>> groups = new TreeMap<>();
    List<int[]> cur = prefix;
    while (pos < start + size) {
      int ct = bb.getShort(pos) & 0xffff, csize = bb.getInt(pos + 4);
      if (ct == 0x0202) { // typeSpec
        int id = bb.get(pos + 8) & 0xff;
        int nid = id == a ? b : id == b ? a : id;
        bb.put(pos + 8, (byte) nid);
        cur = groups.computeIfAbsent(nid, k -> new ArrayList<>());
      } else if (ct == 0x0201) { // type
        int id = bb.get(pos + 8) & 0xff;
        bb.put(pos + 8, (byte) (id == a ? b : id == b ? a : id));
        type(bb, pos);
      }
      cur.add(new int[] {pos, csize});
      pos += csize;
    }
    // The body is rebuilt as the prefix followed by the groups in ascending new id, and its total
    // length must equal the original.
    byte[] body = new byte[size - hs];
    int w = 0;
    List<int[]> all = new ArrayList<>(prefix);
    for (List<int[]> g : groups.values()) all.addAll(g);
    for (int[] c : all) { System.arraycopy(bb.array(), c[0], body, w, c[1]); w += c[1]; }
    if (w != body.length) throw new IllegalStateException("package regrouping lost bytes");
    System.arraycopy(body, 0, bb.array(), start + hs, body.length);
  }

  static void type(java.nio.ByteBuffer bb, int start) {
    int hs = bb.getShort(start + 2) & 0xffff;
    int flags = bb.get(start + 9) & 0xff;
    // Entries are read through a plain 4-byte offset array, so chunks with either low flag bit set
    // throw.
    if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
    int entryCount = bb.getInt(start + 12), entriesStart = bb.getInt(start + 16);
    for (int i = 0; i < entryCount; i++) {
      // The offset array follows the header; -1 marks an entry with no value in this
      // configuration.
      int off = bb.getInt(start + hs + 4 * i);
      if (off == -1) continue;
      int e = start + entriesStart + off;
      int esize = bb.getShort(e) & 0xffff, eflags = bb.getShort(e + 2) & 0xffff;
      // A complex entry has its parent reference at +8 and its map count at +12; each 12-byte map
      // after the entry header holds a 4-byte name id and then a Res_value.
      if ((eflags & 0x0001) != 0) { // complex: parent, count, maps
        ref(bb, e + 8);
        int n = bb.getInt(e + 12);
        int m = e + esize;
        for (int k = 0; k < n; k++, m += 12) { ref(bb, m); value(bb, m + 4); }
      } else value(bb, e + esize);
    }
  }

  static void xml(java.nio.ByteBuffer bb, int start) {
    int hs = bb.getShort(start + 2) & 0xffff, size = bb.getInt(start + 4);
    int pos = start + hs;
    while (pos < start + size) {
      int ct = bb.getShort(pos) & 0xffff, chs = bb.getShort(pos + 2) & 0xffff, csize = bb.getInt(pos + 4);
      // The body of a 0x0180 chunk is read as 4-byte ids, all of which are remapped.
      if (ct == 0x0180) for (int p = pos + chs; p < pos + csize; p += 4) ref(bb, p);
      else if (ct == 0x0102) {
        int ext = pos + chs;
        // In 0x0102 chunks attributes begin at attrStart within the extension, attrSize bytes
        // apart; each attribute's typed value at offset 12 is remapped.
        int attrStart = bb.getShort(ext + 8) & 0xffff, attrSize = bb.getShort(ext + 10) & 0xffff, n = bb.getShort(ext + 12) & 0xffff;
        for (int i = 0; i < n; i++) value(bb, ext + attrStart + i * attrSize + 12);
      } else if (ct == 0x0104) value(bb, pos + chs + 4);
      pos += csize;
    }
  }
}
