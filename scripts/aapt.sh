#!/bin/bash
# Resources of the build, with Debian's aapt (see README): unpacks each aar dependency (its classes.jar into the
# classes folder, its res/ for aapt), then makes R.java for every package and the resource apk Robolectric reads.
# Usage: bash scripts/aapt.sh <build folder>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$out/aars
work=$out/aar-unpacked
gen=$out/generated-sources/r
mkdir -p "$work" "$gen" "$out/classes"

# the R packages the code imports (a bare R in a package needs it here too)
packages=com.zenravel.mobyk:com.zenravel.application:com.zenravel.chillshack:com.zenravel.core.ui
packages=$packages:com.zenravel.mbv_commerce_plugin:com.zenravel.plugin.form:com.zenravel.plugin.richui.rich_ui

res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' >/dev/null 2>&1
    # androidx.core declares android:lStar (API 31), which framework-res (API 29) lacks; aapt v1 reads no <id> tag
    for v in "$dir"/res/values/values.xml; do
      [ -f "$v" ] && sed -i -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
        -e 's|<id name=|<item type="id" name=|g' "$v"
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# the screens that only the tests open (test data), in the same apk for the test host
[ -d "$root/src/test/assets" ] && assets+=(-A "$root/src/test/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" -F "$out/resources.ap_"
