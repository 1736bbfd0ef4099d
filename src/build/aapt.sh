#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) against API 29 framework-res.
#   usage: aapt.sh <basedir> <targetdir> <app package>
# inputs : <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res, <basedir>/src/main/assets (optional),
#          <targetdir>/aar/aars.tsv  (package<TAB>unpacked-aar-dir<TAB>gav, in Maven resolution order), written by android.groovy
# outputs: <targetdir>/generated-sources/r/**/R.java     (the app's R; android.groovy writes each library's R from R.txt)
#          <targetdir>/android/resources.ap_            (binary resources apk: resources.arsc + compiled xml)
#          <targetdir>/android/R.txt
#          <targetdir>/generated-test-resources/android/com/android/tools/test_config.properties (for Robolectric)
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PACKAGE=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

MAIN=$BASEDIR/src/main
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
CFG=$TARGET/generated-test-resources/android/com/android/tools
mkdir -p "$OUT" "$GEN" "$CFG"

resargs=(-S "$MAIN/res")          # aapt v1: the FIRST -S wins on duplicates; later ones are overlays
while IFS=$'\t' read -r pkg dir gav; do
  [ -n "$pkg" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res")
done < "$TARGET/aar/aars.tsv"

ASSETS=$MAIN/assets; [ -d "$ASSETS" ] || { ASSETS=$OUT/empty-assets; mkdir -p "$ASSETS"; }

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MAIN/AndroidManifest.xml" "${resargs[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "aapt.sh: R.java and $OUT/resources.ap_ ($(du -h "$OUT/resources.ap_" | cut -f1)) written"
