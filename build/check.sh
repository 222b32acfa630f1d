#!/usr/bin/env bash
# Quick compile for development: aapt and javac into a private folder, so that several people can
# check their files at once without touching target/. Needs one `mvn generate-sources` first.
# Prints javac's errors; pass a pattern to keep only the errors of matching files.
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
[ -f "$t/classpath.txt" ] || (cd "$top" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$t/classpath.txt" >/dev/null)
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
mkdir -p "$out/gen" "$out/classes"
res_args=()
for d in "$t"/android-unpacked/*/res; do [ -n "$(ls -A "$d")" ] && res_args+=(-S "$d"); done
extra=$(for m in "$t"/android-unpacked/*/AndroidManifest.xml; do [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1; done | paste -sd:)
aapt package -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra:com.viewpagerindicator" -J "$out/gen" || exit 1
find "$top/src/main/java" "$top/stubs/java" "$t/generated-sources/android/com/viewpagerindicator" "$out/gen" -name '*.java' ! -path '*/generated-sources/android/com/viewpagerindicator/R.java' > "$out/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out/classes" -cp "$(cat "$t/classpath.txt"):$t/android-classes" @"$out/files" > "$out/log" 2>&1
status=$?
if [ $# -gt 0 ]; then grep -A3 -E "$1" "$out/log"; else cat "$out/log"; fi
grep -E '^[0-9]+ errors?$' "$out/log"
exit $status
