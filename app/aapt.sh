#!/bin/sh
# Makes R for the app and for every library package, and resources.ap_, with Debian's aapt 1.
# $1: the build folder (default target).
set -e
cd "$(dirname "$0")"
out=${1:-target}
aars=../libs/target/aar
res=""
packages=""
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
  -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
