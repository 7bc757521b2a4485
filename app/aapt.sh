#!/usr/bin/env bash
# Links the app's resources with every AAR's (unpacked by libs/unpack-aars.sh) using Debian's aapt:
# writes R for the app and each library, and the resource APK that Robolectric loads.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
main=$app/../src/main
target=$app/target
libs=$app/../libs/target/aar-x
args=(); pkgs=()
for d in "$libs"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(grep -oP 'package="\K[^"]+' "$d/AndroidManifest.xml")")
done
# Hilt skips a root that target/classes shows as processed before, so every build starts clean.
rm -rf "$target/classes" "$target/generated-sources/hilt" "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
