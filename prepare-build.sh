#!/usr/bin/env bash
# Run by Maven (initialize), with the build folder as argument. Unpacks the AARs that Maven copied;
# makes R for the app and every unpacked AAR with Debian's aapt, the resource package that
# Robolectric loads and the test config that points Robolectric at it; readies kotlinc's plugins.
set -euo pipefail
cd "$(dirname "$0")"
out=${1:-target} aars=target/aars
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/test-classes/com/android/tools"
args=() packages=com.taltevo.android.vendor.module.aclink
for aar in target/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  [ -f "$dir/classes.jar" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
done
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ]; then
    args+=(-S "$dir/res")
    # aapt v1 rejects <id name="x"/> in values; it takes the older form.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=":$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out")/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.taltevo.android
PROPS

# The synthetic views plugin, with tools/synthetic-views registering it in place of its own registrar.
plugins="$out/plugins"
rm -rf "$plugins/android-extensions" "$plugins/synthetic-views"
unzip -qo "$plugins/kotlin-android-extensions.jar" -d "$plugins/android-extensions"
rm "$plugins/android-extensions/META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar"
javac -nowarn -cp "$out/kotlinc/*:$plugins/android-extensions" -d "$plugins/synthetic-views" \
  tools/synthetic-views/com/taltevo/build/SyntheticViewsRegistrar.java
cp -r tools/synthetic-views/META-INF "$plugins/synthetic-views/"
