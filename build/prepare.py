#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).

1. Each AAR that copy-dependencies put in target/aars: its classes.jar and libs/*.jar are unpacked
   into target/classes (target/test-classes for test-only AARs), its res/ into target/aar/<name>/res
   with the three text fixes that Debian's aapt (v1) needs.
2. src/main/java and stubs/, less the files named in build/excluded-sources.txt, are mirrored into
   target/generated-sources/app, the one source root that Kotlin and javac compile.
3. aapt makes R for the app, for each library and for each R package the code imports, and the
   resource apk (target/resources.ap_) that Robolectric loads.
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = ("monitor-",)
# R packages that the code imports besides the app's own package.
R_PACKAGES = [
    "com.android.gmacs", "com.dortefen.wchat", "com.dortefen.loginsdk", "com.rentafen.broker.widget",
    "com.rentafen.android.decorate.wchat", "com.dortefen.action", "com.rentafen.android.decorate.common",
    "com.dortefen.wvrchat", "com.dortefen.android.wrtckit", "com.rentafen.android.env",
    "com.dortefen.wsplatformsdk", "com.dortefen.dynamic.permission", "com.zenvelor.capture",
    "com.dortefen.xxzl.vcode", "com.dortefen.wmda",
]


def fix_res(res_dir):
    """The text fixes aapt v1 needs in library resources of this AndroidX set."""
    for folder, _, names in os.walk(res_dir):
        values = os.path.basename(folder).startswith("values")
        for name in names:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if values:
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
                new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack_aars():
    """target/classes is laid anew each build, so that no class of a file since left out stays."""
    packages = []
    res_dirs = []
    for folder in ("classes", "test-classes"):
        shutil.rmtree(os.path.join(TARGET, folder), ignore_errors=True)
    aars = os.path.join(TARGET, "aars")
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(TARGET, "aar", name[:-4])
        stamp = os.path.join(out, ".done")
        classes = os.path.join(TARGET, "test-classes" if name.startswith(TEST_AARS) else "classes")
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for entry in aar.namelist():
                    if (entry.startswith("res/") and not entry.endswith("/")) or entry == "classes.jar" \
                            or (entry.startswith("libs/") and entry.endswith(".jar")):
                        aar.extract(entry, out)
                if os.path.isdir(os.path.join(out, "res")):
                    fix_res(os.path.join(out, "res"))
                open(stamp, "w").close()
        libs = os.path.join(out, "libs")
        jars = [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
        for jar in [os.path.join(out, "classes.jar")] + jars:
            if os.path.exists(jar):
                unpack_jar(jar, classes)
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
    return packages, res_dirs


# Classes taken from a newer release of a pinned AAR (in target/overlay), laid over the pinned
# ones: androidx.activity 1.7.2's result contracts with PickVisualMedia, which link against 1.2.4.
OVERLAY = {"activity-1.7.2.aar": ("androidx/activity/result/contract/ActivityResultContracts",
                                  "androidx/activity/result/PickVisualMediaRequest",
                                  "META-INF/activity_release.kotlin_module")}


def overlay():
    for name, prefixes in OVERLAY.items():
        with zipfile.ZipFile(os.path.join(TARGET, "overlay", name)) as aar, \
                zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
            for entry in jar.namelist():
                if entry.startswith(prefixes):
                    with open(os.path.join(TARGET, "classes", entry), "wb") as f:
                        f.write(jar.read(entry))


def unpack_jar(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith("/"):
                continue
            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                continue
            data = z.read(entry)
            if entry.endswith(".class") and b"android/support/" in data:
                data = jetify(data)
            path = os.path.join(classes, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)


# Support-library names -> AndroidX names, for the served AARs still built against the support
# library (SmartRefreshLayout 2.x, arouter-api); the longest prefix first.
JETIFY = [
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
    ("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/annotation/", "androidx/annotation/"),
]


def jetify(data):
    """Renames support-library classes in a class file's constant pool (its UTF-8 entries)."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    i, index = 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def mirror_sources():
    excluded = set()
    listing = os.path.join(ROOT, "build", "excluded-sources.txt")
    if os.path.exists(listing):
        with open(listing, encoding="utf-8") as f:
            excluded = {l.strip() for l in f if l.strip() and not l.startswith("#")}
    out = os.path.join(TARGET, "generated-sources", "app")
    wanted = set()
    for top in ("src/main/java", "stubs"):
        for folder, _, names in os.walk(os.path.join(ROOT, top)):
            for name in names:
                src = os.path.join(folder, name)
                rel = os.path.relpath(src, ROOT)
                if rel in excluded or not name.endswith((".java", ".kt")):
                    continue
                dest_rel = os.path.relpath(src, os.path.join(ROOT, top))
                wanted.add(dest_rel)
                dest = os.path.join(out, dest_rel)
                if not os.path.exists(dest) or os.path.getmtime(dest) != os.path.getmtime(src) \
                        or os.path.getsize(dest) != os.path.getsize(src):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copy2(src, dest)
    for folder, _, names in os.walk(out):
        for name in names:
            path = os.path.join(folder, name)
            if os.path.relpath(path, out) not in wanted:
                os.remove(path)


def run_aapt(packages, res_dirs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in dict.fromkeys(packages + R_PACKAGES) if p != "com.rentafen.android.decorate"]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "-F", os.path.join(TARGET, "resources.ap_"),
           "--extra-packages", ":".join(extra)]
    for res in [os.path.join(ROOT, "src/main/res")] + res_dirs:
        if os.path.isdir(res):
            cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")


def main():
    os.makedirs(TARGET, exist_ok=True)
    packages, res_dirs = unpack_aars()
    overlay()
    mirror_sources()
    run_aapt(packages, res_dirs)


if __name__ == "__main__":
    main()
