#!/usr/bin/env python3
"""Android resources without Gradle: run by Maven in generate-sources.

1. Unpacks every AAR that Maven resolved (target/aars.txt) and puts its classes into target/classes.
2. Fixes the AARs' res/ for Debian's aapt v1 (API-29 framework), and builds an "android supplement"
   declaring the android: attrs that android-all (API 35) has and framework-res lacks, at their real ids.
3. Pins the committed R.java's ids (public.xml), links app + library res into target/resources.ap_
   (loaded by Robolectric), writes the library R classes, and fails when aapt's app R differs from R.java.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.abspath(os.path.join(os.path.dirname(__file__), "..", ".."))
T = os.path.join(BASE, "target")
FW = "/usr/share/android-framework-res/framework-res.apk"
RJAVA = os.path.join(BASE, "src/main/java/com/alvavio/android/R.java")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.exit("%s failed:\n%s%s" % (cmd[0], r.stdout, r.stderr))
    return r.stdout


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(text)


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def fix_res(res):
    """Rewrites aapt2-only constructs of a library's res/ into what aapt v1 accepts."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            p = os.path.join(root, f)
            if f.endswith(".xml"):
                for name, body in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(p)):
                    macros[name] = body.strip()
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith("values")
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith(".xml"):
                continue
            s = old = read(p)
            if values:
                s = re.sub(r"<id name=", '<item type="id" name=', s)
                s = re.sub(r'(<item type="id" name="[^"]+")\s*/>', r"\1/>", s)
                s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
                s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                           r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                s = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), s)
            else:
                s = s.replace('"@id/', '"@+id/')
            s = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], s)
            if s != old:
                write(p, s)


def unpack(aars):
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for i, aar in enumerate(aars):
        d = os.path.join(T, "aar", "%03d-%s" % (i, os.path.basename(aar)[:-4]))
        if not os.path.exists(os.path.join(d, ".done")):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [os.path.join(d, "classes.jar")]
            if os.path.isdir(os.path.join(d, "libs")):
                jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs")) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
            if os.path.isdir(os.path.join(d, "res")):
                fix_res(os.path.join(d, "res"))
            write(os.path.join(d, ".done"), "")
        pkg = re.search(r'package="([^"]+)"', read(os.path.join(d, "AndroidManifest.xml"))).group(1)
        libs.append((d, pkg))
    return libs


def supplement(android_all):
    """A tiny package 'android' with the framework attrs that API 29's framework-res lacks."""
    apk = os.path.join(T, "supplement", "android-supplement.apk")
    if os.path.exists(apk):
        return apk
    have = set(re.findall(r"android:attr/(\w+):", run("aapt", "dump", "resources", FW)))
    javap = run("javap", "-constants", "-classpath", android_all, "android.R$attr")
    want = re.findall(r"public static final int (\w+) = (-?\d+);", javap)
    missing = [(n, int(v)) for n, v in want if n not in have]
    d = os.path.join(T, "supplement")
    fmt = "reference|string|integer|boolean|color|float|dimension|fraction"
    write(os.path.join(d, "res/values/attrs.xml"), "<resources>\n%s</resources>\n" % "".join(
        '<attr name="%s" format="%s"/>\n<public type="attr" name="%s" id="0x%08x"/>\n' % (n, fmt, n, v & 0xffffffff)
        for n, v in missing))
    write(os.path.join(d, "AndroidManifest.xml"), '<manifest package="android"/>\n')
    run("aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
        "-S", os.path.join(d, "res"), "-F", apk)
    return apk


def r_fields(text):
    fields, kind = {}, None
    for line in text.splitlines():
        m = re.search(r"class (\w+)\s*\{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+);", line)
        if m and kind:
            fields[(kind, m.group(1))] = int(m.group(2), 0) & 0xffffffff
    return fields


def main():
    aars = [p for p in re.split(r"[\n:]", read(os.path.join(T, "aars.txt"))) if p.strip()]
    jars = [p for p in re.split(r"[\n:]", read(os.path.join(T, "jars.txt"))) if p.strip()]
    android_all = next(j for j in jars if "android-all" in j)
    libs = unpack(aars)
    sup = supplement(android_all)

    pinned = r_fields(read(RJAVA))
    pub = os.path.join(T, "public-res", "values")
    write(os.path.join(pub, "public.xml"), "<resources>\n%s</resources>\n" % "".join(
        '<public type="%s" name="%s" id="0x%08x"/>\n' % (k, n, v) for (k, n), v in sorted(pinned.items())))
    write(os.path.join(pub, "ids.xml"), "<resources>\n%s</resources>\n" % "".join(
        '<item type="id" name="%s"/>\n' % n for (k, n) in sorted(pinned) if k == "id"))

    res_args = ["-S", os.path.join(BASE, "src/main/res"), "-S", os.path.dirname(pub)]
    for d, _ in libs:
        if os.path.isdir(os.path.join(d, "res")):
            res_args += ["-S", os.path.join(d, "res")]
    pkgs = sorted({p for _, p in libs} - {"com.alvavio.android"})
    out_r = os.path.join(T, "aapt-r")
    shutil.rmtree(out_r, ignore_errors=True)
    os.makedirs(out_r)
    args = ["--auto-add-overlay", "--no-version-vectors", "-I", FW, "-I", sup] + res_args + \
           ["--extra-packages", ":".join(pkgs)]
    write(os.path.join(T, "aapt-args.txt"), " ".join(args[2:]))
    r = subprocess.run(["aapt", "package", "-f", "-m", "-M", MANIFEST] + args + ["-J", out_r, "-F",
                       os.path.join(T, "resources.ap_")], capture_output=True, text=True)
    noise = re.compile(r"is beyond type entryCount|^\s*$|warning: string '.*' has no default translation")
    errors = [l for l in (r.stdout + r.stderr).splitlines() if not noise.search(l)]
    if r.returncode:
        sys.exit("aapt failed:\n" + "\n".join(errors))

    made = r_fields(read(os.path.join(out_r, "com/alvavio/android/R.java")))
    bad = ["%s.%s: R.java has 0x%08x, resources give %s" % (k, n, v, "0x%08x" % made[(k, n)] if (k, n) in made else "none")
           for (k, n), v in sorted(pinned.items()) if made.get((k, n)) != v]
    if bad:
        sys.exit("R.java disagrees with the resources:\n" + "\n".join(bad))

    gen = os.path.join(T, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    for root, _, files in os.walk(out_r):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), out_r)
            if rel != os.path.join("com", "alvavio", "android", "R.java"):
                os.makedirs(os.path.dirname(os.path.join(gen, rel)), exist_ok=True)
                shutil.copy(os.path.join(root, f), os.path.join(gen, rel))
    write(os.path.join(T, "cp.txt"), ":".join(jars + [os.path.join(T, "classes")]))


if __name__ == "__main__":
    main()
