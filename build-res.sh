#!/bin/bash
# Links the Android resources with Debian's aapt2 (run by Maven in generate-sources):
# puts the AARs' classes on the class path, keeps every id at its value in the committed R.java,
# writes R for the packages that need one besides the app, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
T=target
PKG=com.lorrezo.android.app.storenews
mkdir -p $T/classes $T/aapt $T/generated-sources/aapt $T/classes/com/android/tools

for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    if [ -f "$dir/classes.jar" ]; then (cd $T/classes && jar xf "../../$dir/classes.jar"); fi
done

awk -v pkg=$PKG '
    /public static final class / { type = $5; next }
    type != "styleable" && /public static final int / {
        name = $5; value = $7; sub(";", "", value)
        printf "%s:%s/%s = 0x%08x\n", pkg, type, name, value
    }' src/main/java/com/lorrezo/android/app/storenews/R.java > $T/aapt/stable-ids.txt

aapt2 compile --dir src/main/res -o $T/aapt/app.zip
aapt2 compile --dir stubs/res -o $T/aapt/stubs.zip
aapt2 compile --dir $T/aars/com.android.support.recyclerview-v7/res -o $T/aapt/recyclerview.zip
aapt2 link -o $T/aapt/resources.apk \
    -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml \
    --package-id 0x7b --allow-reserved-package-id --stable-ids $T/aapt/stable-ids.txt \
    --java $T/generated-sources/aapt --custom-package android.support.v7.recyclerview \
    --extra-packages com.alipay.m.commonui:com.alipay.mobile.ui \
    --auto-add-overlay $T/aapt/app.zip -R $T/aapt/stubs.zip -R $T/aapt/recyclerview.zip

cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.apk
android_custom_package=$PKG
PROPS
