#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource table with Debian's aapt.
# Called by Maven (generate-sources); $1 = the build directory, $2 = the project root.
set -euo pipefail
out=$1; root=$2
fw=/usr/share/android-framework-res/framework-res.apk
unpack() { # $1 = folder of AARs, $2 = class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$out/aar/main" ] && [ -e "$out/aar/main/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar); x="$out/aar/x/$name"
    if [ ! -d "$x" ]; then
      mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
      if [ -d "$x/res" ]; then
        find "$x/res" -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' -e 's# android:lStar="[^"]*"##g' {} +
        find "$x/res" -name '*.xml' -exec grep -l 'android:lStar' {} + | xargs -r sed -i '/android:lStar/d' || true
      fi
    fi
    for j in "$x/classes.jar" "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
    true
  done
}
unpack "$out/aar/main" "$out/classes"
unpack "$out/aar/test" "$out/test-classes"
args=(); pkgs=()
for x in "$out"/aar/x/*; do
  [ -d "$x/res" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  args+=(-S "$x/res")
done
pkgs+=(app app.call app.call.ui app.call3 app.data) # R as the code names it in its own packages
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cfg="$out/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.selletor.app
P
