#!/usr/bin/env bash
# Maven puts no AAR on a class path: their classes join ours, and Debian's aapt makes R
# and the resource apk that Robolectric loads, from our resources and theirs.
set -e
cd target; mkdir -p classes generated-sources/r
for a in aar/*.aar; do
    d=${a%.aar}; unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d classes
    [ ! -d $d/res ] || res="$res -S $d/res"
    [ ! -s $d/R.txt ] || pkg="$pkg:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkg#:} \
    -J generated-sources/r -F resources.apk
javac -nowarn -d classes $(find generated-sources/r -name R.java)
