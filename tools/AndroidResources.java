/*
 * Resource step of the Maven Android build (run with `java tools/AndroidResources.java ...`,
 * JDK 11+ single-file launch; no compilation step, no dependencies).
 *
 *  1. copies each unpacked AAR's res/ into <work>/<aar>/res, rewriting what Debian's aapt (v1,
 *     Android 10) cannot read: <id name=..> -> <item type="id" ..>, <macro> definitions are inlined
 *     into @macro/.. references, duplicate <attr> entries in a <declare-styleable> are dropped,
 *     directories qualified -vNN above --max-sdk are skipped, and android: attributes / @android:
 *     references that the framework apk (-I) does not publish are removed (logged);
 *  2. runs `aapt package` once over the app's res (first = highest priority) and all AAR res dirs,
 *     producing the binary resource apk (-F), R.txt and the app package's R.java (-J);
 *  3. writes an R.java for every AAR package, holding only the symbols in that AAR's R.txt, with
 *     the numeric values aapt assigned (taken from aapt's R.txt), like AGP does.
 * The whole step is skipped when no input changed since the last run (fingerprint file).
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern FW_REF = Pattern.compile("[@?](?:\\*)?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_ATTR = Pattern.compile("\\bandroid:([A-Za-z0-9_]+)\\s*=");
    static final Pattern VERSION_Q = Pattern.compile("^v(\\d+)$");

    static Set<String> fw = new HashSet<>();          // "attr/name", public framework resources
    static Map<String, String> macros = new HashMap<>();
    static int removed = 0;
    static boolean verbose = false;

    public static void main(String[] args) throws Exception {
        Map<String, List<String>> o = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i += 2) o.computeIfAbsent(args[i].replaceFirst("^--", ""), k -> new ArrayList<>()).add(args[i + 1]);
        String aapt = opt(o, "aapt", "aapt");
        Path framework = Paths.get(opt(o, "framework", "/usr/share/android-framework-res/framework-res.apk"));
        Path manifest = Paths.get(opt(o, "manifest", null));
        List<Path> appRes = o.getOrDefault("res", List.of()).stream().map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        List<Path> assets = o.getOrDefault("assets", List.of()).stream().map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        Path aarsDir = Paths.get(opt(o, "aars", null));
        Path work = Paths.get(opt(o, "work", null));
        Path gen = Paths.get(opt(o, "gen", null));
        Path apk = Paths.get(opt(o, "apk", null));
        int maxSdk = Integer.parseInt(opt(o, "max-sdk", "29"));
        String order = opt(o, "order", null);
        verbose = Boolean.parseBoolean(opt(o, "verbose", "false"));

        // ---- the AARs that carry an AndroidManifest.xml, in priority order (dependents first)
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarsDir)) {
            aars = s.filter(p -> Files.isRegularFile(p.resolve("AndroidManifest.xml"))).sorted().collect(Collectors.toList());
        }
        if (order != null) {
            List<String> ids = new ArrayList<>();
            Matcher m = Pattern.compile("<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>\\s*<version>([^<]+)</version>")
                    .matcher(Files.readString(Paths.get(order)));
            while (m.find()) ids.add(m.group(1) + "." + m.group(2) + "-" + m.group(3));   // copy-dependencies prependGroupId
            aars.sort(Comparator.comparingInt(p -> { int i = ids.indexOf(p.getFileName().toString()); return i < 0 ? Integer.MAX_VALUE : i; }));
        }

        // ---- up-to-date check
        String fp = fingerprint(args, manifest, appRes, assets, aars, framework);
        Path fpFile = work.resolve("fingerprint.txt");
        if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(fpFile) && Files.readString(fpFile).equals(fp)) {
            System.out.println("[android-resources] up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        deleteTree(work); deleteTree(gen);
        Files.createDirectories(work); Files.createDirectories(gen);

        framework = frameworkApk(framework, work);
        loadFramework(aapt, framework, work);

        // ---- 1. sanitize the libraries' res
        for (Path aar : aars) collectMacros(aar.resolve("res"));
        for (int pass = 0; pass < 5; pass++)   // macros may refer to macros
            for (Map.Entry<String, String> e : macros.entrySet()) e.setValue(expandMacros(e.getValue()));
        List<Path> libRes = new ArrayList<>();
        Map<Path, String> pkgOf = new LinkedHashMap<>();
        for (Path aar : aars) {
            String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            pkgOf.put(aar, pkg);
            Path res = aar.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = work.resolve("res").resolve(aar.getFileName());
            if (sanitizeTree(res, out, maxSdk)) libRes.add(out);
        }

        // ---- 2. aapt package
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "--max-res-version", String.valueOf(maxSdk), "-M", manifest.toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        String extra = opt(o, "extra-packages", null);   // R classes of the app's other packages (same ids)
        if (extra != null && !extra.isBlank()) { cmd.add("--extra-packages"); cmd.add(extra.trim()); }
        for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path a : assets) { cmd.add("-A"); cmd.add(a.toString()); }
        int rc = run(cmd, work.resolve("aapt.log"));
        if (rc != 0) {
            System.err.println(Files.readString(work.resolve("aapt.log")));
            throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
        }

        // ---- 3. R classes for the libraries' packages
        Map<String, String> values = new HashMap<>();   // "type name" -> value text, from aapt's R.txt
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        String appPkg = manifestPackage(manifest);
        Map<String, TreeSet<String>> symbolsOfPkg = new TreeMap<>();
        for (Path aar : aars) {
            String pkg = pkgOf.get(aar);
            if (pkg == null || pkg.equals(appPkg)) continue;
            TreeSet<String> syms = symbolsOfPkg.computeIfAbsent(pkg, k -> new TreeSet<>());
            Path rtxt = aar.resolve("R.txt");
            if (Files.exists(rtxt))
                for (String line : Files.readAllLines(rtxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length == 4) syms.add(p[1] + " " + p[2]);
                }
        }
        int missing = 0;
        for (Map.Entry<String, TreeSet<String>> e : symbolsOfPkg.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String s : e.getValue()) {
                String v = values.get(s);
                Matcher fwIdx = Pattern.compile("^styleable (\\w+)_android_(\\w+)$").matcher(s);
                if (v == null && fwIdx.matches() && values.containsKey("styleable " + fwIdx.group(1) + "_" + fwIdx.group(2))) {
                    // a framework attr newer than --framework (e.g. android:lStar, API 31): point the index
                    // at the library's own attr of the same name (app:lStar), which AndroidX sets alongside
                    v = values.get("styleable " + fwIdx.group(1) + "_" + fwIdx.group(2));
                    System.out.println("[android-resources] " + e.getKey() + ".R." + s.replace(' ', '.') + " -> index of " + fwIdx.group(1) + "_" + fwIdx.group(2));
                }
                if (v == null) { missing++; if (verbose) System.out.println("  no value for " + e.getKey() + " " + s); continue; }
                String[] tn = s.split(" ", 2), kv = v.split(" ", 2);
                String javaType = kv[0], val = kv[1].trim();
                byType.computeIfAbsent(tn[0], k -> new StringBuilder())
                        .append("    public static final ").append(javaType).append(' ').append(tn[1]).append(" = ").append(val).append(";\n");
            }
            StringBuilder src = new StringBuilder("/* generated by tools/AndroidResources.java from aapt's R.txt */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
                        .append("() {}\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src);
        }
        Files.writeString(fpFile, fp);
        System.out.printf("[android-resources] %d AARs (%d with res), %d framework refs dropped, %d library symbols without value, %d R packages, %d ms%n",
                aars.size(), libRes.size(), removed, missing, symbolsOfPkg.size() + 1, System.currentTimeMillis() - t0);
    }

    // ------------------------------------------------------------------ sanitizing
    static boolean sanitizeTree(Path res, Path out, int maxSdk) throws Exception {
        boolean any = false;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path dir : dirs) {
            String name = dir.getFileName().toString();
            String[] q = name.split("-");
            boolean skip = false;
            for (String x : q) { Matcher m = VERSION_Q.matcher(x); if (m.matches() && Integer.parseInt(m.group(1)) > maxSdk) skip = true; }
            if (skip) { if (verbose) System.out.println("  skip " + dir); continue; }
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
            for (Path f : files) {
                Path target = out.resolve(name).resolve(f.getFileName().toString());
                Files.createDirectories(target.getParent());
                String fn = f.getFileName().toString();
                if (!fn.endsWith(".xml") || q[0].equals("raw")) { Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING); any = true; continue; }
                if (q[0].equals("values")) { Document d = parse(f); sanitizeValues(d, f); write(d, target); any = true; continue; }
                String text = Files.readString(f);
                if (needsRewrite(text)) { Document d = parse(f); sanitizeXml(d.getDocumentElement(), f); write(d, target); }
                else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                any = true;
            }
        }
        return any;
    }

    static boolean needsRewrite(String text) {
        if (text.contains("@macro/") || text.contains("\"@id/")) return true;
        Matcher m = ANDROID_ATTR.matcher(text);
        while (m.find()) if (!fw.contains("attr/" + m.group(1))) return true;
        Matcher r = FW_REF.matcher(text);
        while (r.find()) if (!knownRef(r.group(1), r.group(2))) return true;
        return false;
    }

    static boolean knownRef(String type, String name) {
        if (type == null) type = "attr";           // ?android:textColor
        if (type.equals("id") || type.equals("+id")) return true;
        return fw.contains(type + "/" + name.replace('.', '_')) || fw.contains(type + "/" + name);
    }

    static boolean allRefsKnown(String value) {
        if (value == null) return true;
        Matcher r = FW_REF.matcher(value);
        while (r.find()) if (!knownRef(r.group(1), r.group(2))) return false;
        return true;
    }

    static void sanitizeValues(Document d, Path src) {
        Element root = d.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            switch (tag) {
                case "macro":
                    root.removeChild(e);
                    break;
                case "id": {                                   // aapt2 short form
                    Element item = d.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                    break;
                }
                case "declare-styleable": {
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(e)) {
                        if (!a.getTagName().equals("attr")) continue;
                        String n = a.getAttribute("name");
                        if (!seen.add(n) || (n.startsWith("android:") && !fw.contains("attr/" + n.substring(8)))) {
                            e.removeChild(a); removed++;
                            if (verbose) System.out.println("  drop styleable attr " + e.getAttribute("name") + "." + n + " in " + src);
                        } else if (n.startsWith("android:")) {    // a use of a framework attr: no (re)definition
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        }
                    }
                    break;
                }
                case "style":
                    for (Element item : children(e)) {
                        String n = item.getAttribute("name");
                        expandText(item);
                        if ((n.startsWith("android:") && !fw.contains("attr/" + n.substring(8))) || !allRefsKnown(item.getTextContent())) {
                            e.removeChild(item); removed++;
                            if (verbose) System.out.println("  drop style item " + e.getAttribute("name") + "/" + n + " in " + src);
                        }
                    }
                    if (!allRefsKnown(e.getAttribute("parent"))) { e.removeAttribute("parent"); removed++; }
                    break;
                case "dimen":                                  // aapt1: fractions only as <item type="dimen">
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = d.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setTextContent(e.getTextContent().trim());
                        root.replaceChild(item, e);
                        break;
                    }
                    // fall through
                default:
                    expandText(e);
                    if (!allRefsKnown(e.getTextContent())) {
                        root.removeChild(e); removed++;
                        if (verbose) System.out.println("  drop " + tag + " " + e.getAttribute("name") + " in " + src);
                    }
            }
        }
    }

    static void sanitizeXml(Element e, Path src) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String v = a.getValue();
            if (v.contains("@macro/")) { v = expandMacros(v); a.setValue(v); }
            if (v.startsWith("@id/")) { v = "@+id/" + v.substring(4); a.setValue(v); }   // aapt2 allows forward @id refs
            boolean unknownAttr = ANDROID_NS.equals(a.getNamespaceURI()) && !fw.contains("attr/" + a.getLocalName());
            if (unknownAttr || !allRefsKnown(v)) {
                e.removeAttributeNode(a); removed++;
                if (verbose) System.out.println("  drop attribute " + a.getName() + "=" + v + " in " + src);
            }
        }
        for (Element c : children(e)) sanitizeXml(c, src);
    }

    static void expandText(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().contains("@macro/")) n.setNodeValue(expandMacros(n.getNodeValue()));
    }

    static String expandMacros(String v) {
        Matcher m = MACRO_REF.matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    static void collectMacros(Path res) throws Exception {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String t = Files.readString(f);
            if (!t.contains("<macro")) continue;
            for (Element e : children(parse(f).getDocumentElement()))
                if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
        }
    }

    // ------------------------------------------------------------------ framework symbols
    /** --framework may be an apk, or a jar/directory holding resources.arsc + AndroidManifest.xml
     *  (e.g. org.robolectric:android-all:14-robolectric-10818077, whose table aapt 1 reads; 15's it cannot). */
    static Path frameworkApk(Path fw, Path work) throws IOException {
        if (fw.toString().endsWith(".apk")) return fw;
        Path apk = work.resolve("framework.apk");
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(apk))) {
            for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
                byte[] b;
                if (Files.isDirectory(fw)) b = Files.readAllBytes(fw.resolve(n));
                else try (java.util.zip.ZipFile j = new java.util.zip.ZipFile(fw.toFile())) { b = j.getInputStream(j.getEntry(n)).readAllBytes(); }
                java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(n);
                e.setMethod(java.util.zip.ZipEntry.STORED);
                e.setSize(b.length);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32(); crc.update(b); e.setCrc(crc.getValue());
                z.putNextEntry(e); z.write(b); z.closeEntry();
            }
        }
        return apk;
    }

    static void loadFramework(String aapt, Path framework, Path work) throws Exception {
        Path dump = work.resolve("framework-dump.txt");
        run(List.of(aapt, "dump", "resources", framework.toString()), dump);
        Pattern p = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = Files.newBufferedReader(dump, StandardCharsets.ISO_8859_1)) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = p.matcher(l);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) fw.add(m.group(1) + "/" + m.group(2));
            }
        }
        Files.delete(dump);
        if (fw.isEmpty()) throw new IllegalStateException("no public resources found in " + framework);
    }

    // ------------------------------------------------------------------ helpers
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static DocumentBuilder builder;
    static Document parse(Path f) throws Exception {
        if (builder == null) {
            DocumentBuilderFactory f0 = DocumentBuilderFactory.newInstance();
            f0.setNamespaceAware(true);
            builder = f0.newDocumentBuilder();
        }
        return builder.parse(f.toFile());
    }

    static Transformer transformer;
    static void write(Document d, Path target) throws Exception {
        if (transformer == null) transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream out = Files.newOutputStream(target)) { transformer.transform(new DOMSource(d), new StreamResult(out)); }
    }

    static int run(List<String> cmd, Path log) throws Exception {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
            return p.waitFor();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + cmd.get(0) + " (Debian: apt-get install aapt android-framework-res)", e);
        }
    }

    static String opt(Map<String, List<String>> o, String k, String def) {
        List<String> v = o.get(k);
        if (v == null || v.isEmpty()) { if (def == null) throw new IllegalArgumentException("missing --" + k); return def; }
        return v.get(v.size() - 1);
    }

    static String fingerprint(String[] args, Path manifest, List<Path> appRes, List<Path> assets, List<Path> aars, Path fw) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(String.join("\u0000", args).getBytes(StandardCharsets.UTF_8));
        List<Path> roots = new ArrayList<>(List.of(manifest, fw));
        for (int i = 0; i + 1 < args.length; i += 2) if (args[i].equals("--self")) roots.add(Paths.get(args[i + 1]));
        roots.addAll(appRes); roots.addAll(assets);
        for (Path a : aars) { roots.add(a.resolve("AndroidManifest.xml")); roots.add(a.resolve("res")); roots.add(a.resolve("R.txt")); }
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : s.sorted().collect(Collectors.toList()))
                    md.update((p + "|" + Files.size(p) + "|" + Files.getLastModifiedTime(p).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
