#!/bin/bash
# Unzips each AAR (classes into target/classes), makes R.java for the app and every library package, and target/resources.ap_.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
OUT=target/generated-sources/aapt
rm -rf "$OUT"; mkdir -p "$OUT" target/classes
args=(-S src/main/res)
pkgs=(com.hn.xlib)
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qqo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d target/classes; fi
  done
  if [ -d "$d/res" ] && [[ "$(basename "$d")" != androidx.* ]]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" -J "$OUT" ${extra:+--extra-packages "$extra"} -F target/resources.ap_
