#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the compile and test class paths, and runs aapt once for R and the resources package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/aar-test-classes"
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/aar-test-classes"

res=()
pkgs=(com.android.support.exitpage)
while IFS= read -r aar; do
  d="$T/aar-x/$(echo "${aar#$T/aar/main/}" | tr / _)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done < <(find "$T/aar/main" -name '*.aar' | sort)

# Test-only AARs (androidx.test monitor and friends, which Robolectric needs) go to their own folder.
while IFS= read -r aar; do
  [ -f "$T/aar/main/${aar#$T/aar/test/}" ] && continue
  d="$T/aar-x/test_$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/aar-test-classes"
done < <(find "$T/aar/test" -name '*.aar' | sort)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
