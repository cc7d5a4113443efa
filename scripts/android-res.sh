#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Inputs : target/aars-main.txt, target/aars-test.txt (':'-separated AAR paths
#          written by dependency:build-classpath with includeTypes=aar)
# Outputs: AAR classes.jar (+ libs/*.jar) unzipped into target/classes (main AARs)
#          or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#          R.java for the app and every AAR package -> target/generated-sources/r;
#          resource APK target/android/resources.ap_;
#          target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$OUT/aars-main.txt")
mapfile -t ALL_AARS  < <(read_list "$OUT/aars-test.txt")

rm -rf "$OUT/aars" "$OUT/android"
mkdir -p "$OUT/aars" "$OUT/android/r" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes/com/android/tools"

is_main() { local a; for a in "${MAIN_AARS[@]}"; do [ "$a" = "$1" ] && return 0; done; return 1; }

RES_ARGS=(); PKGS=(); i=0
for aar in "${ALL_AARS[@]}"; do
  i=$((i+1))
  d="$OUT/aars/$(printf %02d $i)-$(basename "$aar" .aar)"   # index: two AARs are both runtime-1.1.1
  unzip -q -o "$aar" -d "$d"
  if is_main "$aar"; then dest="$OUT/classes"; else dest="$OUT/test-classes"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  is_main "$aar" || continue
  # resources of main AARs: overlay dirs for aapt, package for --extra-packages
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# "Merged" manifest: the app's own (the support AARs' manifests add nothing Robolectric needs), with
# Gradle's ${applicationId} placeholder filled in and a <uses-sdk> added when the manifest has none
# (Gradle projects keep minSdk/targetSdk in build.gradle; without it Robolectric assumes another targetSdk).
MERGED=$OUT/android/AndroidManifest.xml
sed -e "s/\${applicationId}/$APP_PKG/g" "$MANIFEST" > "$MERGED"
if ! grep -q '<uses-sdk' "$MERGED"; then
  perl -0pi -e 's/(<manifest\b.*?>)/$1\n    <uses-sdk android:minSdkVersion="'"${ANDROID_MIN_SDK:-19}"'" android:targetSdkVersion="'"${ANDROID_TARGET_SDK:-28}"'" \/>/s' "$MERGED"
fi
PKGS+=(com.symetec.okmaster)   # StateLinearLayout (src/main/java/com/symetec) reads its attrs/layouts from its own R
EXTRA=$( (printf '%s\n' "${PKGS[@]}" | grep -vxF -e "$APP_PKG" -e '' || true) | sort -u | paste -sd: -)
EXTRA_ARGS=(); [ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

# First -S wins; the AAR res dirs are overlays (--auto-add-overlay adds what only they define).
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MERGED" -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$OUT/android/r" \
  "${EXTRA_ARGS[@]}" -F "$OUT/android/resources.ap_"

# Copy R.java files into the source root only when their content changed, so that an unchanged
# build does not make maven-compiler-plugin recompile the whole module.
(cd "$OUT/android/r" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$OUT/android/r/$f" "$OUT/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$OUT/generated-sources/r/$f")"; cp "$OUT/android/r/$f" "$OUT/generated-sources/r/$f"
  fi
done
(cd "$OUT/generated-sources/r" && find . -name R.java) | while read -r f; do
  [ -f "$OUT/android/r/$f" ] || rm -f "$OUT/generated-sources/r/$f"
done

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MERGED
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: ${#ALL_AARS[@]} AARs (${#MAIN_AARS[@]} main), $(( ${#RES_ARGS[@]} / 2 )) res dirs, R.java for $APP_PKG + $(printf %s "$EXTRA" | tr ':' '\n' | grep -c . || true) AAR packages"
