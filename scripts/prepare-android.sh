#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the support library AARs onto the class path,
# links the app's resources with theirs through Debian's aapt (R.java and target/resources.ap_),
# and writes the file through which Robolectric finds those resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for aar in $(find "$t/aars/main" -name '*.aar' | sort); do
  d="$t/aar/$(echo "${aar#"$t"/aars/main/}" | tr / _)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    # Exit code 11: the jar holds nothing outside META-INF.
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes" || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $(find "$t/aars/test" -name '*.aar'); do
  unzip -p "$aar" classes.jar > "$t/aar/test-classes.jar"
  unzip -qo "$t/aar/test-classes.jar" -x 'META-INF/*' -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zendezo.musicplayer
PROPS
