#!/usr/bin/env bash
# What Maven can't do by itself, run in generate-sources:
#  1. unpacks the AARs that the pom names (copied to target/aars) and puts their classes into
#     target/classes, which is on the kotlinc, javac and surefire class paths;
#  2. links the app's resources with the AARs' through Debian's aapt2 against Debian's framework-res.apk,
#     keeping the ids of the committed R.java, and generates the R classes of the library packages;
#  3. writes Robolectric's test_config.properties (binary resources) and puts the native runtime's fonts
#     (argument 1: the Maven repository) beside the tests;
#  4. lays out the sources that compile: src/main/java less the files that build/excluded.txt names.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
aar=$target/aar
mkdir -p "$aar" "$target/classes" "$target/flat"

# 1. AARs
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d=$aar/$name
  [ -d "$d" ] && continue
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  done
done

# 2. resources
res_libs=()
packages=()
for d in "$aar"/*/; do
  name=$(basename "$d")
  grep -qx "$name" "$root/build/unlinked-res.txt" 2>/dev/null && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$target/flat/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$target/flat/$name.zip"
    res_libs+=(-R "$target/flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(com.lansano.otpublishers.headless)
rm -f "$target/flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$target/flat/app.zip"
# the committed R.java gives each resource its id
# (R.java spells a dotted name such as Theme.Screambox as Theme_Screambox; the ids file needs the real name)
python3 - "$root/src/main/java/com/valbeto/screambox/R.java" "$root/src/main/res" > "$target/stable-ids.txt" <<'EOF'
import glob, re, sys
real = {}
for f in glob.glob(sys.argv[2] + "/values*/*.xml"):
    for name in re.findall(r'<(?:style|declare-styleable|attr)\s+name="([^"]+)"', open(f).read()):
        real[name.replace(".", "_")] = name
kind = None
for line in open(sys.argv[1]):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static (?:final )?int (\w+) = (-?\d+);', line)
    if m and kind:
        print("com.valbeto.screambox:%s/%s = 0x%08x" % (kind, real.get(m.group(1), m.group(1)), int(m.group(2)) & 0xffffffff))
EOF
# ids that the consent UI's code gives as numbers
cat "$root/build/consent-ids.txt" >> "$target/stable-ids.txt"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$target/r-src"
mkdir -p "$target/r-src"
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" -o "$target/resources.apk" \
  --java "$target/r-src" --auto-add-overlay --no-version-vectors \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --stable-ids "$target/stable-ids.txt" \
  "${assets[@]}" "${res_libs[@]}" -R "$target/flat/app.zip"
rm -f "$target/r-src/com/valbeto/screambox/R.java"

# 3. Robolectric
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.valbeto.screambox
EOF
# Native graphics take the first "fonts/" folder of the class path as the system fonts; the app's package
# "fonts" (fonts.FontLoader) would be that folder, so the runtime's own fonts go first, into test-classes.
unzip -q -o "$1/org/robolectric/nativeruntime-dist-compat/1.0.19/nativeruntime-dist-compat-1.0.19.jar" 'fonts/*' -d "$target/test-classes"

# 4. sources
rm -rf "$target/app-src"
cp -rp "$root/src/main/java" "$target/app-src"
{ grep -v '^\s*\(#\|$\)' "$root/build/excluded.txt" || true; } | while read -r f; do rm -f "$target/app-src/$f"; done
cp -rp "$target/r-src/." "$target/app-src/"
# the consent SDK's stand-in (README, "Stand-ins") is built with the app
cp -rp "$root/stubs/consent/." "$target/app-src/"
