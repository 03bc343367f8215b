#!/usr/bin/env bash
# Unpacks the support-library aars that Maven copied, compiles src/main/res with aapt into R.java and
# target/resources.ap_, and puts the aars' classes where javac and the tests find them.
# Usage: android.sh AARS_DIR GENERATED_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 gen=$2 target=$3 framework=$4
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aars-unpacked
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  rel=${aar#"$aars"/}
  dir=$unpacked/${rel//\//_}
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  # Robolectric's own aars are test dependencies; the support libraries are the app's.
  case $aar in
    */androidx/*) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" \
  --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J "$gen" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"
