#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes, test AARs in target/test-classes)
# and compiles src/main/res with the AARs' res into R.java and target/resources.ap_ (aapt v1).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGES=com.elvetra.libs:com.elvetra.libs.chat:com.elvetra.libs.common:app.pro:com.dordalia
mkdir -p $T/classes $T/test-classes $T/aar-x $T/aar-res
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); x=$T/aar-x/$name
    if [ ! -d "$x" ]; then mkdir -p "$x" && unzip -qo "$aar" -d "$x"; fi
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
    for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
    if [ -d "$x/res" ] && [ ! -d "$T/aar-res/$name" ]; then
      cp -r "$x/res" "$T/aar-res/$name"
      # aapt v1 rejects what aapt2 accepts: <id> tags, format= on android: attrs, forward @id/ refs
      find "$T/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
      find "$T/aar-res/$name" -name '*.xml' -path '*layout*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

stamp=$( (stat -c "%n %s" $T/aar/*; find src/main/res src/main/AndroidManifest.xml tools/aapt-res.sh -type f -exec md5sum {} +) 2>/dev/null | md5sum | cut -c1-32)
if [ -f $T/aapt.stamp ] && [ "$(cat $T/aapt.stamp)" = "$stamp" ] && [ -f $T/resources.ap_ ]; then exit 0; fi

args=(-S src/main/res); pkgs=$APP_PACKAGES
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  [ -d "$T/aar-res/$name" ] && args+=(-S "$T/aar-res/$name")
  if [ -s "$x/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J $T/generated-sources/aapt --extra-packages "$pkgs" -F $T/resources.ap_
echo "$stamp" > $T/aapt.stamp
