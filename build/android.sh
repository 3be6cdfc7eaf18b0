#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin at generate-sources).
# Inputs (env): BASEDIR TARGET APP_PACKAGE EXTRA_PACKAGES JDK_HOME ; optional AAPT, FRAMEWORK_RES
# Needs: target/aar/main/*.aar and target/aar/test/*.aar (copied by maven-dependency-plugin).
set -euo pipefail
B=${BASEDIR:-$(pwd)}
T=${TARGET:-$B/target}
AAPT=${AAPT:-aapt}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unzip each AAR (copied by maven-dependency-plugin to target/aar/{main,test}/*.aar) to a
#    folder of the same name; its classes.jar (+ bundled libs/*.jar) -> target/classes (main
#    AARs) or target/test-classes (test-only AARs such as androidx.test:monitor)
unpack_aars() { # $1 = folder with *.aar, $2 = class output folder
  mkdir -p "$2"
  shopt -s nullglob
  for aar in "$1"/*.aar; do
    # test copy also holds the main AARs (excludeScope does not filter them): skip those
    [ "$1" != "$T/aar/main" ] && [ -f "$T/aar/main/$(basename "$aar")" ] && continue
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      unzip -qo "$j" -d "$2"   # META-INF kept: *.kotlin_module, services/
    done
  done
  shopt -u nullglob
}
unpack_aars "$T/aar/main" "$T/classes"
unpack_aars "$T/aar/test" "$T/test-classes"

# 1b. make values XML written for aapt2 acceptable to aapt v1 (AAR res in place; the app's res
#     on a copy in target/android/res, so src/ is never touched):
#   <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
rm -rf "$T/android/res"; mkdir -p "$T/android"
cp -r "$B/src/main/res" "$T/android/res"
for f in "$T"/android/res/values*/*.xml "$T"/aar/main/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done

# 2. aapt: app res first (wins), then every AAR's res as overlay; one R.java per package
S_ARGS=(-S "$T/android/res")
PKGS=()
[ -n "${EXTRA_PACKAGES:-}" ] && PKGS+=(${EXTRA_PACKAGES//:/ })
for d in "$T"/aar/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  # a library needs its own R class only if its R.txt lists symbols
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v "^$APP_PACKAGE\$" | sort -u | paste -sd: -)
GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
A_ARGS=(); [ -d "$B/src/main/assets" ] && A_ARGS=(-A "$B/src/main/assets")
AAPT_CMD=("$AAPT" package -f -m --auto-add-overlay --no-crunch
  -M "$B/src/main/AndroidManifest.xml"
  "${S_ARGS[@]}" "${A_ARGS[@]}"
  -I "$FW"
  --custom-package "$APP_PACKAGE"
  --extra-packages "$EXTRA"
  -J "$GEN"
  -F "$T/android/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$T/android/aapt-command.txt"
"${AAPT_CMD[@]}"

# 3. native stand-in libraries: stubs/native/*.c -> target/native/lib<Name>.so (java.library.path in surefire)
if compgen -G "$B/stubs/native/*.c" >/dev/null; then
  mkdir -p "$T/native"
  for c in "$B"/stubs/native/*.c; do
    n=$(basename "$c" .c)
    gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" -o "$T/native/lib$n.so" "$c"
  done
fi

# 4. tell Robolectric where the binary resources are (read by RobolectricTestRunner 4.18.1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
