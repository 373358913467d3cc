#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of the AAR libraries on the class paths,
# makes R and the resource apk with Debian's aapt, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r-libs $t/aar/x
res=() pkgs=()
unpack() { # aar, class folder
  local name; name=$(basename "$1" .aar)
  local dir=$t/aar/x/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qoDD "$jar" -d "$2"
  done
  # support-compat only lends its compat classes to the sliding panel; its resources clash with core's
  if [ "$name" != support-compat ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $t/aar/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" $t/test-classes
done
pkgs+=(nl.lantabex.nativelogin.nativelogin) # the sign-in module looks up its own R
extra=$(IFS=:; echo "${pkgs[*]}")
manifest=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r-libs --extra-packages "$extra" -F $t/resources.ap_
# Kotlin sees only the app's R; the libraries' R classes, which would hide the nested classes of
# their packages from it, are compiled here.
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r/${manifest//.//}
mv $t/generated-sources/r-libs/${manifest//.//}/R.java $t/generated-sources/r/${manifest//.//}/
javac -nowarn -d $t/classes $(find $t/generated-sources/r-libs -name R.java)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$manifest
EOF
