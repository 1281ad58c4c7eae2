#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (no Android SDK, no Gradle):
#  0. links every .java/.kt file of src/main/java and stubs/libs into <build dir>/sources, except the
#     files the pom names in build.excluded (passed as EXCLUDED_SOURCES): that tree is what is compiled
#  1. explodes every AAR that maven-dependency-plugin copied (main: compile/runtime scope, test: the rest)
#  2. puts the classes of main AARs into target/classes and of test-only AARs into target/test-classes
#     (javac, kotlinc and surefire all have these folders on their class paths)
#  3. runs Debian's aapt (v1) over the app's res/ plus every library res/, writing R.java for the app
#     package and for every library package (--extra-packages) and a resource apk for Robolectric
#  4. writes com/android/tools/test_config.properties telling Robolectric where the apk + manifest are
# Usage: android-prep.sh <project.basedir> <project.build.directory> <app package>
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

SOURCES=$T/sources
rm -rf "$SOURCES"; mkdir -p "$SOURCES"
declare -A EXCLUDED=()
for f in ${EXCLUDED_SOURCES:-}; do EXCLUDED[$f]=1; done
linked=0
for root in "$BASE/src/main/java" "$BASE/stubs/libs"; do
  [ -d "$root" ] || continue
  while IFS= read -r rel; do
    [ -n "${EXCLUDED[$rel]:-}" ] && continue
    mkdir -p "$SOURCES/$(dirname "$rel")"
    ln -s "$root/$rel" "$SOURCES/$rel"; linked=$((linked + 1))
  done < <(cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||')
done
echo "android-prep: $linked source files in the build, ${#EXCLUDED[@]} left out"

EXPLODED=$T/aar-exploded
GEN=$T/generated-sources/r
ANDROID_OUT=$T/android
TESTCFG=$T/generated-test-resources/robolectric/com/android/tools
mkdir -p "$EXPLODED" "$T/classes" "$T/test-classes" "$ANDROID_OUT" "$TESTCFG"

explode() { # <aar> <classesDir>: unzips the AAR into $EXPLODED/<name>, its classes.jar (+ libs/*.jar) into classesDir
  local aar=$1 classes=$2 name dir j
  name=$(basename "$aar" .aar); dir=$EXPLODED/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$classes"; fi
  done
  echo "$dir"
}

RES_ARGS=(); PKGS=()
declare -A MAIN_NAMES=()
# main AARs (alphabetical; app res/ comes first on the aapt command line and wins over all of them)
if [ -d "$T/aar-files/main" ]; then
  while IFS= read -r aar; do
    MAIN_NAMES[$(basename "$aar")]=1
    d=$(explode "$aar" "$T/classes")
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -s "$d/R.txt" ] && PKGS+=("$p")
  done < <(ls -1 "$T"/aar-files/main/*.aar 2>/dev/null)
fi
# test-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only
if [ -d "$T/aar-files/test" ]; then
  for aar in "$T"/aar-files/test/*.aar; do
    [ -f "$aar" ] || continue
    [ -n "${MAIN_NAMES[$(basename "$aar")]:-}" ] && continue
    explode "$aar" "$T/test-classes" >/dev/null
  done
fi

EXTRA=$(printf '%s\n' "${PKGS[@]}" ${EXTRA_PACKAGES//:/ } | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" --output-text-symbols "$ANDROID_OUT" \
  -F "$ANDROID_OUT/resources.ap_"
{ set +x; } 2>/dev/null
cp "$BASE/src/main/AndroidManifest.xml" "$ANDROID_OUT/AndroidManifest.xml"
cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$ANDROID_OUT/AndroidManifest.xml
android_resource_apk=$ANDROID_OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages; apk $ANDROID_OUT/resources.ap_"
