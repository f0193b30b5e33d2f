#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies
# has copied every AAR to target/aars/<scope>/.  It
#   1. unzips each AAR, and its classes.jar (+ libs/*.jar) into target/classes
#      (compile/runtime scope) or target/test-classes (test scope, e.g. androidx.test:monitor);
#   2. runs aapt (v1) over src/main/res + every AAR's res/ (and src/main/assets), writing R.java
#      for the app package and for every library package (--extra-packages) and the resources apk;
#   3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: aar-prep.sh <basedir> <builddir> <app-package>
# Needs: aapt, /usr/share/android-framework-res/framework-res.apk, unzip.
set -euo pipefail
base=$1 out=$2 app_pkg=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

exploded=$out/aar-exploded gen=$out/generated-sources/r
apk=$out/resources.apk manifest=$base/src/main/AndroidManifest.xml
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")   # first -S wins: app resources override library ones
pkgs=()
for scope in compile runtime test; do
  for aar in "$out/aars/$scope"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    d=$exploded/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    if [ "$scope" = test ]; then dest=$out/test-classes; else dest=$out/classes; fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ "$scope" = test ]; then continue; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2's shorthand <id name="x"/> is unknown to aapt v1: rewrite it as <item type="id" name="x"/>
      find "$d/res" -path '*/values*/*.xml' \
        -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
    fi
    # Library code reads <its package>.R; an empty R.txt means it has no R fields to read.
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
EOT
