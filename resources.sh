#!/bin/sh
# Puts the classes of every AAR into target/classes and makes R and the compiled resources
# (target/grillrecipes.ap_, which Robolectric reads) with Debian's aapt.
set -e
cd target
res=
packages=
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    mkdir -p "$dir" classes
    (cd "$dir" && jar xf "../../$aar")
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J gen -F grillrecipes.ap_
javac -nowarn -d classes $(find gen -name R.java)
echo "android_resource_apk=target/grillrecipes.ap_" > classes/com/android/tools/test_config.properties
