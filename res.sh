#!/usr/bin/env bash
# Run by Maven (pom.xml) at generate-sources, after the AARs are copied to target/aar and
# target/aar-test. Puts the AARs' classes on the class path, makes R for the app and each library
# and the resource APK with aapt, and writes the test_config.properties by which Robolectric finds
# the manifest and the resources.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    case $aar in
        "$t"/aar-test/*) (cd "$t/test-classes" && jar xf "$d/classes.jar"); continue ;;
        *) (cd "$t/classes" && jar xf "$d/classes.jar") ;;
    esac
    if [ -d "$d/res" ]; then
        # aapt 10 wants <item type="id"> where newer tools write <id>.
        sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/*.xml
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=developer.laijiajing.worldclockwidget
PROPS
