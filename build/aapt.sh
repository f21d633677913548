#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes where an APK would hold them (target/classes;
# androidx.test's go to target/test-classes), and runs aapt once over the app's and the AARs'
# resources, writing R.java for every package and the compiled resources in target/resources.ap_.
set -e
T=target; GEN=${GEN:-$T/generated-sources/r}; APK=${APK:-$T/resources.ap_}
mkdir -p $T/classes $T/test-classes $GEN $T/aar-unpacked
S=""; P=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-unpacked/$n
  out=$T/classes; case "$n" in androidx.test*) out=$T/test-classes;; esac
  if [ ! -f "$d/.done" ] || [ ! -f "$out/.aar-$n" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out" -x "META-INF/*" || [ $? = 11 ]; fi
    touch "$d/.done" "$out/.aar-$n"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S="$S -S $d/res"; fi
  case "$n" in androidx.test*) continue;; esac
  P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml \
  -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -F $APK
