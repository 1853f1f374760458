#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#  1. unpacks every AAR Maven resolved (lists written by dependency:build-classpath),
#  2. extracts classes.jar (+ libs/*.jar) of compile/runtime AARs into target/classes
#     and of test-only AARs (androidx.test:monitor, ...) into target/test-classes,
#  3. runs aapt: R.java for the code's package (--custom-package) and for every library package that has
#     resources (--extra-packages), plus the resource apk (.ap_) with assets.
set -euo pipefail

: "${AAR_DIR:?}" "${MAIN_AARS:?}" "${ALL_AARS:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${APP_PACKAGE:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${ASSETS_DIR:?}" "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RESOURCE_APK:?}"

command -v aapt  >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }   # build-classpath output -> one path per line

unpack_dir() { # <aar> -> target/aar/unpacked/<file name without .aar>
  printf '%s/unpacked/%s' "$AAR_DIR" "$(basename "$1" .aar)"
}

extract_jar() { # <jar> <dest dir>   (without META-INF: library manifests/signatures are not wanted)
  mkdir -p "$2"
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then
    unzip -qo "$1" -d "$2" -x 'META-INF/*' || { rc=$?; [ "$rc" -eq 11 ] || exit "$rc"; }  # 11: only META-INF inside
  else
    unzip -qo "$1" -d "$2"
  fi
}

mapfile -t main_aars < <(split "$MAIN_AARS")
mapfile -t all_aars  < <(split "$ALL_AARS")

rm -rf "$AAR_DIR/unpacked"
res_args=()
packages=()
for aar in "${main_aars[@]}"; do
  d=$(unpack_dir "$aar")
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && extract_jar "$d/classes.jar" "$CLASSES_DIR"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract_jar "$j" "$CLASSES_DIR"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only shorthand <id name="x"/> (lifecycle, savedstate, ...) -> aapt(1) <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id([[:space:]]+name="[^"]*")[[:space:]]*/>#<item type="id"\1/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library's code references <its package>.R only if it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

for aar in "${all_aars[@]}"; do
  case " ${main_aars[*]} " in *" $aar "*) continue ;; esac     # test-scope-only AARs
  d=$(unpack_dir "$aar")
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && extract_jar "$d/classes.jar" "$TEST_CLASSES_DIR"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract_jar "$j" "$TEST_CLASSES_DIR"; done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RESOURCE_APK")"
assets_args=(); [ -d "$ASSETS_DIR" ] && assets_args=(-A "$ASSETS_DIR")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${res_args[@]}" \
  "${assets_args[@]}" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra" \
  -J "$R_DIR" \
  -F "$RESOURCE_APK"
