#!/usr/bin/env bash
# Development helper: runs one or more test classes without Maven, in a private folder, while other
# parts of the tree may still not compile. Main and test files that fail to compile are left out
# (their names are printed), the rest is compiled, and the given classes run under JUnit 4.
# Usage: bash build/try-test.sh com.jalbevo.uspdhub.SomeTest [more classes]
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
[ -f "$t/test-classpath.txt" ] || (cd "$top" && mvn -q -B -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$t/test-classpath.txt" >/dev/null)
out=$(mktemp -d /tmp/try-test.XXXX)
mkdir -p "$out/gen" "$out/main" "$out/test/com/android/tools"
res_args=()
for d in "$t"/android-unpacked/*/res; do [ -n "$(ls -A "$d")" ] && res_args+=(-S "$d"); done
extra=$(for m in "$t"/android-unpacked/*/AndroidManifest.xml; do [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1; done | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra:com.viewpagerindicator" -J "$out/gen" -F "$out/resources.apk" || exit 1
cp="$(cat "$t/test-classpath.txt"):$t/android-classes"
compile() { # out-dir classpath file-list: compiles, dropping files with errors until the rest compiles
  local dest=$1 cpath=$2 list=$3
  for i in $(seq 1 30); do
    javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$dest" -cp "$cpath" @"$list" > "$out/log" 2>&1 && return 0
    bad=$(grep -oE '^/[^:]+\.java' "$out/log" | sort -u)
    [ -n "$bad" ] || { cat "$out/log"; return 1; }
    echo "$bad" | sed 's|^|left out: |'
    grep -vxF -f <(echo "$bad") "$list" > "$list.new"; mv "$list.new" "$list"
  done
  return 1
}
find "$top/src/main/java" "$top/stubs/java" "$t/generated-sources/android/com/viewpagerindicator" "$out/gen" -name '*.java' ! -path '*/generated-sources/android/com/viewpagerindicator/R.java' > "$out/mainfiles"
compile "$out/main" "$cp" "$out/mainfiles" || exit 1
find "$top/src/test/java" "$top/stubs/server/java" -name '*.java' > "$out/testfiles"
compile "$out/test" "$cp:$out/main" "$out/testfiles" || exit 1
cp -r "$top/src/test/resources/." "$out/test/"
cat > "$out/test/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.jalbevo.uspdhub
PROPS
# as in the pom, Retrofit is to answer on the main looper; java.vm.name is only set from within
echo 'public class Launch { public static void main(String[] a) { System.setProperty("java.vm.name", "Dalvik"); org.junit.runner.JUnitCore.main(a); } }' > "$out/Launch.java"
javac -d "$out/test" -cp "$cp" "$out/Launch.java" || exit 1
cd "$top" && java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "$out/test:$out/main:$t/test-classes:$cp" Launch "$@"
status=$?
rm -rf "$out"
exit $status
