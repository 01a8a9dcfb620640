#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/classes, and links their resources with the app's into target/resources.ap_ and R.java.
# Usage: bash build/resources.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=$1
out=target
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
links=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
        fi
    fi
    [ -f "$dir/res.flata" ] && links+=(-R "$dir/res.flata")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.recyclerview's R.java is part of the sources, with ids of its own.
    if [ -n "$package" ] && [ "$package" != androidx.recyclerview ] && [ -f "$dir/res.flata" ]; then
        packages+=("$package")
    fi
done
aapt2 compile --dir src/main/res -o "$out/app.flata"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    -A src/main/assets --java "$out/generated-sources/r" --extra-packages "$extra" \
    --auto-add-overlay "${links[@]}" -R "$out/app.flata"
