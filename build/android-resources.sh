#!/usr/bin/env bash
# The Android part of the build that Maven has no plugin for here: unpacks the AARs that
# maven-dependency-plugin copied to TARGET/aar, links the app's and the AARs' resources with
# Debian's aapt into R.java and a resource package, and tells Robolectric where they are.
# Usage: android-resources.sh TARGET (Maven's build directory)
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-x" "$target/generated-sources/r" "$target/aar-test-classes"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/aar-test-classes" \
  "$target/robolectric/com/android/tools"

res=() packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="..."/> in values files; <item type="id" .../> means the same.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's#</id>#</item>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  # Test-only AARs (androidx.test) go on the test class path alone.
  classes=$target/classes
  [[ $name == androidx.test* ]] && classes=$target/aar-test-classes
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$classes"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.galsarel.videoeditor.Anniversary
PROPS
