#!/usr/bin/env bash
# Compile app + library resources with Debian's aapt (framework API 29) into
#   <out>/resources.ap_   resource apk loaded by Robolectric (binary resources mode)
#   <gen>/**/R.java       R for the app package AND every AAR package (--extra-packages),
#                          all sharing the ids of the one merged resource table
#   <testcfg>             com/android/tools/test_config.properties for Robolectric
# usage: aapt-res.sh <manifest> <app-res> <aars-dir> <out-dir> <gen-dir> <test-config-file>
set -euo pipefail
manifest=$1 appres=$2 aars=$3 out=$4 gen=$5 testcfg=$6
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out" "$gen"
mkdir -p "$out/libres" "$out/compat/values" "$gen" "$(dirname "$testcfg")"

# API>29 attributes that API-29 aapt cannot link. android:lStar (API 31, androidx.core
# ColorStateList items) is renamed to a local attr so R.styleable.*_android_lStar still exists.
cat > "$out/compat/values/compat_attrs.xml" <<'EOF'
<resources>
  <attr name="android_lStar" format="float"/>
</resources>
EOF

resargs=(-S "$appres" -S "$out/compat")
pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # only libraries whose code uses R (non-empty R.txt) need an R class
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$out/libres/$name"
    # drop android:lStar="..." attributes, rename styleable entries
    grep -rlZ 'android:lStar' "$out/libres/$name" | xargs -0 -r sed -i \
      -e 's/ android:lStar="[^"]*"//g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar"\/>/g' || true
    # aapt v1 predates the <id name="x"/> shorthand used by AGP-written values
    grep -rlZ '<id name=' "$out/libres/$name" | xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    python3 "$(dirname "$0")/fix_lib_res.py" "$out/libres/$name"
    resargs+=(-S "$out/libres/$name")
  fi
done
# com.syrino.android.views.R: the app's own code imports its resources under that package too
pkgs+=(com.syrino.android.views)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)" | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FW" "${resargs[@]}" \
  -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$extra"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$testcfg" <<EOF
android_resource_apk=$(realpath "$out/resources.ap_")
android_merged_manifest=$(realpath "$manifest")
android_custom_package=$pkg
EOF
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, apk $(stat -c %s "$out/resources.ap_") bytes"
