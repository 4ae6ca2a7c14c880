#!/bin/sh
# Build step (run by maven-antrun with every AAR the build resolves): puts the AARs' classes on the
# class paths, then makes R and target/res.apk (the resources Robolectric loads) with Debian's aapt.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
n=0; res=""
for aar in "$@"; do
  n=$((n + 1)); d=target/aar/$n
  unzip -qo "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  [ -n "$(ls -A $d/res 2>/dev/null)" ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J target/r -F target/res.apk
javac -nowarn -d target/classes $(find target/r -name '*.java')
