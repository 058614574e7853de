#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# <build>/aar, makes R for the app, its libraries and the extra packages with Debian's aapt,
# puts the AARs' classes on the class path and tells Robolectric where the resources are.
set -euo pipefail
build=$1 framework=$2 extra=$3
rm -rf "$build/aar-x" "$build/generated-sources/r"
mkdir -p "$build/aar-x" "$build/generated-sources/r" "$build/classes" "$build/test-classes/com/android/tools"
res_args=() packages=$extra
for aar in "$build"/aar/*.aar; do
    dir="$build/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$build/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_" --extra-packages "$packages"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pridatra.icon
PROPS
