#!/usr/bin/env python3
"""Which screens (Activity and Fragment classes) of src/main/java nothing opens.

Run from the project's root: python3 tools/unopened_screens.py [-v]

For each non-abstract class in src/main/java that extends an Activity or a Fragment (directly or
through the app's own bases), it looks for code outside the class's own file, and outside src/test,
that opens or creates it: X::class.java / X.class (Intent(..., X::class.java), startActivity,
fragment transactions), X.start/newInstance/... (its companion's entries), X() and new X(...), the
class's full name in a string, and the manifest's launcher. A name that two screens share is
resolved through the opener's package, imports or full name.

Then, as the opener may itself sit in a screen nothing reaches, it follows each opening back to the
screens it runs from: a screen's own file, or (for a presenter, adapter, popup or helper) the screens
that call the function the opening is in, up to three calls deep. A screen is reached when the
launcher or code that is no screen's (the Application, a push receiver) leads to it.

Prints the screens opened by nothing, then those opened only from screens that are not reached,
each with where it is opened; -v prints every screen with its openers. An opener file that the
first commit has at the same path is marked [1st]; one written later, [new].
"""
import os
import re
import subprocess
import sys

ROOT = "src/main/java"
FIRST = "3eb99124b0a0a8a8315a9c0fb0978f9853f83f14"
BASES = {"Activity", "AppCompatActivity", "FragmentActivity", "ComponentActivity", "RxAppCompatActivity",
         "RxFragmentActivity", "Fragment", "DialogFragment", "AppCompatDialogFragment", "RxFragment",
         "RxDialogFragment", "BottomSheetDialogFragment", "ListFragment", "PreferenceFragmentCompat"}


def strip(text):
    """The code without comments; string literals kept (a full class name may sit in one)."""
    out, i, n = [], 0, len(text)
    while i < n:
        c = text[i]
        if text.startswith("//", i):
            j = text.find("\n", i)
            i = n if j < 0 else j
        elif text.startswith("/*", i):
            j = text.find("*/", i + 2)
            out.append("\n" * text.count("\n", i, n if j < 0 else j))
            i = n if j < 0 else j + 2
        elif c == '"':
            j = i + 1
            while j < n and text[j] != '"' and text[j] != "\n":
                j += 2 if text[j] == "\\" else 1
            out.append(text[i:j + 1])
            i = j + 1
        else:
            out.append(c)
            i += 1
    return "".join(out)


def read_sources():
    files = {}
    for d, _, names in os.walk(ROOT):
        for name in names:
            if name.endswith((".kt", ".java")):
                path = os.path.join(d, name)
                with open(path, encoding="utf-8", errors="replace") as f:
                    files[path] = strip(f.read())
    return files


DECL = re.compile(r"((?:\b(?:abstract|open|data|sealed|inner|private|internal|public|protected|final|static)\s+)*)"
                  r"\bclass\s+(\w+)")


def supertypes(code, pos):
    """The supertype names after a class header that starts at pos (Kotlin ': A(), B' or Java
    'extends A implements B')."""
    i, n, depth = pos, len(code), 0
    header = []
    while i < n:
        c = code[i]
        if c in "(<[":
            depth += 1
        elif c in ")>]":
            depth -= 1
        elif depth == 0 and c in "{;=" or (depth == 0 and c == "\n" and code[i + 1:i + 2].strip() == ""
                                           and "".join(header).strip().endswith(")")):
            break
        header.append(c)
        i += 1
    flat, depth = [], 0
    for c in "".join(header):
        if c in "(<[":
            depth += 1
        elif c in ")>]":
            depth -= 1
        elif depth == 0:
            flat.append(c)
    flat = "".join(flat)
    m = re.search(r"\bextends\s+([\w.]+)", flat)
    if m:
        return [m.group(1).split(".")[-1]]
    m = re.search(r":\s*(.*)$", flat, re.S)
    if not m:
        return []
    return [s.strip().split(".")[-1] for s in m.group(1).split(",") if s.strip()]


def package_of(code):
    m = re.search(r"^\s*package\s+([\w.]+)", code, re.M)
    return m.group(1) if m else ""


def main():
    verbose = "-v" in sys.argv
    files = read_sources()
    first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", FIRST, ROOT],
                               capture_output=True, text=True).stdout.split())

    classes = {}  # simple name -> list of (path, package, abstract, supers)
    for path, code in files.items():
        pkg = package_of(code)
        for m in DECL.finditer(code):
            mods, name = m.group(1), m.group(2)
            classes.setdefault(name, []).append((path, pkg, "abstract" in mods, supertypes(code, m.end())))

    screen_names = set()
    changed = True
    while changed:
        changed = False
        for name, decls in classes.items():
            if name not in screen_names and any(set(d[3]) & (BASES | screen_names) for d in decls):
                screen_names.add(name)
                changed = True
    screens = []  # (name, path, package)
    for name in sorted(screen_names):
        for path, pkg, abstract, supers in classes[name]:
            if not abstract and set(supers) & (BASES | screen_names):
                screens.append((name, path, pkg))
    by_name = {}
    for s in screens:
        by_name.setdefault(s[0], []).append(s)
    screen_files = {}
    for s in screens:
        screen_files.setdefault(s[1], []).append(s)

    def refers(code, name, pkg, path_of_decl):
        """Whether code naming `name` means the class of package pkg (when two share the name)."""
        if len(by_name.get(name, [])) < 2:
            return True
        if re.search(r"\b" + re.escape(pkg + "." + name) + r"\b", code):
            return True
        own = package_of(code)
        imported = re.findall(r"^\s*import\s+([\w.]+)\." + re.escape(name) + r"\b", code, re.M)
        return pkg in imported or (own == pkg and not imported)

    def patterns(name, pkg):
        q = re.escape(name)
        return re.compile(r"\b" + q + r"::class\b|\b" + q + r"\.class\b|\b" + q + r"\s*\.\s*(?:\w+\s*\.\s*)?"
                          r"(?:start\w*|newInstance\w*|create\w*|launch\w*|open\w*|show\w*|get(?:Instance)?\b|instance\b)"
                          r"|(?<![\w.])(?<!class )(?<!fun )(?<!object )" + q + r"\s*\("
                          r"|\bnew\s+" + q + r"\s*[(<]|\"" + re.escape(pkg) + r"\." + q + r"\"")

    bases = {sup for decls in classes.values() for d in decls for sup in d[3]}
    screens = [sc for sc in screens if sc[0] not in bases]
    screen_files = {}
    for sc in screens:
        screen_files.setdefault(sc[1], []).append(sc)

    res_files = {}
    for d, _, names in os.walk("src/main/res"):
        for n in names:
            if n.endswith(".xml"):
                with open(os.path.join(d, n), encoding="utf-8", errors="replace") as f:
                    res_files[os.path.join(d, n)] = f.read()

    launcher = set()
    with open("src/main/AndroidManifest.xml", encoding="utf-8") as f:
        manifest = f.read()
    for m in re.finditer(r"<activity\b[^>]*android:name=\"([^\"]+)\"(?:(?!</activity>).)*?"
                         r"android.intent.category.LAUNCHER", manifest, re.S):
        launcher.add(m.group(1).split(".")[-1])

    def top_level_at(code, pos):
        """The top-level class or object whose body holds pos (None before any)."""
        name = None
        for m in re.finditer(r"^(?:[\w@]+\s+)*(?:class|object|interface)\s+(\w+)", code[:pos], re.M):
            name = m.group(1)
        return name

    words = {p: set(re.findall(r"\w+", c)) for p, c in files.items()}
    index = {}
    for p, ws in words.items():
        for w in ws:
            index.setdefault(w, set()).add(p)
    fun_decl = re.compile(r"\bfun\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\(|"
                          r"(?:public|private|protected|static|void|[\w<>\[\]]+)\s+(\w+)\s*\([^;{()]*\)\s*"
                          r"(?:throws [\w., ]+)?\{")
    fun_starts = {}
    declared_in = {}

    def enclosing_function(path, pos):
        if path not in fun_starts:
            fun_starts[path] = [(m.start(), m.group(1) or m.group(2)) for m in fun_decl.finditer(files[path])]
        name = None
        for start, fun in fun_starts[path]:
            if start > pos:
                break
            name = fun
        return name

    memo = {}

    def owners(path, pos, depth=0):
        """The screens an opening at pos of path runs from; 'outside' for code no screen holds."""
        if path in screen_files:
            top = top_level_at(files[path], pos)
            held = [sc for sc in screen_files[path] if sc[0] == top or pos == 0]
            if held or top is None:
                return {sc[0] + "@" + sc[1] for sc in (held or screen_files[path])}
        fun = enclosing_function(path, pos)
        key = (path, fun)
        if key in memo:
            return memo[key]
        memo[key] = {"outside"}
        if depth >= 3 or not fun or fun in ("if", "for", "while", "when", "switch", "catch"):
            return memo[key]
        if path not in declared_in:
            code = files[path]
            declared_in[path] = [m.group(2) for m in DECL.finditer(code)] + re.findall(r"\bobject\s+(\w+)", code)
        holders = set()
        for c in declared_in[path]:
            holders |= index.get(c, set())
        call = re.compile(r"(?<!fun )\b" + re.escape(fun) + r"\s*[({]|::" + re.escape(fun) + r"\b")
        result = set()
        for other in (index.get(fun, set()) & holders) - {path}:
            for m in call.finditer(files[other]):
                result |= owners(other, m.start(), depth + 1)
        memo[key] = result or {"outside"}
        return memo[key]

    openers = {}  # screen key -> list of (path, line, owners)
    for name, path, pkg in screens:
        key = name + "@" + path
        found = []
        if name in launcher:
            found.append(("AndroidManifest.xml (launcher)", 0, {"outside"}))
        pat = patterns(name, pkg)
        for other in sorted(index.get(name, set())):
            code = files[other]
            if other != path and not refers(code, name, pkg, path):
                continue
            for m in pat.finditer(code):
                if other == path and top_level_at(code, m.start()) in (name, None):
                    continue
                line = code.count("\n", 0, m.start()) + 1
                if re.match(r"\s*import\b", code.splitlines()[line - 1]):
                    continue
                found.append((other, line, owners(other, m.start())))
        for res, text in res_files.items():
            for m in re.finditer(r"[\"<]" + re.escape(pkg + "." + name) + r"[\"\s/>]", text):
                line = text.count("\n", 0, m.start()) + 1
                own = set()
                for u in index.get(os.path.splitext(os.path.basename(res))[0], set()):
                    own |= owners(u, 0) if u in screen_files else {"outside"}
                found.append((res, line, own or {"outside"}))
        openers[key] = found

    reached = set()
    frontier = [k for k, found in openers.items() if any("outside" in o for _, _, o in found)]
    while frontier:
        k = frontier.pop()
        if k in reached:
            continue
        reached.add(k)
        for other, found in openers.items():
            if other not in reached and any(k in o for _, _, o in found):
                frontier.append(other)

    def mark(p):
        return "[1st]" if p in first else "[new]" if p.startswith(ROOT) else ""

    unopened = [k for k in sorted(openers) if not openers[k]]
    unreached = [k for k in sorted(openers) if openers[k] and k not in reached]
    print("Screens opened by nothing (%d):" % len(unopened))
    for k in unopened:
        print("  " + k)
    print("\nScreens opened only from screens that are not reached (%d):" % len(unreached))
    for k in unreached:
        print("  " + k)
        for other, line, o in openers[k]:
            print("      %s:%d %s <- %s" % (other, line, mark(other), ", ".join(sorted(x.split("@")[0] for x in o))))
    if verbose:
        print("\nAll screens:")
        for k in sorted(openers):
            print("  " + k + ("" if k in reached else "   (not reached)"))
            for other, line, o in openers[k]:
                print("      %s:%d %s <- %s" % (other, line, mark(other), ", ".join(sorted(x.split("@")[0] for x in o))))


if __name__ == "__main__":
    main()
