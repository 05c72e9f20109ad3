#!/usr/bin/env bash
# Called by the pom (generate-sources): puts the AARs' classes on the class paths, makes R and the
# resource package with aapt, and writes the hosts file, key store and Robolectric config that the
# tests and the start use to reach the backend stand-in on this machine.
set -euo pipefail
base=$1 framework=$2 t=$1/target
cd "$t"
mkdir -p classes test-classes/com/android/tools generated-sources/r aar
res=()
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  for a in aars/$scope/*.aar; do
    n=aar/$(basename "$a" .aar)
    rm -rf "$n"; unzip -qo "$a" -d "$n"
    # unzip exits 11 for a jar with nothing but META-INF (support-v4 only gathers others)
    for j in "$n/classes.jar" "$n"/libs/*.jar; do
      [ ! -f "$j" ] || unzip -qo "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]
    done
    if [ $scope = main ] && [ -d "$n/res" ]; then res+=(-S "$n/res"); fi
  done
done
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" -J generated-sources/r -F resources.ap_ --extra-packages \
  android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.mediacompat:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:com.astuetz.pagerslidingtabstrip
hosts="api.service.example api.example androidspi.app-backend.example app-server.example"
echo "127.0.0.1 localhost $hosts" > hosts
[ -f backend.p12 ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -dname CN=backend \
  -ext "SAN=$(printf 'dns:%s,' $hosts localhost | sed 's/,$//')" -validity 3650 -storetype PKCS12 \
  -keystore backend.p12 -storepass backend -keypass backend
cat > test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dralatro.dralatro
P
