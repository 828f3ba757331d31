#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs' classes into target/classes, takes the two
# view-pager indicator sources from the apklib and makes R and target/resources.ap_ with aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/generated-sources/vpi/com/viewpagerindicator
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'; fi
done
rm -rf $T/aar/library; mkdir -p $T/aar/library; unzip -qo $T/aar/library.apklib -d $T/aar/library
for f in CirclePageIndicator PageIndicator; do
  cp $T/aar/library/src/com/viewpagerindicator/$f.java $T/generated-sources/vpi/com/viewpagerindicator/
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/aar/appcompat-v7/res -S $T/aar/library/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v4:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable:android.support.graphics.drawable.animated:com.viewpagerindicator
