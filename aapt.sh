#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and
# makes R (app and libraries) and target/resources.ap_, the resource package Robolectric loads.
set -e
mkdir -p target/classes target/generated-sources/r
res="" pkgs=""
for f in target/aars/*.aar; do
  d="${f%.aar}"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${pkgs#:}"
