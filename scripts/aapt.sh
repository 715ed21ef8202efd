#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar, puts their classes on the class path and runs
# aapt once: R.java for the app and every library package, and <build>/resources.ap_ for Robolectric.
set -eu
build="$1"; cd "$(dirname "$0")/.."
mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r"
res=(-S src/main/res); pkgs=com.facebook
for aar in "$build"/aar/*.aar; do
    dir="${aar%.aar}"; name="$(basename "$dir")"
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    # androidx.test AARs come with Robolectric: their classes belong to the tests alone.
    case "$name" in androidx.test*) out="$build/test-classes";; *) out="$build/classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    case "$name" in androidx.test*) continue;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
    --extra-packages "$pkgs" -F "$build/resources.ap_"
