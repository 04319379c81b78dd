#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root, after
# maven-dependency-plugin copied the AARs into target/aars/main and target/aars/test.
# Unpacks each AAR: its classes.jar and libs/*.jar go onto the classpath (target/classes,
# or target/test-classes for AARs only the tests use); its res/ joins ONE aapt call that
# writes every R class and the resource package Robolectric loads (target/mylotto1.ap_).
set -euo pipefail

target=target
framework=/usr/share/android-framework-res/framework-res.apk
out_r=$target/generated-sources/r
work=$target/aars/unpacked

rm -rf "$work" "$out_r"
mkdir -p "$work" "$out_r" "$target/classes" "$target/test-classes"

unpack_classes() { # <unpacked aar dir> <classes dir>
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
}

packages=()
res_args=()
for aar in "$target"/aars/main/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unpack_classes "$dir" "$target/classes"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 only knows <item type="id" name="x"/>, not the short <id name="x"/>
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            perl -0pi -e 's{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g' {} +
        res_args+=(-S "$dir/res")
    fi
done

# AARs only the tests pull in (Robolectric's androidx.test ones): classes only
for aar in "$target"/aars/test/*.aar; do
    [ -e "$target/aars/main/$(basename "$aar")" ] && continue
    dir=$work/test-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unpack_classes "$dir" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" com.evtaren.app.commons.ads.admob | sort -u | paste -sd:)

aapt package -f --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -m -J "$out_r" \
    --extra-packages "$extra" \
    -F "$target/mylotto1.ap_"
