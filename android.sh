#!/bin/bash
# Part of the Maven build of an app module, run from the module's folder: puts the classes of the
# AARs that copy-dependencies left in target/aar on the class path (androidx.test's on the test
# class path), makes R and the resource package with Debian's aapt, and tells Robolectric where
# they are. Arguments: more res folders after the module's own, in falling priority.
set -euo pipefail
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1"; }
res=(-S src/main/res)
for dir in "$@"; do res+=(-S "$dir"); done
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    out=target/classes
    case ${aar##*/} in androidx.test*) out=target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(package_of "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=$(package_of src/main/AndroidManifest.xml)
END
