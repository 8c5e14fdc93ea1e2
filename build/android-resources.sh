#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, generates the view binding
# classes from the layouts, and links the app's and the libraries' resources with aapt into the R
# classes and the resource apk (target/app.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/android
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: main or test, $2: classes dir
  local aar name dir
  for aar in "$target/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aars/$1/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir" "$2"
      unzip -qo "$aar" -d "$dir"
      # aapt (v1) knows no <id name=".."/> shorthand of aapt2
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
      touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

rm -rf "$gen" && mkdir -p "$gen"
java build/BindingGenerator.java src/main/res/layout src/main/java "$gen"

res_args=(-S src/main/res)
packages=()
for dir in "$target"/aars/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
# The picker wheels stand-in's layouts live in the app's res/ under its own R
packages+=(com.bigkoo.pickerview)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
