#!/usr/bin/env bash
# Maven generate-sources step (after maven-dependency-plugin copied every AAR to target/aar/):
#  - each AAR's classes.jar (+ libs/*.jar) -> target/classes, so javac and surefire see the classes
#  - aapt v1: R.java for the app and every library package + the binary resources apk Robolectric loads
#  - com/android/tools/test_config.properties on the test class path, pointing Robolectric at that apk
set -euo pipefail
APP_PKG=com.telbetra.minipassbook.banktransaction
FW=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-build.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
x() { unzip -qo "$@"; }   # unzip, or the JDK's jar tool where unzip is missing
command -v unzip >/dev/null || x() { local z; z=$(realpath "$1"); mkdir -p "$3"; (cd "$3" && jar xf "$z"); }

mkdir -p "$T/classes" "$T/android/ids/values" "$T/test-classes/com/android/tools" src/main/assets
dirs=(src/main/res); pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    x "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" -d "$T/classes"; done
    # aapt2-only syntax -> aapt v1: <id name=x/> (lifecycle, savedstate); format on a framework attr (constraintlayout)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
  [ -d "$d/res" ] && dirs+=("$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# aapt v1 can't resolve a forward @id/x (material's layouts): declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "${dirs[@]}" | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$T/android/ids/values/ids.xml"
dirs+=("$T/android/ids")
S=(); for d in "${dirs[@]}"; do S+=(-S "$d"); done   # first -S wins on duplicates
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd:)

# aapt v1 has no manifest placeholders
sed "s/\${applicationId}/$APP_PKG/g" src/main/AndroidManifest.xml > "$T/android/AndroidManifest.xml"

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/android/AndroidManifest.xml" "${S[@]}" -A src/main/assets \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$T/android/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
