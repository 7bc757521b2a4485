#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar: its resources stay under target/aar-x/NAME (rewritten so
# that Debian's aapt reads them), its classes go into target/classes, the app module's class path.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p aar-x classes
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=aar-x/$name
  [ -f "$out/.done" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d classes
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d classes; done
  if [ -d "$out/res" ]; then
    find "$out/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    find "$out/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$out/.done"
done
rm -f classes/META-INF/MANIFEST.MF
# tokenautocomplete 3.0.2 was built against the pre-AndroidX support library: point its one
# widget superclass at AndroidX's class of the same name (same length, so the class files stay valid).
find classes/com/tokenautocomplete -name '*.class' -exec sed -i \
  's#android/support/v7/widget/AppCompatAutoCompleteTextView#androidx/appcompat/widget/AppCompatAutoCompleteTextView#g' {} +
