#!/usr/bin/env bash
# generate-sources: the sources that build, library aars unpacked, R classes and the resource apk made by aapt.
# Usage: android-prep.sh <target dir> <framework-res.apk> <android-all jar> <left-out list>
set -euo pipefail
T=$1; FW=$2; ANDROID_ALL=$3; LEFT_OUT=$4
cd "$(dirname "$0")/.."
TOOLS=tools

# 1. src/main/java less the files on the left-out list (tools/left-out.txt) (paths relative to src/main/java)
python3 $TOOLS/copy-sources.py src/main/java "$T/java-src" "$LEFT_OUT"
# classes of the app's and the stand-ins' packages from an earlier build go: a left-out file must not resolve
for d in $( (cd src/main/java && find . -name '*.kt' -o -name '*.java'; cd ../../../stubs && find . -name '*.java' -o -name '*.kt') | xargs -n1 dirname | sort -u); do
  [ -d "$T/classes/$d" ] && find "$T/classes/$d" -maxdepth 1 -name '*.class' -delete
done

# 2. aars: res fixed for aapt1, classes onto the classpath (test-only aars into test-classes)
mkdir -p "$T/aars" "$T/classes" "$T/test-classes"
RES_ARGS=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar); local d="$T/aars/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -d "$d/res" ] && python3 $TOOLS/fix-res.py "$d/res"
    touch "$d/.done"
  fi
  if [ ! -f "$out/.aar-$name" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]; }; done
    touch "$out/.aar-$name"
  fi
}
IFS=: read -ra MAIN <<< "$(cat "$T/aars-main.txt")"
for a in "${MAIN[@]}"; do
  [ -n "$a" ] || continue
  unpack "$a" "$T/classes"
  d="$T/aars/$(basename "$a" .aar)"; [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
done
IFS=: read -ra TEST <<< "$(cat "$T/aars-test.txt")"
for a in "${TEST[@]}"; do
  [ -n "$a" ] || continue
  case ":$(cat "$T/aars-main.txt"):" in *":$a:"*) continue;; esac
  unpack "$a" "$T/test-classes"
done

# 3. the framework supplement: API-35 public resources that the API-29 framework-res.apk lacks
[ -f "$T/fwsup/fwsup.apk" ] || python3 $TOOLS/make-fwsup.py "$FW" "$ANDROID_ALL" "$T/fwsup"

# 4. aapt: ai.cuddle.salespulse.R and the resource apk
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/android"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$T/fwsup/fwsup.apk" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/android" \
  --min-sdk-version 21 --target-sdk-version 34 -F "$T/android/resources.ap_" 2>&1 \
  | { grep -v 'Package not found for resource\|ResourceType W\|^$' || true; }
cp src/main/AndroidManifest.xml "$T/android/"

# 5. each library's R, from its R.txt with the final ids
python3 $TOOLS/gen-lib-r.py "$T/aars" "$T/android/R.txt" "$T/generated-sources/r"
