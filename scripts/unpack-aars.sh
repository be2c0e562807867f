#!/bin/bash
# Run by Maven (antrun, generate-sources) with the build directory as its argument. Maven puts no AAR on a class path, so this unpacks the
# AARs that copy-dependencies left in target/aars: their classes go to target/classes, and Debian's
# aapt links their resources with the app's into target/resources.ap_ (read by Robolectric) and
# writes R for the app and for every library package.
set -euo pipefail
T="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes"
res=()
pkgs=(com.rendara)
for aar in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads ids written as <item type="id" .../>, not as <id .../>.
    find "$d/res" -path '*values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/staged" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# aapt writes the whole table into every package's R; Glide's would get a nested class 'string'
# that clashes with the app's own com/bumptech/glide/R$string.java.
glide="$T/staged/com/bumptech/glide/R.java"
if [ -f "$glide" ]; then
  python3 - "$glide" <<'EOF'
import re, sys
p = sys.argv[1]
s = open(p).read()
s = re.sub(r'\n    public static final class string \{.*?\n    \}\n', '\n', s, flags=re.S)
open(p, 'w').write(s)
EOF
fi
