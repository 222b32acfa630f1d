#!/usr/bin/env bash
# Unpacks the Android libraries that Maven copied to target/android-libs (AARs and the
# viewpagerindicator apklib), puts their classes where javac and the tests find them, and
# runs Debian's aapt to make R.java and the resource apk that Robolectric reads.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
libs="$t/android-libs"
gen="$t/generated-sources/android"
rm -rf "$t/android-unpacked" "$t/android-classes" "$gen"
mkdir -p "$t/android-unpacked" "$t/android-classes" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res_args=()
packages=()
for f in "$libs"/*.aar; do
  name=$(basename "$f" .aar)
  dir="$t/android-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  # androidx.test:monitor is Robolectric's own: its classes belong to the tests alone
  case "$name" in androidx.test.*) out="$t/test-classes" ;; *) out="$t/android-classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"; done
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
  fi
done
for f in "$libs"/*.apklib; do
  dir="$t/android-unpacked/$(basename "$f" .apklib)"
  mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  # only the circle indicator is used; the rest of the library does not compile against SDK 35
  mkdir -p "$gen/com/viewpagerindicator"
  cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$gen/com/viewpagerindicator/"
  res_args+=(-S "$dir/res")
  packages+=(com.viewpagerindicator)
done
# javac finds the AARs' classes beside the project's own
cp -a "$t/android-classes/." "$t/classes/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.jalbevo.uspdhub
PROPS
