#!/usr/bin/env bash
# Build step run by Maven (initialize phase): unpacks the AARs that maven-dependency-plugin copied,
# puts the classes of their classes.jar files into target/classes (Maven puts no AAR on a class
# path; the output folder is on the compile and test class paths), links src/main/res with every
# AAR's res through Debian's aapt (R.java for each package and the resource apk that Robolectric
# reads), and builds the stand-in native library of stubs/native with gcc.
set -euo pipefail
out=target/aar
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/x" target/generated-sources/r
mkdir -p "$out/x" target/classes target/generated-sources/r target/native

res=()
pkgs=()
for aar in "$out"/files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/x/$name"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    # recyclerview's R.java is part of the sources: aapt makes no second one
    case "$name" in recyclerview-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not read the aapt2 form <id name="x"/>
        { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$fw" \
    -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J target/generated-sources/r -F target/app.ap_

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o target/native/libnative-lib.so stubs/native/native-lib.c
