#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin has copied the AARs to
# target/aars/main (compile+runtime scope) and target/aars/test (test scope).
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. links app + library resources with aapt 1 against Debian's API-29 framework-res.apk,
#     writing R.java for the app and for every library package (--extra-packages)
#     and the resource APK target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "${1:-.}"
BASE=$(pwd)
T=$BASE/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.welmetia.modelcanvas

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack_classes() { # $1 = unpacked AAR dir, $2 = class output dir
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

for aar in "$T"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar/test/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done

RES_DIRS=()      # "<R.txt line count> <res dir>"
PACKAGES=()
for aar in "$T"/aars/main/*.aar; do
  d=$T/aar/main/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  syms=0; [ -f "$d/R.txt" ] && syms=$(wc -l < "$d/R.txt")
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither aapt2's <id name=".."/> shorthand nor a format= on a
    # reference to an android: attribute inside <declare-styleable>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    RES_DIRS+=("$syms $d/res")
  fi
  # a library needs its own R class when its R.txt lists any symbol
  if [ "$syms" -gt 0 ]; then
    PACKAGES+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# aapt 1 fails on @id/x used before the @+id/x that defines it (aapt2 does not):
# declare every @+id of the app and the libraries up front
mkdir -p "$T/aar/ids/res/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/main/*/res 2>/dev/null | sort -u \
    | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aar/ids/res/values/ids.xml"

# With several -S the first match wins: app first, then libraries with the
# largest R.txt first (a library's R.txt includes its dependencies' symbols,
# so dependents come before what they depend on)
S_ARGS=(-S src/main/res)
while read -r _ dir; do S_ARGS+=(-S "$dir"); done < <(printf '%s\n' "${RES_DIRS[@]}" | sort -k1,1nr -k2)
S_ARGS+=(-S "$T/aar/ids/res")
A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
