#!/usr/bin/env bash
# Android build step, run by Maven (pom.xml) in generate-sources after copy-dependencies has put
# the aars in target/aar/main and target/aar/test. It unpacks each aar, puts its classes on the
# compile (target/classes) or test (target/test-classes) classpath, compiles src/main/res with
# every aar's resources through Debian's aapt into R.java and target/app.ap_, and tells
# Robolectric where they are (com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
resources=()
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    classes=$target/test-classes
    if [ -f "$target/aar/main/$name.aar" ]; then
        classes=$target/classes
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$classes"
        fi
    done
    if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        resources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.melvavan.logics.quickresponsedir
EOF
