#!/bin/bash
# Android build prep for a plain-Maven app (run by exec-maven-plugin at generate-sources).
#  1. explode every AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#     into target/aars/<name>/
#  2. expand each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs): that puts them on the compile / test classpath
#  3. run Debian's aapt over app res + every main AAR's res: R.java for the app package and for
#     every AAR package (--extra-packages), plus target/resources.ap_ for Robolectric
# usage: android-prep.sh <basedir> <build-dir> <classes-dir> <test-classes-dir>
set -euo pipefail
B=$1; T=$2; C=$3; TC=$4
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN="$T/generated-sources/r"
mkdir -p "$T/aars" "$C" "$TC" "$GEN"
shopt -s nullglob

# AARs built on the old support library: rewrite them to androidx with the served jetifier
# (src/build/Jetify.java, class path from src/build/jetify-pom.xml), once per downloaded AAR.
old=()
for aar in "$T/aar-files/main"/rxlifecycle-*.aar "$T/aar-files/main"/recyclerview-swipe-*.aar; do
  if [ ! -f "$aar.jetified" ]; then old+=("$aar" "$aar.tmp"); fi
done
if [ ${#old[@]} -gt 0 ]; then
  mvn -B -q -f "$B/src/build/jetify-pom.xml" dependency:build-classpath -Dmdep.outputFile="$T/jetify.cp" >&2
  java -cp "$(cat "$T/jetify.cp")" "$B/src/build/Jetify.java" "${old[@]}"
  for ((i = 0; i < ${#old[@]}; i += 2)); do
    mv "${old[i+1]}" "${old[i]}"; touch "${old[i]}.jetified"
  done
fi

main_dirs=()
for kind in main test; do
  if [ "$kind" = test ]; then out=$TC; else out=$C; fi
  for aar in "$T/aar-files/$kind"/*.aar; do
    d="$T/aars/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    if [ "$kind" = main ]; then main_dirs+=("$d"); fi
  done
done

args=(package -f -m --auto-add-overlay
      -M "$B/src/main/AndroidManifest.xml"
      -I "$FW"
      -J "$GEN"
      -F "$T/resources.ap_"
      -S "$B/src/main/res"
      -A "$B/src/main/assets")
pkgs=()
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ]; then
    # Debian's aapt (v1) rejects the <id name=".."/> shorthand used by some AARs: rewrite to <item type="id" ../>
    find "$d/res" -path '*/values*' -name '*.xml' -print0 \
      | xargs -0 -r grep -lZ '<id ' \
      | xargs -0 -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g; s#<id ([^>]*)>#<item type="id" \1>#g; s#</id>#</item>#g' || true
    args+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")
fi
echo "$AAPT ${args[*]}" > "$T/aapt-command.txt"
exec "$AAPT" "${args[@]}"
