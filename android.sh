#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib that
# maven-dependency-plugin copied, puts their classes where javac, kotlinc and Surefire
# look, and runs aapt once for R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/android
mkdir -p "$T/classes" "$T/test-classes" "$GEN"

jar() { unzip -qqo "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; } # 11: nothing but META-INF

unpack() { # $1 = folder of archives, $2 = class folder
    local f d
    for f in "$1"/*.aar "$1"/*.apklib; do
        [ -e "$f" ] || continue
        d="${f%.*}"
        if [ ! -e "$d/.done" ]; then
            rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
            if [ -f "$d/classes.jar" ]; then jar "$d/classes.jar" "$2"; fi
            for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then jar "$j" "$2"; fi; done
            if [ -d "$d/src" ]; then cp -r "$d/src/." "$GEN/"; fi
            touch "$d/.done"
        fi
    done
}
unpack "$T/aars" "$T/classes"
if [ -d "$T/test-aars" ]; then unpack "$T/test-aars" "$T/test-classes"; fi

res=(-S src/main/res)
pkgs=(net.renvonia.common) # R for the bundled libraries under net.renvonia
for d in "$T"/aars/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ ! -e "$d/R.txt" ]; }; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
# aapt takes one assets folder: src/main/assets plus pdf.js (unpacked by maven-dependency-plugin) for
# index.html; its CMaps become scripts (a file:// page in the WebView may not read other files)
rm -rf "$T/assets" && mkdir -p "$T/assets/pdfjs/cmaps"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
for p in "$T"/pdfjs/META-INF/resources/webjars/pdfjs-dist/*/; do
    cp "$p"legacy/build/pdf.min.js "$p"legacy/build/pdf.worker.min.js "$T/assets/pdfjs/"
    for f in "$p"cmaps/*.bcmap; do
        n=$(basename "$f" .bcmap)
        printf 'pdfjsCMaps["%s"] = "%s";\n' "$n" "$(base64 -w0 "$f")" > "$T/assets/pdfjs/cmaps/$n.js"
    done
done
assets=(-A "$T/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$GEN" -F "$T/resources.ap_"
