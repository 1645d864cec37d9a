#!/usr/bin/env bash
# Maven resolves AARs but puts none on a class path. This unpacks the AARs that Maven copied into
# TARGET/aar: their classes go into TARGET/classes, and aapt links their resources with the app's
# into TARGET/resources.ap_ (the table Robolectric reads), writing the androidx R classes to GEN.
# Usage: android-build.sh TARGET GEN
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes"
res=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read aapt2's <id name="x"/> shorthand.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f --auto-add-overlay -m -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
# The app's R classes are the hand-written ones in src/main/java.
rm -f "$gen/com/eltelor/sofa/R.java"
