#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies, puts their classes on the class path, and has aapt
# compile the app's resources with theirs into R and target/resources.ap_ (Robolectric reads it).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/unpacked" "$target/generated-sources/r"
res_args=() pkgs=()
for archive in "$target"/aar/*; do
  name=$(basename "${archive%.*}")
  dir="$target/unpacked/$name"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$archive" -d "$dir"; }
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ] || [ -d "$dir/src" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$target/unpacked/3dmap/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
