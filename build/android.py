#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources).

Unpacks every AAR copied to <target>/aars (classes into <target>/classes), runs Jetifier on the
SmartRefreshLayout AARs, links src/main/res with every AAR's res through Debian's aapt, writes R for
the app and for each library package, and tells Robolectric where the resource package is.
"""
import glob, os, re, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
aars, unpacked = os.path.join(target, "aars"), os.path.join(target, "aar")
classes, rdir = os.path.join(target, "classes"), os.path.join(target, "generated-sources", "r")
for d in (unpacked, classes, rdir):
    os.makedirs(d, exist_ok=True)

# SmartRefreshLayout 2.1.0 still names android.support classes: rewrite them to AndroidX.
for aar in glob.glob(os.path.join(aars, "io.github.scwang90.*.aar")):
    done = os.path.join(unpacked, os.path.basename(aar) + ".jetified")
    if not os.path.exists(done):
        cp = open(os.path.join(target, "jetifier.classpath")).read().strip()
        subprocess.run(["java", "-cp", cp, os.path.join(base, "build", "Jetify.java"), aar, aar + ".tmp"], check=True)
        os.replace(aar + ".tmp", aar)
        open(done, "w").close()

libs = []
for aar in sorted(glob.glob(os.path.join(aars, "*.aar"))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        # aapt v1 wants <item type="id"> where newer AARs write <id>.
        for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            text = open(values, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    libs.append((re.search(r'package="([^"]+)"', manifest).group(1), out))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-I", "/usr/share/android-framework-res/framework-res.apk",
       "-S", os.path.join(base, "src/main/res")]
for _, out in libs:
    if os.path.isdir(os.path.join(out, "res")):
        cmd += ["-S", os.path.join(out, "res")]
cmd += ["-J", rdir, "--output-text-symbols", target, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# Each library reads its own R: write it from the library's R.txt with the app's values.
values = {}
for line in open(os.path.join(target, "R.txt"), encoding="utf-8"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)
for package, out in libs:
    rtxt = os.path.join(out, "R.txt")
    if not os.path.exists(rtxt) or package == "com.zenbenor.zhuangkufast":
        continue
    types = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append(parts[2])
    body = ["package %s;\n\npublic final class R {" % package]
    for typ, names in sorted(types.items()):
        body.append("  public static final class %s {" % typ)
        for name in names:
            kind, value = values[(typ, name)]
            body.append("    public static %s %s = %s;" % (kind, name, value))
        body.append("  }")
    body.append("}\n")
    path = os.path.join(rdir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(body))

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
open(config, "w").write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
