#!/usr/bin/env bash
# Unpacks the support-library (and other) AARs that Maven copied into target/aar, puts their classes
# on the compile class path (target/classes) and runs Debian's aapt over the app's and the AARs'
# resources: R.java for every R package the code uses, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  rm -rf "$target/classes/META-INF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test parts): classes only.
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$target/aar-test/tmp" && unzip -qo "$target/aar-test/tmp/classes.jar" -d "$target/test-classes"
  rm -rf "$target/aar-test/tmp" "$target/test-classes/META-INF"
done
# R packages of the code: every imported X.R, and the package of each file that uses R unqualified.
while read -r p; do packages+=("$p"); done < <(
  { grep -rhoE '^import ([a-z0-9_]+\.)+R;' src/main/java stubs/java 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/'
    grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' src/main/java stubs/java 2>/dev/null | while read -r f; do
      grep -qE '^import ([a-z0-9_]+\.)+R;' "$f" || sed -n 's/^package \(.*\);/\1/p' "$f"
    done; } | sort -u)
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$manifest_pkg" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
