#!/bin/sh
# Unpacks every AAR that Maven copied to target/aar (classes onto the class path, res for aapt),
# runs Debian's aapt once to make the R classes and the resources .ap_, and writes the
# configuration that Robolectric reads to find the manifest and the resources.
set -e
T="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/gen" "$T/test-classes/com/android/tools"
RES=""
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true; done
  fi
  case "$(basename "$d")" in androidx.*) continue;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
PKGS=$(for m in "$T"/aar/*/AndroidManifest.xml; do case "$m" in */androidx.*) continue;; esac; sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; done | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$1/src/main/res" $RES -A "$1/src/main/assets" -J "$T/gen" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$1/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quavivan
CONF
