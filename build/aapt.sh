#!/usr/bin/env bash
# Unpacks the AAR dependencies, makes R and the resource APK with Debian's aapt, and puts the
# AARs' classes where javac and the tests find them. Run by Maven in generate-sources.
set -euo pipefail
T=target
APP=com.obnobex.theholyprayers_malayalam
rm -rf "$T/aar-ex" "$T/generated-sources/r"
mkdir -p "$T/aar-ex" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# Each AAR into its own folder: app ones by name, test-only ones under test/.
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); mkdir -p "$T/aar-ex/$n"; unzip -qo "$a" -d "$T/aar-ex/$n"
done
for a in "$T"/test-aars/*.aar; do
  n=$(basename "$a" .aar); [ -e "$T/aars/$n.aar" ] && continue
  mkdir -p "$T/aar-ex/test/$n"; unzip -qo "$a" -d "$T/aar-ex/test/$n"
done

# What the Android 10 aapt cannot read in newer library resources.
find "$T"/aar-ex/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$T"/aar-ex/*/res -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

res=() pkgs=""
for d in "$T"/aar-ex/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1):"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs$APP" -F "$T/resources.ap_"

# The AARs' classes (and their libs/ jars) go beside the app's and the tests' classes.
unjar() { unzip -qo "$1" -x 'META-INF/*' -d "$2"; }
for d in "$T"/aar-ex/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$T/classes"; done
done
for d in "$T"/aar-ex/test/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$T/test-classes"
done
exit 0
