#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes where javac and the tests see them, runs Debian's aapt for R and the
# resource apk, writes the config Robolectric reads from the test class path, and makes the stub
# server's TLS key store.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_dirs=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        rm -rf "$dir/assets"
        # androidx.test comes with Robolectric: test scope only, kept out of test-classes (surefire scans those)
        case "$name" in androidx.*) dest="$t/test-libs" ;; *) dest="$t/classes" ;; esac
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
        done
        touch "$dir/.unpacked"
    fi
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

# the key pair of the stub server's https side: WeChat's and Weibo's sign-in and the app's own hosts (stubs/server)
[ -f "$t/test-classes/signin.p12" ] || keytool -genkeypair -alias signin -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=api.weixin.qq.com \
    -ext SAN=dns:api.weixin.qq.com,dns:api.weibo.com,dns:platform.example,dns:upload.example \
    -storetype PKCS12 -keystore "$t/test-classes/signin.p12" -storepass stubserver -keypass stubserver

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evralix.pa
PROPS
