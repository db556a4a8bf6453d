# Unpacks the AARs and makes R and the resource table with Debian's aapt (run by Maven in generate-sources).
set -e
res=""; pkgs=""
mkdir -p target/classes target/test-classes target/generated-sources/r
mkdir -p src/main/assets
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in target/aar-test/*.aar; do
  if [ ! -f "target/aar/${a##*/}" ]; then
    unzip -p "$a" classes.jar > target/test.jar && unzip -qo target/test.jar -d target/test-classes
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -m -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "${pkgs#:}"
