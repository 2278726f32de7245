#!/usr/bin/env bash
# Compile app + AAR resources with aapt v1 into a resource APK and generate R.java
# (non-final ids) for the app package and for every AAR package that has resources.
# env: APP_R_FINAL=true|false (default true), APP_R=skip
# usage: aapt-package.sh OUT_DIR APP_MANIFEST APP_RES_DIR APP_ASSETS_DIR AAR_ROOT...
#   AAR_ROOT = directory holding one unpacked AAR per sub-directory (libs/target/aar, ...)
set -euo pipefail
out=$1 manifest=$2 appres=$3 appassets=$4; shift 4
here=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$out/r" && mkdir -p "$out/r"

# 1. newer framework attrs as an extension of package "android" (see android-ext/res/values/attrs.xml)
aapt package -f -x -M "$here/android-ext/AndroidManifest.xml" -S "$here/android-ext/res" -F "$out/android-ext.apk"

# 2. collect AAR res dirs and packages; patch the two constructs aapt v1 rejects
args=() pkgs=()
apppkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
for root in "$@"; do
  [ -d "$root" ] || continue
  for d in $(ls -d "$root"/*/ | sort); do
    if [ -d "$d/res" ]; then
      # <id name="x"/> -> <item type="id" name="x"/>;  drop format= on android: attrs inside declare-styleable
      grep -rlE --include='*.xml' '<id name=|<attr format="[^"]*" name="android:' "$d/res" 2>/dev/null | xargs -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' || true
      args+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && args+=(-A "$d/assets")
    if [ -s "$d/R.txt" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ "$p" != "$apppkg" ] && pkgs+=("$p")
    fi
  done
done
# EXTRA_PACKAGES: the project's own packages that use R and have no R.java in the tree
extra=$(printf '%s\n' "${pkgs[@]}" $(echo "${EXTRA_PACKAGES:-}" | tr ':' ' ') | sort -u | paste -sd: -)
assets=(); [ -d "$appassets" ] && assets=(-A "$appassets")

# 3. one aapt run: app res first (wins), AAR res as auto-added overlays
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$manifest" -I "$fw" -I "$out/android-ext.apk" \
  -S "$appres" "${args[@]}" "${assets[@]}" \
  -F "$out/resources.ap_" -J "$out/r" --output-text-symbols "$out" \
  --extra-packages "$extra" 2> >(grep -vE 'ResourceType W|Package not found for resource #0101' >&2)
# app package R: final (compile-time constants, e.g. for @BindView(R.id.x) / switch) unless APP_R_FINAL=false
apprj="$out/r/${apppkg//.//}/R.java"
if [ "${APP_R_FINAL:-true}" = true ]; then sed -i 's/public static int /public static final int /' "$apprj"; fi
# APP_R=skip: drop the generated app-package R.java when the app ships its own hand-written R.java
if [ "${APP_R:-}" = skip ]; then rm -f "$apprj"; fi
echo "aapt: $(grep -c . "$out/R.txt") symbols, R.java for $apppkg + $(echo "$extra" | tr ':' '\n' | grep -c .) library packages -> $out"
