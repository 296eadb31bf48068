#!/usr/bin/env bash
# Unpacks the AAR libraries for javac and Robolectric, then lets aapt build R and the resources APK.
set -euo pipefail
fw=$1; t=target; pkgs=androidx.preference; res=()
mkdir -p $t/classes $t/generated-sources/r
for aar in $t/aar/*.aar; do
  d=${aar%.aar}; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$aar")")
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aar/$(basename "$d")/classes.jar")
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
