#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks each AAR that Maven copied to $1,
# puts its classes into $2 (the class path), and has Debian's aapt make R for the app and each
# AAR package into $3 and the resource apk $4 that Robolectric loads.
set -e
cd "$1"
res=""
for a in *.aar; do
  d=$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$2"
  [ ! -d "$d/res" ] || res="$res -S $d/res"
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$OLDPWD/src/main/AndroidManifest.xml" -S "$OLDPWD/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$3" -F "$4"
