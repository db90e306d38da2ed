#!/bin/bash
# Build step run by Maven in generate-sources: puts each AAR's classes on the class path (test-only
# AARs on the test class path) and makes R and the resource APK with Debian's aapt.
set -e
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt
res=(); pkgs=()
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  out=$T/test-classes
  if grep -qF "$aar" $T/aars-compile.txt; then
    out=$T/classes
    [ -s "$d/R.txt" ] && pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
    # The support libraries' attrs clash with androidx's: only their packages go to aapt.
    [ -d "$d/res" ] && [[ $aar != */com/android/support/* ]] && res+=(-S "$d/res")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evvizo.customer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
