#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), runs Debian's aapt to
# make R for the app and the libraries, and writes Robolectric's test_config.properties.
# Usage: tools/android-prepare.sh <project.basedir> <project.build.directory> <R package>
set -euo pipefail
BASE="$1"; TARGET="$2"; PKG="$3"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # $1 folder of .aar files, $2 class folder
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local dir="${aar%.aar}" marker="${aar%.aar}.extracted"
    if [ -f "$marker" ] && [ "$marker" -nt "$aar" ] && [ -n "$(ls -A "$2")" ]; then continue; fi
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    touch "$marker"
  done
}
extract "$TARGET/aar/main" "$TARGET/classes"
extract "$TARGET/aar/test" "$TARGET/test-classes"

RDIR="$TARGET/generated-sources/r"; AP="$TARGET/res/resources.ap_"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
if [ -f "$AP" ] && [ -d "$RDIR" ] && [ -z "$(find "$MANIFEST" "$0" "$BASE/src/main/res" "$BASE/src/main/assets" "$TARGET/aar/main" -newer "$AP" 2>/dev/null | head -1)" ]; then
  echo "aapt: resources up to date"
else
  rm -rf "$RDIR"; mkdir -p "$RDIR" "$(dirname "$AP")"
  args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$BASE/src/main/res")
  pkgs=()
  while IFS= read -r dir; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
    fi
  done < <(find "$TARGET/aar/main" -mindepth 1 -maxdepth 1 -type d | LC_ALL=C sort)
  if [ ${#pkgs[@]} -gt 0 ]; then
    args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd:)")
  fi
  [ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
  "$AAPT" "${args[@]}" -J "$RDIR" -F "$AP"
fi

CONFIG="$TARGET/test-classes/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$CONFIG")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$MANIFEST" "$AP" "$PKG" > "$CONFIG"
