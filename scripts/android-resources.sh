#!/usr/bin/env bash
# Builds the Android resource table and R classes with Debian's aapt, from src/main/res and the res
# folders of the AAR dependencies (copied to target/aars by the dependency plugin), unpacks each AAR's
# classes into target/classes, and writes the config that Robolectric reads from the test class path.
# Run by Maven in generate-sources; argument: the framework-res.apk to compile against.
set -euo pipefail
framework=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aars"

# Packages whose R class the first commit holds (src/main/java/**/R.java): aapt must not make those.
own_r=$(cd "$base/src/main/java" && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g' | sort -u)

# The framework's resource names, for aapt-compat.py.
names=$target/framework-names.txt
[ -s "$names" ] || aapt dump resources "$framework" | grep -oE 'spec resource 0x01[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+' \
  | awk '{print $4}' | sort -u > "$names"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" "$dir/res-aapt"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -d "$dir/res-aapt" ] || python3 "$base/scripts/aapt-compat.py" "$dir/res" "$dir/res-aapt" "$names"
    res_args+=(-S "$dir/res-aapt")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# The app's own R packages: every package the code imports an R class from, and the package of
# each file that uses R without importing it.
app_r=$(find "$base/src/main/java" $(ls -d "$base/stubs/java" 2>/dev/null) -name '*.kt' -o -name '*.java' 2>/dev/null | xargs awk '
  FNR == 1 { pkg = ""; imported = 0 }
  /^package / { pkg = $2; sub(/;$/, "", pkg) }
  /^import +[a-z][a-zA-Z0-9_.]*\.R([.;]|$)/ { r = $2; sub(/;$/, "", r); sub(/\.R(\..*)?$/, "", r); print r; imported = 1 }
  /(^|[^a-zA-Z0-9_.])R\.[a-z]+\./ && !imported && pkg != "" { print pkg; nextfile }' | sort -u)
extra=$(printf '%s\n' "${packages[@]}" $app_r | sort -u | grep -vxF -f <(echo "$own_r"; echo at.talvenex.android) | paste -sd: -)

# aapt1 needs every type's id pinned (scripts/public-types.py): a first run without the pins lists
# the types, the second builds the table and R.
unpinned=$target/res-unpinned
rm -rf "$unpinned" "$target/res-types"; mkdir -p "$target/res-types/values"
cp -r "$base/src/main/res" "$unpinned"; rm -f "$unpinned"/values/public_*.xml
aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$unpinned" "${res_args[@]:2}" -I "$framework" -F "$target/unpinned.ap_"
aapt dump resources "$target/unpinned.ap_" > "$target/unpinned.txt"
(cd "$base" && python3 scripts/public-types.py "$target/unpinned.txt" "$target/res-types/values/public_types.xml")

# The table that Robolectric reads holds the app's assets with the tests' own (src/test/assets) beside them.
rm -rf "$target/test-assets"; cp -r "$base/src/main/assets" "$target/test-assets"
[ -d "$base/src/test/assets" ] && cp -r "$base/src/test/assets/." "$target/test-assets/"
# The libraries' assets (threetenabp's TZDB.dat, ...) as a device build merges them; the app's own win.
for a in "$target"/aars/*/assets; do [ -d "$a" ] && cp -rn "$a/." "$target/test-assets/"; done
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -S "$target/res-types" -A "$target/test-assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/app.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$target/test-assets
EOT
