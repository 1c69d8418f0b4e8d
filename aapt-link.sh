#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), links the app's
# and the AARs' resources with aapt v1 into target/app.ap_, keeps the library R classes and writes
# Robolectric's test config. The app's own R class is the committed src/main/java/.../R.java.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
gen=$T/generated-sources/aapt
rm -rf "$T/aar" "$gen"
mkdir -p "$T/aar" "$T/classes" "$gen" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name=".."/> where it expects an item.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$gen/com/jalvoza/alphabetslider/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_merged_assets=$PWD/src/main/assets
EOF
